/*
 * Lists the models of one brand, named by the data extra from the brand list. init sets that name
 * as the title, builds an SB03 request on the general JSON object, and hands it to MHandler with
 * PowerShop, the value 1 and the SB03 key. All display work happens in dataLoaded, which turns the
 * reply's Data array into one Category row per model and sets a new SimpleAdapter; returnMessage
 * does nothing.
 */
package com.fenravex.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenravex.controller.DateFormat;
import com.fenravex.domain.InitData;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourServiceCarList extends Activity {
	TextView main_header_title;
	ListView lv;
	/** One map per model of the brand, with the key Category, in the reply's order. */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_service_car_list_item);
		init();
	}

	private void init() {
		// Null when the extra is missing; org.json's put with a null value removes the Data key
		// instead of adding it.
		String brandName = getIntent().getStringExtra("data");
		main_header_title = (TextView) findViewById(R.id.main_header_title);
		main_header_title.setText(brandName);
		lv = (ListView) findViewById(R.id.lv);

		JSONObject json = InitData.getInstance().getGeneralJSON(
				FourServiceCarList.this);
		try {
			// UpdateCode is sent empty and UpdateTime carries the current local time from
			// DateFormat.GetLocalTime.
			json.put("UpdateCode", "");
			json.put("Marker", "SB03");
			json.put("UpdateTime", DateFormat.GetLocalTime());
			json.put("Data", brandName);
			// The request text, the PowerShop service name, the value 1 and the SB03 key go to
			// MHandler, which delivers reply text to dataLoaded.
			new MHandler(this, json.toString(), "PowerShop", 1,
					new MHandler.DataCallBack() {
						@Override
						public void returnMessage(Message message) {
						}

						@Override
						public void dataLoaded(String s) {
							try {
								// The cached reply comes first, then the fresh one replaces it. A reply
								// without "Data" or with a bad item leaves the shown list as it was.
								List<Map<String, Object>> fresh = new ArrayList<Map<String, Object>>();
								JSONArray jary = new JSONObject(s).getJSONArray("Data");
								for (int i = 0; i < jary.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("Category", jary.getJSONObject(i).getString("Category"));
									fresh.add(map);
								}
								list = fresh;
								// A new adapter is set on each load rather than notifying the old
								// one, since list now points at a new object.
								lv.setAdapter(new SimpleAdapter(FourServiceCarList.this, list,
										android.R.layout.simple_list_item_1, new String[] { "Category" },
										new int[] { android.R.id.text1 }));
							} catch (JSONException e) {
								ViewUtil.showLogfoException(e);
							}
						}
					}, "SB03");
		} catch (JSONException e) {
			ViewUtil.showLogfoException(e);
		}
	}
}
