/*
 * Lists companies for one service type and opens a detail screen for the tapped one. initWidget
 * takes the header from the "title" extra. initData then builds a request on the shared base JSON
 * from InitData, with marker SD01 and the "flag" extra as Data, and sends it through MHandler. The
 * callback swaps in a new list and a new adapter together. onItemClick indexes list by the tapped
 * position, so list must stay the adapter's backing data.
 */
package com.fenravex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenravex.domain.InitData;
import com.fenravex.tools.MHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车四S服务（售后，维修，保养，钣喷）列表
 */
public class MaintainActivity extends Activity implements OnItemClickListener {

	ListView lv;
	List<Map<String, Object>> list;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_service_list_activity);
		this.initWidget();

	}
	
	private void initWidget(){
		TextView tv = (TextView) findViewById(R.id.main_header_title);
		tv.setText(getIntent().getStringExtra("title"));
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		this.initData();
	}

	private void initData(){
		// No adapter is set until data arrives, so the list has no rows that could be tapped while
		// list is still empty.
		list = new ArrayList<Map<String,Object>>();
		JSONObject json = InitData.getInstance().getGeneralJSON(this);
		try {
			// If any put throws JSONException, the catch at 262 runs and no request is sent.
			json.put("UpdateCode", "123");
			json.put("Marker", "SD01");
			json.put("Data", getIntent().getStringExtra("flag"));
			new MHandler(this, json.toString(), "PowerShop", 1,
						new MHandler.DataCallBack() {

							@Override
							public void dataLoaded(String data) {
								JSONArray jary;
								try {
									// The cached reply comes first, then the fresh one replaces it.
									List<Map<String, Object>> fresh = new ArrayList<Map<String, Object>>();
									// If "Data" is missing or an item is bad, the exception leaves
									// list and the shown adapter as they were.
									jary = new JSONObject(data)
											.getJSONArray("Data");
									// Every item must have all four keys. A missing key makes
									// getString throw, which drops the whole reply, not just that
									// item.
									for (int i = 0; i < jary.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										JSONObject jObj = jary.getJSONObject(i);
										map.put("CompanyName",
												jObj.getString("CompanyName"));
										map.put("CompanyID",
												jObj.getString("CompanyID"));
										map.put("BInfo",
												jObj.getString("BInfo"));
										map.put("OrderFlag", jObj.getString("OrderFlag"));
										fresh.add(map);
									}
									list = fresh;
									// Only CompanyName is displayed. CompanyID, BInfo and
									// OrderFlag are kept in the map for use on tap.
									lv.setAdapter(new SimpleAdapter(MaintainActivity.this, list,
											R.layout.four_service_list_item1, new String[] { "CompanyName" },
											new int[] { R.id.CompanyName }));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}

							@Override
							public void returnMessage(Message message) {
								
							}
						}, "SD01");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(MaintainActivity.this,
				FourServiceDetail.class);
		// String.valueOf turns a missing map entry into the text "null". FourServiceDetail reads
		// CompanyID as an int.
		i.putExtra("CompanyName", String.valueOf(list.get(position).get("CompanyName")));
		// A non-numeric ID such as "A12" makes parseInt throw NumberFormatException, which this
		// method does not catch.
		i.putExtra("CompanyID", Integer.parseInt(String.valueOf(list.get(position).get("CompanyID"))));
		// The title extra is passed on unchanged, so the detail screen shows the same header as
		// this list.
		i.putExtra("title", getIntent().getStringExtra("title"));
		startActivity(i);
	}


}
