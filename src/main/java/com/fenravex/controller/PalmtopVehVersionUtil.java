/*
 * Gets a response through ConnectService and pulls out the integer LastVersion. It falls back to 0
 * when the response is empty, Result is not "1", Data is empty, or any JSON step fails.
 */
package com.fenravex.controller;

import android.content.Context;

import com.fenravex.common.FinalVarible;
import com.fenravex.domain.ConnectService;

import org.json.JSONException;
import org.json.JSONObject;

public class PalmtopVehVersionUtil {

	Context mContext;
	ConnectService cs;

	public PalmtopVehVersionUtil(Context context) {
		mContext = context;
		cs = new ConnectService(mContext);
	}

	public int getVersionFromWeb() {

		int lastVersion = 0;
		String temp = cs.getDataFromService();
		if (temp.equals(""))
			return lastVersion;
		JSONObject infor;
		try {
			infor = new JSONObject(temp);
			String result = infor.getString(FinalVarible.RESULT);
			if (result.equals("1")) {
				String data = infor.getString(FinalVarible.DATA);
				if (data.equals("") || data == null) {

					return lastVersion;
				}
				try {
					// Data holds JSON as a string, so it is parsed a second time; for example Data
					// "{\"LastVersion\":12}" gives 12.
					JSONObject dataObj = new JSONObject(data);
					lastVersion = dataObj.getInt("LastVersion");
				} catch (JSONException e) {

				}
			}
		} catch (JSONException e) {

		}

		return lastVersion;
	}

}
