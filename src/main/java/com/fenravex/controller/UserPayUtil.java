/*
 * Submits the user's personal and vehicle details to the server. submitPayData decrypts the
 * "UserInfo" record from "EachInfo" and builds an "UpdateUserInfo" request on the general JSON
 * envelope. On Result "1" it replaces the stored record with the submitted fields plus the old
 * password and user id, and sets Status to 3. submitPersonInfo sends an already built JSON string
 * through MHandler while the loading dialog is shown, toasts the outcome and, unless ispic is
 * true, starts a GetDataThread after success.
 */
package com.fenravex.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.fenravex.domain.ConnectService;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.FetchSystemInfo;
import com.fenravex.domain.InitData;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.service.GetDataThread;
import com.fenravex.widget.ToastView;

import org.json.JSONObject;

public class UserPayUtil {

	Context mContext;
	SharedPreferences sp;
	private Dialog progressDialog;

	ConnectService cs;
	SharedPreferences.Editor editor;
	public UserPayUtil(Context mContext){
		this.mContext = mContext;
		sp = mContext.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		// The dialog is built once for each instance and reused by every submitPersonInfo call.
		progressDialog = DialogConfig.loadingDialog(mContext,mContext.getString(R.string.postdataing));
		cs = new ConnectService(mContext);
		editor = sp.edit();
	}

	/**
	 * 提交付款方式数据
	 * @param context
	 * @param yhzm
	 * @param sfzmhm
	 * @param sfzmlx
	 * @param hpzl
	 * @param hphm
	 * @param clsbdh
	 * @param txdz
	 * @param yzbm
	 * @return
	 */
	public String submitPayData(Context context,
								String yhzm, String sfzmhm, String sfzmlx,
								String hpzl, String hphm, String clsbdh, String txdz,
								String yzbm,String mobilePhone,String dabh) {
		// Ends as "" when the stored record cannot be read or the response cannot be parsed, and
		// as the getdatafail text when the response is empty.
		String value = "";
		//创建传输的JSON
		JSONObject jsonObject = InitData.getInstance().getGeneralJSON(context);
        JSONObject dataJson = new JSONObject();
        JSONObject userInfoJsonObject;
		try {
                // If the decrypted text is not a JSON object, the constructor throws and the
                // method returns "" before contacting the server.
                String string = AESInfo.decrypt(sp.getString("UserInfo", ""));
                userInfoJsonObject = new JSONObject(string);
							//创建User的JSON
				dataJson.put("UserID", userInfoJsonObject.has("UserId") ? userInfoJsonObject.get("UserId") : userInfoJsonObject.opt("UserID"));
				dataJson.put("Account", FetchSystemInfo.getAccount(mContext));
				dataJson.put("Address", txdz);
				dataJson.put("RealName", yhzm);
				// Sex, CarId and Xszbh are fixed values, not taken from the parameters.
				dataJson.put("Sex", 1);
				dataJson.put("PhoneNO", userInfoJsonObject.opt("PhoneNO"));
				dataJson.put("Sfzmmc", sfzmlx);
				dataJson.put("Sfzmhm", sfzmhm);
                dataJson.put("Dabh",dabh);
                dataJson.put("MobilePhone",mobilePhone);
				dataJson.put("ZipCode", yzbm);
				dataJson.put("CarId", 0);
				dataJson.put("Hpzl", hpzl);
				dataJson.put("Hphm", hphm);
				dataJson.put("Clsbdh", clsbdh);
				dataJson.put("Xszbh", "");
				//修改User的JSON到主的JSON中
				jsonObject.put("Data", dataJson);
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
			return value;
		}
        String result = cs.getDataFromService(jsonObject.toString(), "UpdateUserInfo");
        if(!result.equals("")){
            try {
                JSONObject jj = new JSONObject(result.toString());
                if(jj.getString("Result").equals("1")){
                    value = "1";
                    dataJson.put("MobilePhone",mobilePhone);
                    // The old record's password and id are copied in, because this JSON replaces
                    // the whole stored record; a record without Password throws here and leaves
                    // the record unchanged.
                    dataJson.put("Password",userInfoJsonObject.getString("Password"));
                    dataJson.put("UserId",userInfoJsonObject.has("UserId") ? userInfoJsonObject.get("UserId") : userInfoJsonObject.opt("UserID"));
                    editor.putString("UserInfo",AESInfo.encrypt(dataJson.toString()));
                    // Status becomes 3 only after the server accepts the details, in place of the
                    // 2 written at login or registration.
                    editor.putInt("Status", 3);
                    editor.commit();
                }else{
                    value = jj.getString("Msg");
                }
            } catch (Exception e) {
                ViewUtil.showLogfoException(e);
            }
        }else{
            // An empty response yields a readable failure text rather than "", unlike the parsing
            // failures above.
            value = mContext.getString(R.string.getdatafail);
        }
		return value;
	}


	/**
	 *
	 * @param js
	 */
	public void submitPersonInfo(String js, final boolean ispic) {
		progressDialog.show();
		new MHandler(mContext, js, null, new MHandler.DataCallBack() {

			@Override
			public void returnMessage(Message message) {
				// The dialog is dismissed first, whatever the outcome.
				progressDialog.dismiss();
				Bundle bundle = message.getData();
				switch (message.what) {
					case 1:
						new ToastView(mContext).initToast(R.string.infosubmitsuc, Toast.LENGTH_SHORT);
						if(!ispic){
							// A refresh thread starts only for non-picture submissions that
							// succeeded.
							new Thread(new GetDataThread(mContext)).start();
						}
						break;
					default:
						String showinfo = bundle.getString("msg");
						// A blank or missing server message falls back to the generic
						// submit-failed text.
						if(showinfo == null || showinfo.equals(""))
							showinfo = mContext.getString(R.string.submitinfofail);
						new ToastView(mContext).initToast(showinfo, Toast.LENGTH_SHORT);
						break;
				}
			}

			@Override
			public void dataLoaded(String data) {

			}
		}, null);
	}

}
