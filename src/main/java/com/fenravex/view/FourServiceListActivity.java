/*
 * Lists the companies for one brand taken from the "data" extra. onCreate binds an adapter to the
 * list, and initData sends an "SD01" request for the brand, with UpdateCode "123", through
 * MHandler. A successful reply replaces the list contents in place and shows or hides the nodata
 * view. A failed reply shows a short toast. Tapping a row opens FourServiceDetail with that
 * company's name, id and order flag plus the list's title. A "flag" extra, which enables news
 * links on the detail page, is added when the data extra is "2" or when this screen was itself
 * opened with "flag".
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.FourServiceListAdapter;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CompanySimpleInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class FourServiceListActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private List<CompanySimpleInfo> list;
	private FourServiceListAdapter adapter;

	private Gson gson;
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_service_list_activity);
		// The list is created before the adapter, so the adapter, the network callback and
		// onItemClick all work on the same instance.
		list = new ArrayList<CompanySimpleInfo>();
		ViewUtil.modifyTitle(this, getIntent().getStringExtra("title"),
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						finish();
					}
				});
		ListView lv = (ListView) findViewById(R.id.lv);
		gson = UILApplication.getInstance().gson;
		sp = getSharedPreferences("public_info", MODE_PRIVATE);
		adapter = new FourServiceListAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		initData();
	}

	private void initData() {
		final Dialog progressDialog = DialogConfig.loadingDialog(this, "");
		progressDialog.show();

		SendDataBasicInfo<String> sendInfo = InitPojo.getBasicInfo(this);
		String brand = getIntent().getStringExtra("data");
		sendInfo.setMarker("SD01");
		// The key passed as MHandler's last argument is "SD01_" plus the brand, so different
		// brands use different keys.
		sendInfo.setUpdateCode("123");
		sendInfo.setData(brand);
		String js = gson.toJson(sendInfo);
		new MHandler(this, js, sp, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {

				progressDialog.dismiss();
				String re = null;
				String showinfo = null;

				Bundle bundle = message.getData();
				if (bundle != null) {
					switch (message.what) {
					case 1:

						re = bundle.getString("data");
						if (re != null && !re.equals("")) {
							List<CompanySimpleInfo> compList = gson.fromJson(re,
									new TypeToken<List<CompanySimpleInfo>>() {
									}.getType());

							// The existing list is cleared and refilled in place. nodata appears
							// only for an empty array. A null or empty data string leaves the
							// previous rows and the nodata state untouched.
							if (compList != null) {
								list.clear();
								adapter.notifyDataSetChanged();
								list.addAll(compList);
								adapter.notifyDataSetChanged();

								if (compList.size()==0) {
									findViewById(R.id.nodata).setVisibility(View.VISIBLE);
								}else {
									findViewById(R.id.nodata).setVisibility(View.GONE);
								}
							}
						}
						break;

					default:
						showinfo = bundle.getString("msg");
						if (showinfo == null || showinfo.equals("")) {
							showinfo = getString(R.string.getdatafail);
						}
						new ToastView(FourServiceListActivity.this).initToast(
								showinfo, Toast.LENGTH_SHORT);
						break;
					}
				}
			}

			@Override
			public void dataLoaded(String data) {

			}
		}, "SD01_" + brand);


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes list directly, because the adapter was built over this same list.
		CompanySimpleInfo cInfo = list.get(position);
		Intent i = new Intent(this, FourServiceDetail.class);
		i.putExtra("CompanyName", cInfo.getCompanyName());
		i.putExtra("CompanyID", cInfo.getCompanyID());
		i.putExtra("OrderFlag", cInfo.getOrderFlag());
		i.putExtra("title", getIntent().getStringExtra("title"));

		Intent reintent = getIntent();
		String datastring = reintent.getStringExtra("data");
		// The value put is the "data" extra, which may be null when only the incoming intent had
		// "flag". Even a null value still adds the key, and FourServiceDetail checks only
		// hasExtra.
		if ((datastring != null && datastring.equals("2"))|| reintent.hasExtra("flag")) {
			i.putExtra("flag", getIntent().getStringExtra("data"));
		}

		startActivity(i);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Empties the shared list after the activity is destroyed.
		list.clear();
	}
}
