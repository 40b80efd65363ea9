/*
 * Builds the JSON body for a request marked "IS05", filled with the account and phone number of
 * the stored user; recordQueryNumberObj returns that request as text.
 */
package com.fenravex.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UpdatePasswordInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.view.UILApplication;

public class RecordQueryUtil {
	Context mContext;
	ConnectService cs;

	public RecordQueryUtil(Context mContext) {
		super();
		this.mContext = mContext;
		cs = new ConnectService(mContext);
	}

	public String recordQueryNumberObj() {
		// Takes the Gson instance kept on the application object rather than creating a new one.
		Gson g = UILApplication.getInstance().gson;
		SendDataBasicInfo<UpdatePasswordInfo> sendDataBasicInfo = InitPojo
				.getBasicInfo(mContext);
		UpdatePasswordInfo updatePasswordInfo = new UpdatePasswordInfo();
		UserFullInfo_new user = InitPojo
				.getUserFullInfoNew(mContext);
		updatePasswordInfo.setAccount(user.getAccount());
		updatePasswordInfo.setPhoneNumber(user.getPhoneNO());
		sendDataBasicInfo.setData(updatePasswordInfo);
		sendDataBasicInfo.setMarker("IS05");

		return g.toJson(sendDataBasicInfo);
	}

}
