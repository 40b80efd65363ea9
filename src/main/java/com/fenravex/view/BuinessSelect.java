/*
 * Lists every business record for the current user. It opens a loading dialog, builds a request
 * with SelectBuinessUtil and, when there is one to send, hands it to MHandler with the "Users"
 * preferences. A successful reply replaces the contents of the list the adapter shows and redraws
 * the rows. Failures and empty results are reported as toasts. Closing the screen plays a
 * slide-back transition when it was opened with "ishome".
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.fenravex.adapter.MyBuinessAdapter;
import com.fenravex.controller.Logger;
import com.fenravex.controller.SelectBuinessUtil;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.pojo.YwsqInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询个人的所有业务办理记录列表
 */
public class BuinessSelect extends Activity {
	private static final String TAG = "BuinessSelect";

	ListView mListView;
	private List<YwsqInfo> list;
	private MyBuinessAdapter mba;
	private SelectBuinessUtil sbu;
	SharedPreferences user;
	private ToastView toastView;
	private Dialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_list);
		ExitApp.getInstance().addActivity(this);
		ViewUtil.modifyTitle(this,
				getString(R.string.inquireProgress), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		sbu = new SelectBuinessUtil(this);
		// Preferences file "Users" is passed to MHandler together with the request.
		user = getSharedPreferences("Users", Context.MODE_PRIVATE);
		mListView = (ListView) findViewById(R.id.select_listView);
		// The same list object goes to the adapter, so later updates change it in place instead of
		// replacing it.
		list = new ArrayList<YwsqInfo>();// 存放个人所有业务办理流水的集合
		mba = new MyBuinessAdapter(this, list);
		mListView.setAdapter(mba);
		toastView = new ToastView(this);
		getSeletBuiness();
	}

	/** 获得某个人的业务流水的方法 **/
	private void getSeletBuiness() {
		Logger.i(TAG, "getSeletBuiness");
		// The loading dialog is dismissed from returnMessage once a reply arrives, or at once when no request is sent.
		mProgressDialog = DialogConfig.loadingDialog(BuinessSelect.this, "");
		mProgressDialog.show();

		// getSelectedInfo builds the request body; a null or empty result skips the request.
		String result = sbu.getSelectedInfo(this);
		// 获得个人业务详情
		if (result != null && !result.equals("")) {
			
			new MHandler(this, result, user, "QueryYwListBySfzmhm", new MHandler.DataCallBack(){
				@Override
				public void returnMessage(Message message) {
					mProgressDialog.dismiss();
					Bundle bundle = message.getData();
					if (bundle != null) {
						String showinfo = bundle.getString("msg");
						switch (message.what) {
						case 1:// 请求成功
							String dataString = bundle.getString("data");
							if (dataString != null) {
								// The adapter's list is emptied and refilled with the parsed
								// records, then notifyDataSetChanged redraws the rows.
								list.clear();
								list.addAll(sbu.getSelectBuinessInfo(dataString));
								mba.notifyDataSetChanged();
							}
							String nodata = getString(R.string.nodata);
							// A success message containing the no-data text is replaced by the
							// no-business text and shown; any other success message is not shown.
							if (showinfo != null && showinfo.contains(nodata)) {
								showinfo = getString(R.string.noBuinessTransaction);
								toastView.initToast(showinfo, Toast.LENGTH_SHORT);
							}
							break;
						default:
							// Unlike BuinessInfo, an empty message is shown as it is; only null or
							// the literal "null" becomes the fetch-failed text. Any text
							// containing the verify-failed phrase becomes the account-verification
							// message.
							if (showinfo == null || showinfo.equals("null")) {
								showinfo = BuinessSelect.this
										.getString(R.string.getdatafail);
							}
							if (showinfo.contains(BuinessSelect.this.getString(R.string.vertifyfail))) {
								showinfo = BuinessSelect.this.getString(R.string.vertifyaccountfail);
							}
							toastView.initToast(showinfo, Toast.LENGTH_SHORT);
							break;
						}
					}
				}
	
				@Override
				public void dataLoaded(String data) {
					
				}
			}, "BuinessInfo", true);
		} else {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.i(TAG, "onDestory");
		// Empties the record list and leaves the ExitApp registry joined in onCreate.
		list.clear();
		ExitApp.getInstance().removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void finish() {
		super.finish();
		// The left-slide recovery transition runs only when the caller set "ishome" to true.
		if(getIntent().getBooleanExtra("ishome", false)){
			ViewUtil.recover_startFromLeft(this);
		}
	}
}
