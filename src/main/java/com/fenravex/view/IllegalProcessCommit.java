/*
 * Shows the traffic violation records for one car, plus a panel that offers a next step for that
 * car. onCreate reads the car from the "data" intent extra and calls getInfo. getInfo sends the
 * car through MHandler and turns the returned JSON array into ListView rows, a red record count
 * and a notice line. onResume calls checkStatus, which sets the status field and the button text,
 * and onClick uses that field to choose the next screen. The handler field, fed by setData or
 * getCache, parses a full response object and writes it to the "public_info" preferences.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.DateFormat;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.domain.WebConnectService;
import com.fenravex.pojo.CarIllegalSearchInfo;
import com.fenravex.pojo.CarInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.SharedUtil;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IllegalProcessCommit extends Activity implements View.OnClickListener{
	private static final String TAG = "IllegalProcessCommit";
	/**
	 * Set to 0, 1 or 2 by checkStatus and read by onClick. It stays 0 until onResume first runs.
	 */
	private int status = 0;
	private SharedPreferences sp;
	private Button to_auth;
	private TextView isCertification,hintTv;
	private LinearLayout status_ly;
	private CarIllegalSearchInfo searchInfo;
	private Gson gson;
	private TextView showWarnText;
	/**
	 * Loaded in onCreate. A digits-only RFZT value indexes into it, so that number must lie within
	 * the array's bounds.
	 */
	private String[] statusarry;
	private ToastView toastView;
	private Dialog progressDialog;
	private SharedPreferences ill_sp;
	/**
	 * Only the handler's branch with records assigns this. Its empty-data branch reuses the
	 * current value, which is "" until a response with records has been handled.
	 */
	private String ill_key = "";
	private TextView wfcs,hphm;
	private ListView ill_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.illegal_detail);
		ViewUtil.modifyTitle(this, getString(R.string.illegal_search),this);
		// Registered here and removed in onDestroy, so the two calls stay paired.
		ExitApp.getInstance().addActivity(this);
		statusarry = getResources().getStringArray(R.array.status);
		// The one loading dialog for this screen: getInfo and getCache show it, and the callbacks
		// and onDestroy dismiss it.
		progressDialog = DialogConfig.loadingDialog(this, "");
		gson = InitPojo.getGson(this);
		toastView = new ToastView(this);
		init();
	}
	
	private void init(){
		// searchInfo is parsed only from a non-empty extra. getInfo and checkStatus dereference
		// it, so the activity needs this extra.
		String s = this.getIntent().getStringExtra("data");
		if(s!=null && !s.equals(""))
		searchInfo = gson.fromJson(s, CarIllegalSearchInfo.class);
		ill_lv = (ListView)findViewById(R.id.ill_lv);
		to_auth = (Button)findViewById(R.id.to_auth);
		isCertification = (TextView)findViewById(R.id.isCertification);
		status_ly = (LinearLayout)findViewById(R.id.status_ly);
		hintTv = (TextView)findViewById(R.id.hintTv);
		wfcs = (TextView)findViewById(R.id.wfcs);
		showWarnText = (TextView)findViewById(R.id.showWarnText);
		// "EachInfo" supplies the Status value for checkStatus, and "public_info" holds the cached
		// query results.
		sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		ill_sp = getSharedPreferences("public_info", Context.MODE_PRIVATE);
		this.findViewById(R.id.resetData).setOnClickListener(this);
		to_auth.setOnClickListener(this);
		hphm = (TextView)findViewById(R.id.hphm);
		if(searchInfo!=null && searchInfo.getHphm()!=null)
			hphm.setText(searchInfo.getHphm());
		// Called last because its callback writes to the views bound above.
		getInfo();
	}
	
	private void getCache(){
		progressDialog.show();
		// For plate "AB1234" and type "02" the key is "ill_AB1234_02". The dialog is always shown,
		// but a message is posted only when a non-empty value is cached.
		String cachename = "ill_" + searchInfo.getHphm() + "_" +searchInfo.getHpzl();
		if(!ill_sp.getString(cachename, "").equals("")){
			Message msg = handler.obtainMessage();
			msg.obj = ill_sp.getString(cachename, "");
			handler.sendMessage(msg);
		}
	}
	
	// Parses a violation query response and caches it under the plate key
	final Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first so every outcome, including a parse failure, ends the loading state.
			progressDialog.dismiss();
			try {
				// A null msg.obj becomes the text "null", which throws a JSONException that the
				// catch below prints.
				JSONObject jObj = new JSONObject(String.valueOf(msg.obj));
				if(jObj.getInt("Result")==1){
					JSONArray jary;
					List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
					
					// Only an empty "Data" string counts as no records. An empty array "[]" takes
					// this branch and shows a count of 0 with an empty list.
					if(!jObj.getString("Data").equals("")){
						ill_lv.setVisibility(View.VISIBLE);
						hintTv.setVisibility(View.INVISIBLE);
						jary = jObj.getJSONArray("Data");
						// With 3 records this shows a red "3" followed by the times string.
						wfcs.setText(Html.fromHtml("<font color='red'>"+jary.length()+"</font>"+getString(R.string.times)));
						for(int i=0;i<jary.length();i++){
							JSONObject tempJSON = jary.getJSONObject(i); 
							String jdsbh = "";
							if(tempJSON.has("JDSBH")){
								jdsbh = tempJSON.getString("JDSBH");
							}
							Map<String, Object> map = new HashMap<String, Object>();
							String time = DateFormat.GreenwishTime2LocalTimeByFormat(tempJSON.getString("WFSJ"), 0,getString(R.string.dateformat2));
							String address = tempJSON.getString("WFDZ");
							String action = tempJSON.getString("WFXW");
							String integral = "<font color='red'>"+tempJSON.getString("WFJFS")+"</font>";
							String money = "<font color='red'>"+tempJSON.getString("WFJE")+"</font>";
							String statuss = tempJSON.getString("RFZT");
							String rfzt="";
							// Uses the same RFZT mapping as the callback in getInfo.
							if(!TextUtils.isEmpty(statuss))
							rfzt = TextUtils.isDigitsOnly(statuss) ? statusarry[Integer.parseInt(statuss)] : statuss;
							
							// Each row's main text is "time,address,action". The three keys must
							// match the from array given to the SimpleAdapter.
							map.put("content",time+","+address+","+action);
							map.put("ill_rfzt", getString(R.string.status)+rfzt);
							map.put("ill_wfbh",getString(R.string.sn)+jdsbh);
							list.add(map);
						}
						// The from and to arrays pair by position: content to record_things,
						// ill_rfzt to record_status, ill_wfbh to record_dabh.
						ill_lv.setAdapter(new SimpleAdapter(IllegalProcessCommit.this, list, R.layout.wfcx_result_item, new String[] { "content", "ill_rfzt", "ill_wfbh" }, new int[] { R.id.record_things, R.id.record_status, R.id.record_dabh }));
						// The key is built from the displayed plate text and the lowercase "hpzl"
						// field of the intent JSON. If that field is missing, getString throws
						// after the list is shown, and nothing is cached.
						ill_key = "ill_" + hphm.getText().toString()+"_" + new JSONObject(getIntent().getStringExtra("data")).getString("hpzl");
						SharedUtil.commitInfo(ill_sp, ill_key, jObj.toString());
					}else{
						ill_lv.setVisibility(View.INVISIBLE);
						hintTv.setVisibility(View.VISIBLE);
						hintTv.setText(getString(R.string.noIllegalRecord));
						wfcs.setText(Html.fromHtml("<font color='red'>0</font>"+getString(R.string.times)));
						SharedUtil.commitInfo(ill_sp, ill_key, "");
					}
				}else{
					// Any Result other than 1 only toasts the server's Msg and leaves the views as
					// they were.
					toastView.initToast(jObj.getString("Msg"), Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}};
	
	/**
	 * showWarnText always shows info1 followed by history. The network-error case replaces only
	 * info1, so an earlier history notice stays.
	 */
	private String info1="",history = "";
	private void setData(){
		hphm.setText(searchInfo.getHphm());
		// The request runs on a worker thread. The reply goes through handler, which was created
		// on the main thread and so updates the views there.
		new Thread(){

			@Override
			public void run() {
				// The shared request envelope gets a "Data" object with capitalized Hpzl, Hphm and
				// Clsbdh keys.
				JSONObject json = InitData.getInstance().getGeneralJSON(IllegalProcessCommit.this);
				JSONObject data = new JSONObject();
				try {
					data.put("Hpzl", searchInfo.getHpzl());
					data.put("Hphm", searchInfo.getHphm());
					data.put("Clsbdh", searchInfo.getClsbdh());
					json.put("Data",data);
					Message msg = handler.obtainMessage();
					msg.obj = new WebConnectService(IllegalProcessCommit.this).getDataFromService(json.toString(), "QueryViolationInfoByCar");
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}}.start();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.resetData:
				getInfo();
			break;
		case R.id.to_auth:
			// Status 0 opens PersonalInfor, 1 opens UserDataBinding for this car, and 2 only shows
			// a wait toast.
			switch (status) {
			case 0:
				startActivity(new Intent(this, PersonalInfor.class));
				break;
			case 1:
				// currentItem 1 plus the plate and identification code from the search are passed
				// to the binding screen.
				startActivity(new Intent(this,UserDataBinding.class).putExtra("currentItem", 1)
						.putExtra("hphm", searchInfo.getHphm())
						.putExtra("clsbdh", searchInfo.getClsbdh()));
				break;
			case 2:
				Toast.makeText(this, R.string.pleaseawait, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkStatus();
	}
	
	private void checkStatus(){
		// A missing value defaults to 1, which takes the status-0 branch and hides the panel. Only
		// values above 1 show it.
		int loginstatus = sp.getInt("Status", 1);
		if(loginstatus>1){
			status_ly.setVisibility(View.VISIBLE);
			CarInfo ci = InitPojo.getCarInfo(this);
			String hphm = searchInfo.getHphm();
			String clsbdh = searchInfo.getClsbdh();
			// The first plate character is dropped, and only the last six characters of the stored
			// code are compared. Searching "AB1234" with "123456" matches a stored "B1234" whose
			// code ends in "123456".
			if(ci!=null && ci.getHPHM().equals(hphm.substring(1,hphm.length()))
					&& ci.getCLSBDH().substring(ci.getCLSBDH().length()-6, ci.getCLSBDH().length()).equals(clsbdh)){
				status = 2;
				isCertification.setText(R.string.identification_ed);
				to_auth.setText(R.string.weifa_chuli);
			}else{
				status = 1;
				isCertification.setText(R.string.identification_no);
				to_auth.setText(R.string.identification_iwant);
			}
		}else{
			status = 0;
			to_auth.setText(R.string.logOrRegister);
			status_ly.setVisibility(View.GONE);
		}
	}
	
	private void getInfo(){
		Logger.i(TAG,"getInfo");
		progressDialog.show();
		// Unlike the key in getCache, this one adds the identification code, for example
		// "ill_AB1234_02_123456".
		String cachename = "ill_" +searchInfo.getHphm() + "_" +searchInfo.getHpzl()+"_"+searchInfo.getClsbdh();
		
		SendDataBasicInfo<CarIllegalSearchInfo> sendDataBasicInfo = InitPojo.getBasicInfo(IllegalProcessCommit.this);
		sendDataBasicInfo.setData(searchInfo);
		// The request body is the shared basic info with searchInfo as its data, serialized by
		// gson.
		final String json = gson.toJson(sendDataBasicInfo);
		new MHandler(IllegalProcessCommit.this, json, ill_sp,"QueryViolationInfoByCar", new MHandler.DataCallBack() {
			
			@Override
			public void returnMessage(Message message) {
				progressDialog.dismiss();
				String dataString, showinfo;
				Bundle bundle = message.getData();
				// A what of 1 carries a record array, the pleasecheckNet resource id signals a
				// network failure, and anything else is a server message.
				switch (message.what) {
				case 1:
					dataString = bundle.getString("data");
					// An empty data string shows the no-record hint with a red count of 0.
					if(dataString.equals("")){
						ill_lv.setVisibility(View.INVISIBLE);
						hintTv.setVisibility(View.VISIBLE);
						hintTv.setText(getString(R.string.noIllegalRecord));
						wfcs.setText(Html.fromHtml("<font color='red'>0</font>"+getString(R.string.times)));
					}else{
						List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
						try {
							ill_lv.setVisibility(View.VISIBLE);
							hintTv.setVisibility(View.INVISIBLE);
							JSONArray jary = new JSONArray(dataString);
							wfcs.setText(Html.fromHtml("<font color='red'>"+jary.length()+"</font>"+getString(R.string.times)));
							for(int i = 0;i<jary.length();i++){
								JSONObject tempJSON = jary.getJSONObject(i); 
								String jdsbh = "";
								if(tempJSON.has("JDSBH")){
									jdsbh = tempJSON.getString("JDSBH");
								}
								Map<String, Object> map = new HashMap<String, Object>();
								String time = DateFormat.GreenwishTime2LocalTimeByFormat(tempJSON.getString("WFSJ"), 0,getString(R.string.dateformat2));
								String address = tempJSON.getString("WFDZ");
								String action = tempJSON.getString("WFXW");
								String integral = "<font color='red'>"+tempJSON.getString("WFJFS")+"</font>";
								String money = "<font color='red'>"+tempJSON.getString("WFJE")+"</font>";
								String statuss = tempJSON.getString("RFZT");
								String rfzt="";
								// A decimal RFZT is an index into R.array.status, and any other text
								// is the status itself. An empty value leaves the status blank.
								if(!TextUtils.isEmpty(statuss))
								rfzt = TextUtils.isDigitsOnly(statuss) ? statusarry[Integer.parseInt(statuss)] : statuss;
								
								map.put("content",time+","+address+","+action);
								map.put("ill_rfzt", getString(R.string.status)+rfzt);
								map.put("ill_wfbh",getString(R.string.sn)+jdsbh);
								list.add(map);
							
							}
							ill_lv.setAdapter(new SimpleAdapter(IllegalProcessCommit.this, list, R.layout.wfcx_result_item, new String[] { "content", "ill_rfzt", "ill_wfbh" }, new int[] { R.id.record_things, R.id.record_status, R.id.record_dabh }));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// An arg1 of 1 selects the history notice, and any other value selects the
					// warning notice.
					if(message.arg1!=1){
						history = "";
						info1 = getString(R.string.showwarninfo);
					}else{
						history = getString(R.string.showhistoryinfo);
						info1 = "";
					}
					showWarnText.setText(info1+history);
					break;
				case R.string.pleasecheckNet:
					toastView.initToast(R.string.pleasecheckNet, Toast.LENGTH_SHORT);
					info1 = getString(R.string.connectexception);
					showWarnText.setText(info1+history);
					break;
				default:
					showinfo = bundle.getString("msg");
					// Falls back to the generic failure text when msg is null, empty or the
					// literal text "null".
					if(showinfo==null || showinfo.equals("") || showinfo.equals("null"))
						showinfo = getString(R.string.handlefail);
					toastView.initToast(showinfo, Toast.LENGTH_SHORT);
					break;
				}
			}
			@Override
			public void dataLoaded(String data) {
			}}
			,cachename,true);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing a still-showing dialog here keeps it from outliving its window.
		super.onDestroy();
		if(progressDialog!=null && progressDialog.isShowing())
			progressDialog.dismiss();
		ExitApp.getInstance().removeActivity(this);
	}
}
