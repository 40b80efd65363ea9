/*
 * Submits business applications to the remote service and records the results in the "Users"
 * preferences. submitExchangeOne through Five each send the JSON synchronously through
 * WebConnectService under a fixed method name. When Result is "1", they store the returned Lsh as
 * CurrentLsh and add the Data string to the "Buiness" JSON map, keyed by Lsh; otherwise they
 * return the server's Msg. submitExchange does the same asynchronously through MHandler and then
 * calls handReuslt, which starts image upload when images are pending and opens the success
 * screen. The other helpers map spinner prefixes to positions and take a birth date from an ID
 * number.
 */
package com.fenravex.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.FileService;
import com.fenravex.domain.InitPojo;
import com.fenravex.domain.WebConnectService;
import com.fenravex.pojo.YwReturnData;
import com.fenravex.view.BuinessSuccess;
import com.fenravex.view.R;
import com.fenravex.view.service.UploadImage;
import com.fenravex.widget.ToastView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是临时挂失换领业务提交认证的工具类。
 */
@SuppressWarnings("deprecation")
public class ExchangeCardUtil {

	private static final String TAG = "ExchangeCardUtil";
	/**
	 * Preferences file "Users" holds CurrentLsh, the Buiness map and SubmitBuiness; the map is
	 * read again before each merge, so earlier entries are kept.
	 */
	SharedPreferences sp;
	/**
	 * One editor is shared by every submit method and by the background thread that submitExchange
	 * starts; each write path ends in commit().
	 */
	SharedPreferences.Editor editor;
	Context mContext;
	WebConnectService wcs;
	/**
	 * Created once with an empty message; submitExchange shows it, and its callback dismisses it
	 * before looking at the result.
	 */
	private Dialog progressDialog;
	private FileService fs;

	private Gson gson;

	public ExchangeCardUtil(Context context) {
		this.mContext = context;
		sp = mContext.getSharedPreferences("Users",
				android.content.Context.MODE_PRIVATE);
		editor = sp.edit();

		progressDialog = DialogConfig.loadingDialog(mContext, "");
		wcs = new WebConnectService(mContext);
		fs = new FileService(context);
		gson = InitPojo.getGson(context);
	}

	/**
	 * 证件号码中的出生日期（yyyyMMdd）：18位为第7到14位，15位为"19"加第7到12位。A number shorter
	 * than 14 characters throws StringIndexOutOfBoundsException.
	 */
	public static String birthDate(String sfzmhm) {
		// For example, a 15-character "123456780101001" gives "19" + "780101" = "19780101", and an
		// 18-character "123456197801010011" gives "19780101" directly.
		return sfzmhm.length() == 15 ? "19" + sfzmhm.substring(6, 12) : sfzmhm.substring(6, 14);
	}

	/**
	 * 提交业务申请，成功时保存lsh并返回"1"，否则返回服务端信息。
	 */
	public String submitExchangeOne(JSONObject json) {
		// Stays empty when the reply is empty or a key is missing or malformed, because the
		// JSONException is caught without changing it; callers get "", "1" or the server's Msg.
		String value = "";
		String packed = wcs.getDataFromService(json.toString(),
				"CreateYwsq_CLHP_XSZ");
		String result = "";
		if (!packed.equals("")) {
			try {
				JSONObject jsonObjectRowDatas = new JSONObject(packed.toString());
				result = jsonObjectRowDatas.getString("Result");
				if (result.equals("1")) {// 提交成功
					String data = jsonObjectRowDatas.getString("Data");
					JSONObject job = new JSONObject(data);
					String lsh = job.getString("Lsh");
					String bus = sp.getString("Buiness", "");
					editor.putString("CurrentLsh", lsh);

					// Buiness maps each Lsh to its Data string; an existing map is extended, so
					// two submissions keep two entries and a repeated Lsh replaces its old value.
					JSONObject temp = null;
					if (!bus.equals("")) {
						temp = new JSONObject(bus);
					} else {
						temp = new JSONObject();
					}
					temp.put(lsh, data);
					editor.putString("Buiness", temp.toString());
					// Only this method sets SubmitBuiness; the other synchronous submits record
					// the Lsh without it.
					editor.putString("SubmitBuiness", "1");
					editor.commit();
					value = "1";
				} else {
					value = jsonObjectRowDatas.getString("Msg");
				}
			} catch (JSONException e) {

			}
		}
		return value;
	}

	public void submitExchange(String json, final int tag) {
		Logger.i(TAG, "submitExchange");
		progressDialog.show();
		// Tag 0 selects CLLXFS and tag 1 JZLXFS; any other tag, e.g. 5, keeps the CLLXFS default
		// but still gets the second title in handReuslt.
		String methodName = "CreateYwsq_CLLXFS";
		switch (tag) {
		case 0:
			methodName = "CreateYwsq_CLLXFS";
			break;
		case 1:
			methodName = "CreateYwsq_JZLXFS";
			break;
		default:
			break;
		}

		// With no cache name and isJudgeNet true, MHandler always goes to the network, and this
		// callback runs on the thread that created it.
		new MHandler(mContext, json, sp, methodName, new MHandler.DataCallBack() {

			@Override
			public void returnMessage(Message msg) {
				progressDialog.dismiss();
				final Bundle bundle = msg.getData();
				switch (msg.what) {
				// After wbhandlResult, what holds the server's Result; only 1 is success, while 2,
				// parse failures and the handlefail or pleasecheckNet ids go to default.
				case 1:
					// Saving the Lsh runs off the handler thread, and handReuslt is called without
					// waiting for it, so saving and opening the success screen happen in parallel.
					new Thread(new Runnable() {					
						@Override
						public void run() {
							try {
								String data =bundle.getString("data");
								
								// Lsh comes from the Gson-mapped YwReturnData, whereas the
								// synchronous methods read the "Lsh" key with JSONObject.
								YwReturnData ywReturnData = gson.fromJson(data,YwReturnData.class);
								String lsh = ywReturnData.getLsh();
								String bus = sp.getString("Buiness", "");
								editor.putString("CurrentLsh", lsh);
								
								JSONObject temp = null;
								if (!bus.equals("")) {
									temp = new JSONObject(bus);
								} else {
									temp = new JSONObject();
								}
								temp.put(lsh, data);
								editor.putString("Buiness", temp.toString());
								editor.commit();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					handReuslt("1", tag);
					break;
				default:
					String showinfo = bundle.getString("msg");
					// Uses the generic submit-failure text when the server sent no message.
					if (showinfo == null || showinfo.equals("")) {
						showinfo = mContext.getString(R.string.submitinfofail);
					}
					ToastView toast = new ToastView(mContext);
					toast.initToast(showinfo, Toast.LENGTH_SHORT);
					break;
				}
			}

			@Override
			public void dataLoaded(String jsonString) {

			}
		}, null, true);
	}

	/**
	 * Does nothing unless result is "1". mContext must be an Activity, because it is cast and
	 * finished after the success screen starts; fortitle 0 picks the fourth button title and any
	 * other value the fifth.
	 */
	public void handReuslt(String result, int fortitle) {
		Logger.i(TAG, "handReuslt:result=" + result);
		if (result.equals("1")) {
			List<String> list = fs.getYWImageAddress();
			// The upload service starts only when FileService reports stored business image
			// addresses.
			if (list.size() != 0) {
				mContext.startService(new Intent(mContext, UploadImage.class));
			}
			Intent intent = new Intent();
			if (fortitle == 0) {
				intent.putExtra("Title",
						mContext.getString(R.string.buiness_button_text_four));
			} else {
				intent.putExtra("Title",
						mContext.getString(R.string.buiness_button_text_five));
			}
			intent.setClass(mContext, BuinessSuccess.class);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		}
	}

	/**
	 * Same flow as submitExchangeOne, against CreateYwsq_JSZ, but it does not set SubmitBuiness.
	 */
	public String submitExchangeTwo(JSONObject json) {
		String value = "";
		String packed = "";
		packed = wcs.getDataFromService(json.toString(), "CreateYwsq_JSZ");

		String result = "";
		if (!packed.equals("")) {
			try {
				JSONObject jsonObjectRowDatas = new JSONObject(packed.toString());
				result = jsonObjectRowDatas.getString("Result");
				if (result.equals("1")) {// 提交成功
					String data = jsonObjectRowDatas.getString("Data");
					JSONObject job = new JSONObject(data);
					String lsh = job.getString("Lsh");
					String bus = sp.getString("Buiness", "");
					editor.putString("CurrentLsh", lsh);
					JSONObject temp = null;
					if (!bus.equals("")) {
						temp = new JSONObject(bus);
					} else {
						temp = new JSONObject();
					}
					temp.put(lsh, data);
					value = "1";
					editor.putString("Buiness", temp.toString());
					editor.commit();
				} else {
					value = jsonObjectRowDatas.getString("Msg");
				}
			} catch (JSONException e) {

			}
		}
		return value;
	}

	/**
	 * Synchronous counterpart of submitExchange tag 0, with the same method name
	 * CreateYwsq_CLLXFS; it stores results like submitExchangeTwo.
	 */
	public String submitExchangeThree(JSONObject json) {
		String value = "";
		String packed = "";
		packed = wcs.getDataFromService(json.toString(), "CreateYwsq_CLLXFS");

		String result = "";
		if (!packed.equals("")) {
			try {
				JSONObject jsonObjectRowDatas = new JSONObject(packed.toString());
				result = jsonObjectRowDatas.getString("Result");
				if (result.equals("1")) {// 提交成功
					String data = jsonObjectRowDatas.getString("Data");
					JSONObject job = new JSONObject(data);
					String lsh = job.getString("Lsh");
					String bus = sp.getString("Buiness", "");
					editor.putString("CurrentLsh", lsh);

					JSONObject temp = null;
					if (!bus.equals("")) {
						temp = new JSONObject(bus);
					} else {
						temp = new JSONObject();
					}
					temp.put(lsh, data);
					editor.putString("Buiness", temp.toString());
					editor.commit();
					value = "1";
				} else {
					value = jsonObjectRowDatas.getString("Msg");
				}
			} catch (JSONException e) {

			}
		}
		return value;
	}

	/**
	 * Synchronous counterpart of submitExchange tag 1 (CreateYwsq_JZLXFS); it stores results like
	 * submitExchangeTwo.
	 */
	public String submitExchangeFour(JSONObject json) {
		String value = "";
		String packed = "";
		packed = wcs.getDataFromService(json.toString(), "CreateYwsq_JZLXFS");

		String result = "";

		if (!packed.equals("")) {
			try {
				JSONObject jsonObjectRowDatas = new JSONObject(packed.toString());
				result = jsonObjectRowDatas.getString("Result");
				if (result.equals("1")) {// 提交成功
					String data = jsonObjectRowDatas.getString("Data");
					JSONObject job = new JSONObject(data);
					String lsh = job.getString("Lsh");
					String bus = sp.getString("Buiness", "");
					editor.putString("CurrentLsh", lsh);

					JSONObject temp = null;
					if (!bus.equals("")) {
						temp = new JSONObject(bus);
					} else {
						temp = new JSONObject();
					}
					temp.put(lsh, data);
					editor.putString("Buiness", temp.toString());
					editor.commit();
					value = "1";
				} else {
					value = jsonObjectRowDatas.getString("Msg");
				}
			} catch (JSONException e) {

			}
		}
		return value;
	}

	/**
	 * Same storing flow, against CreateYwsq_JYHGZ.
	 */
	public String submitExchangeFive(JSONObject json) {
		String value = "";
		String packed = wcs.getDataFromService(json.toString(), "CreateYwsq_JYHGZ");

		String result = "";

		if (!packed.equals("")) {
			try {
				JSONObject jsonObjectRowDatas = new JSONObject(packed.toString());
				result = jsonObjectRowDatas.getString("Result");
				if (result.equals("1")) {// 提交成功
					String data = jsonObjectRowDatas.getString("Data");
					JSONObject job = new JSONObject(data);
					String lsh = job.getString("Lsh");
					String bus = sp.getString("Buiness", "");
					editor.putString("CurrentLsh", lsh);

					JSONObject temp = null;
					if (!bus.equals("")) {
						temp = new JSONObject(bus);
					} else {
						temp = new JSONObject();
					}
					temp.put(lsh, data);
					editor.putString("Buiness", temp.toString());
					editor.commit();
					value = "1";
				} else {
					value = jsonObjectRowDatas.getString("Msg");
				}
			} catch (JSONException e) {

			}
		}
		return value;
	}

	/* 根据spinner数据设置position */
	public int setPositionByString(String positonName) {
		// Each array entry is compared by the key before its first colon, and the last match wins;
		// no match gives 0. An entry without a colon throws StringIndexOutOfBoundsException, since
		// indexOf returns -1. Example: "K1:label" at index 3 and positonName "K1" give 3.
		int position = 0;
		String[] stringArray = mContext.getResources().getStringArray(
				R.array.register_spinner_data);

		for (int x = 0; x < stringArray.length; x++) {
			String temp = stringArray[x];
			temp = temp.substring(0, temp.indexOf(":"));
			if (positonName.equals(temp)) {
				position = x;
			}
		}
		return position;
	}

	/**
	 * 设置证件类型
	 */
	public int setIDTypeByString(String positonName) {
		// Same prefix matching as setPositionByString, over the identifier-type array, with the
		// same fallback to 0.
		int position = 0;
		String[] stringArray = mContext.getResources().getStringArray(
				R.array.change_one_tab_one_spinner_identifer);

		for (int x = 0; x < stringArray.length; x++) {
			String temp = stringArray[x];
			temp = temp.substring(0, temp.indexOf(":"));
			if (positonName.equals(temp)) {
				position = x;
			}
		}
		return position;
	}
}
