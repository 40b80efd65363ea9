/*
 * Collects a feedback category and up to 160 characters of text, serializes them with the shared
 * Gson into a request with marker "USF01", and sends it through MHandler while a loading dialog is
 * shown. The spinner listener keeps title current, and feedBackType maps that title to the type
 * code sent to the server. Leaving with text entered, by the title's back button or the system
 * back key, first asks for confirmation. The My Feedback button opens MyFeedBack only when the
 * stored status is above 1; otherwise it shows the login dialog.
 */
package com.fenravex.view.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.controller.StatusMapUtil;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.DialogConfig.DialogCallBack;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.FeedbackInfoEntity;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import java.util.HashMap;

/***
 * 意见反馈Activity
 * 
 */
public class FeedBackActivity extends Activity {
	private static final String TAG = "FeedBackActivity";
	private Dialog progressDialog;
	// 投诉及建议类别名称
	private String title;
	// 投诉及建议内容
	private String content;
	// 意见反馈类别
	private HashMap<String, Integer> feedBackType = new HashMap<String, Integer>();
	private ToastView toastView;
	// 弹出框类
	private DialogConfig dialogConfig;
	private EditText contentEdit;
	private TextView totalinputNum;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "Oncreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.config_feedback);
		// The same listener serves the title bar and the My Feedback button, and it routes both to
		// onButtonClick.
		ViewUtil.modifyTitle(this, getString(R.string.feedback), listener);
		dialogConfig = new DialogConfig(this);
		toastView = new ToastView(this);
		gson=UILApplication.getInstance().gson;
		initView();

	}

	private void initView() {
		ImageButton myfeedback = (ImageButton) findViewById(R.id.myfeedback_image);
		myfeedback.setOnClickListener(listener);
		contentEdit = (EditText) findViewById(R.id.feedbackContent);
		contentEdit.addTextChangedListener(watcher);
		totalinputNum = (TextView) findViewById(R.id.current_charnum);
		totalinputNum.setText(String.format(getString(R.string.maxinputchar), 0));
		feedBackType = StatusMapUtil.addFeddbackType(this);
		final Spinner feedCategory = (Spinner) findViewById(R.id.feedbackCat);
		ArrayAdapter<String> accountTypesAdapter = ViewUtil.initSpinner(this,
				R.array.feedback_categray);
		feedCategory.setAdapter(accountTypesAdapter);
		feedCategory
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Spinner normally reports its initial selection as well, so title holds a
						// category before the first submit.
						if (feedCategory.getSelectedItem()!=null) {
							title = feedCategory.getSelectedItem().toString().trim();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onButtonClick(v);

		}
	};

	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.back_pointButton:
			prometToGiveupSubmitinfo();
			break;
		case R.id.commit:
			InputMethodManager imm = (InputMethodManager) FeedBackActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			if (contentEdit.getText()!= null) {
				content = contentEdit.getText().toString().trim();
				// The text is trimmed first, so input made only of whitespace is rejected with the
				// warning toast.
				if (content.equals("")) {
					toastView.initToast(R.string.inputwarn, Toast.LENGTH_SHORT);
				} else {
					progressDialog = DialogConfig.loadingDialog(this,
							getString(R.string.postdataing));
					progressDialog.show();
					submitMehod();
				}
			}
			break;
		// 我的反馈，未登录时提示登录
		case R.id.myfeedback_image:
			// Reads "Status" from the "EachInfo" preferences with a default of 1, so a user with
			// no stored value gets the login dialog.
			int status = FeedBackActivity.this.getSharedPreferences(
					"EachInfo", Context.MODE_PRIVATE).getInt("Status", 1);
			if (status>1) {
				Intent intent = new Intent(FeedBackActivity.this,
						MyFeedBack.class);
				startActivity(intent);				
			}else {
				new DialogConfig(FeedBackActivity.this).showLoginDialog().show();
			}
		default:
			break;
		}
	}

	private void submitMehod() {
		SendDataBasicInfo<FeedbackInfoEntity>sendDataBasicInfo=InitPojo.getBasicInfo(this);
		FeedbackInfoEntity fEntity=new FeedbackInfoEntity();	
		// The selected category text is looked up in feedBackType, and the string form of its code
		// is sent.
		fEntity.setType(feedBackType.get(title).toString());
		fEntity.setContent(content);
		sendDataBasicInfo.setData(fEntity);
		sendDataBasicInfo.setMarker("USF01");
		String jsobString=gson.toJson(sendDataBasicInfo);
		new MHandler(this, jsobString, null , new MHandler.DataCallBack() {
			
			@Override
			public void returnMessage(Message message) {
				// The loading dialog is dismissed for every outcome before the result is examined.
				progressDialog.dismiss();
				switch (message.what) {
				// On success, the confirmation dialog closes the screen whichever button is
				// chosen.
				case 1:
					Logger.i(TAG, "submit suc");
					dialogConfig.showCommonSureDialog(getString(R.string.submitinfosuc),
							new DialogConfig.DialogCallBack() {

								@Override
								public void resulthandler(boolean issure) {
									finish();
								}
							});
					break;
				default:
					Bundle bundle=message.getData();
					String mes=getString(R.string.submitinfofail);
					// A non-empty "msg" from the reply bundle is shown; otherwise the generic
					// failure text is used.
					if (bundle!=null) {
						mes=bundle.getString("msg");
						if (mes==null||mes.equals("")) {
							mes=getString(R.string.submitinfofail);
						}
					}
					Toast.makeText(FeedBackActivity.this, mes, Toast.LENGTH_SHORT).show();
					break;
				}
				
			}
			
			@Override
			public void dataLoaded(String data) {
				
			}
		}, null);
	}

	/**
	 * 文本框输入字数限制以及计算
	 */
	TextWatcher watcher = new TextWatcher() {
		// Snapshot of the text taken before each edit, used to restore the field when an edit goes
		// past 160 characters.
		String beforString;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforString = contentEdit.getText().toString();
			// Typing a 161st character into a 160-character text makes afterTextChanged call
			// setText with the snapshot. That setText fires this method while the field still
			// holds 161 characters, so the warning toast appears. The nested afterTextChanged then
			// sees 160 characters and updates the counter.
			if (beforString.length() > 160) {
				toastView.initToast(R.string.outofline, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			content = contentEdit.getText().toString();
			int totalnum = content.length();
			if (totalnum > 160) {
				contentEdit.setText(beforString);
			} else {
				totalinputNum.setText(String.format(
						FeedBackActivity.this.getString(R.string.maxinputchar),
						totalnum));
			}

		}
	};

	@Override
	public void onBackPressed() {
		Logger.i(TAG, "back been pressed");
		prometToGiveupSubmitinfo();
	}

	/***
	 * 退出的时候提醒放弃提交信息
	 */
	public void prometToGiveupSubmitinfo() {
		// An empty field closes the screen at once; any text, even whitespace, asks for
		// confirmation first.
		if (contentEdit.getText()!= null) {
			content = contentEdit.getText().toString();
			if (content == null || content.equals("")) {
				finish();
			} else {
				Dialog dialog = dialogConfig.TwoSorCButtonDialog(getString(R.string.isgiveup),
						new DialogCallBack() {

							@Override
							public void resulthandler(boolean issure) {
								if (issure) {
									finish();
								}
							}
						});
				dialog.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		Logger.i(TAG, "Ondestory");
		// feedBackType is cleared and set to null, so nothing may use it after destruction.
		feedBackType.clear();
		feedBackType = null;
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		ViewUtil.recover_startFromLeft(this);
	}
}
