package com.fenravex.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.fenravex.controller.DateFormat;
import com.fenravex.domain.InitData;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FourServiceCarList extends Activity {
	TextView main_header_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_service_car_list_item);
		init();
	}

	private void init() {
		// The brand name from the "data" extra becomes both the title and the request's Data
		// field.
		String brandName = getIntent().getStringExtra("data");
		main_header_title = (TextView) findViewById(R.id.main_header_title);
		main_header_title.setText(brandName);

		JSONObject json = InitData.getInstance().getGeneralJSON(
				FourServiceCarList.this);
		try {
			json.put("UpdateCode", "");
			// The same "SB03" marker is also passed as the last MHandler argument.
			json.put("Marker", "SB03");
			json.put("UpdateTime", DateFormat.GetLocalTime());
			json.put("Data", brandName);
			new MHandler(this, json.toString(), "PowerShop", 1,
					new MHandler.DataCallBack() {
						@Override
						public void returnMessage(Message message) {
						}

						@Override
						public void dataLoaded(String s) {
						}
					}, "SB03");
		} catch (JSONException e) {
			ViewUtil.showLogfoException(e);
		}
	}
}
