/*
 * Fetches warning data from the service and caches it in the "EachInfo" preferences, choosing the
 * request by login state. A "Status" above 1 sends the decrypted stored user's credentials to
 * "GetWarnInfo"; otherwise the name saved in the "Users" preferences goes to the no-check call.
 * The result is "1" after caching, the server's Msg on refusal, and "" on an empty reply, a
 * missing user or a parsing failure.
 */
package com.fenravex.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenravex.domain.ConnectService;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindServiceUtil {

	private SharedPreferences sp, user;
	private SharedPreferences.Editor editor;
	private String userName;
	private ConnectService cs;

	private static final String NOCHECK = "WarnViolationInfoNoCheck";

	public RemindServiceUtil(Context context) {
		this.sp = context.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		this.editor = sp.edit();
		this.user = context.getSharedPreferences("Users", Context.MODE_PRIVATE);
		this.userName = "";
		this.cs = new ConnectService(context);
	}

	public String getWarningData() {
		Logger.e("RemindServiceUtil", "getWarningData");
		JSONObject data;
		String result = "", msg;
		// A missing Status defaults to 1, which takes the not-logged-in branch.
		int status = sp.getInt("Status", 1);
		// status > 1的状态表示用户已经登陆
		if (status > 1) {
			String tempUser = sp.getString("UserInfo", "");
			if (!tempUser.equals("")) {
				JSONObject userInfo;
				try {
					userInfo = new JSONObject(AESInfo.decrypt(tempUser));
					data = new JSONObject();
					data.put("PhoneNO", userInfo.getString("PhoneNO"));
					data.put("Password", userInfo.getString("Password"));
					data.put("UserID", userInfo.getString("UserId"));
					data.put("Data", "");
					msg = cs.getDataFromService(data.toString(),
							"GetWarnInfo");
					if (!msg.equals("")) {
						data = new JSONObject(msg);
						// This call counts Result "0" as success and caches the whole response,
						// while the no-check call needs Result "1" and caches only its Data field.
						if (data.getString("Result").equals("0")) {
							editor.putString("GetWarnInfo",
									data.toString());
							editor.commit();
							result = "1";
						} else {
							result = data.getString("Msg");
						}
					}
				} catch (Exception e) {
					return result;
				}
			}
		} else {// 表示用户未登陆
			userName = user.getString("Users", "");
			if (userName.equals("")) {
				return result;
			}
			data = new JSONObject();
			try {
				// Key names here are lower-case phoneNO and password, unlike those in the
				// logged-in request.
				data.put("phoneNO", userName);
				data.put("password", "");
				data.put("UserID", "0");
				data.put("Data", "");
				msg = cs
						.getDataFromService(data.toString(), NOCHECK);
				if (!msg.equals("")) {
					data = new JSONObject(msg);
					if (data.getString("Result").equals("1")) {
						msg = data.getString("Data");
						editor.putString("WarningInfoNoCheck", msg);
						editor.commit();
						result = "1";
					} else {
						result = data.getString("Msg");
					}
				}
			} catch (JSONException e) {
				return result;
			}
		}
		return result;
	}
	
}
