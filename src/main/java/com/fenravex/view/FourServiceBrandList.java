/*
 * Shows car brands grouped by initial letter from the CAR_ITEM text in the public_info
 * preferences, and opens FourServiceCarList for a tapped brand. init posts that text to a
 * main-thread Handler only when it is non-empty; the handler rebuilds groupData and childData,
 * creates the adapter the first time or notifies it afterwards, then calls initlv. initlv expands
 * every group, consumes group clicks so groups stay open, and binds each brand row to start the
 * next screen with the brand name.
 */
package com.fenravex.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.fenravex.adapter.MyExpandableListAdapter;
import com.fenravex.tools.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourServiceBrandList extends Activity {
	private ExpandableListView four_service_car_item_group_lv;
	private SharedPreferences sp;
	/**
	 * One map per letter group under the key content; childData holds that group's brand list at
	 * the same index.
	 */
	private List<Map<String, String>> groupData;
	private List<List<Map<String, String>>> childData;
	private MyExpandableListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_service_brand_list);
		init();
	}

	private void init() {
		four_service_car_item_group_lv = (ExpandableListView) findViewById(R.id.four_service_car_item_group_lv);
		four_service_car_item_group_lv.setGroupIndicator(null);
		sp = getSharedPreferences("public_info", MODE_PRIVATE);
		groupData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, String>>>();
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					// The cache holds the Data list of NewFourService's SB01 reply.
					JSONArray jary = new JSONArray(String.valueOf(msg.obj));
					// On a reload the lists are cleared and the adapter notified before any new
					// rows are added.
					if (adapter != null) {
						groupData.clear();
						childData.clear();
						adapter.notifyDataSetChanged();
					}
					four_service_car_item_group_lv.removeAllViewsInLayout();
					// Each element needs OLetter and a BrandItems array whose items have CName and
					// Ico; a missing key throws into the catch, skipping the adapter step and
					// initlv with the lists partly filled.
					for (int i = 0; i < jary.length(); i++) {
						JSONObject mjobj = jary.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("content", mjobj.getString("OLetter"));
						groupData.add(map);
						JSONArray mjary = mjobj.getJSONArray("BrandItems");
						List<Map<String, String>> child = new ArrayList<Map<String, String>>();
						for (int j = 0; j < mjary.length(); j++) {
							JSONObject mobj = mjary.getJSONObject(j);
							Map<String, String> map1 = new HashMap<String, String>();
							map1.put("CName", mobj.getString("CName"));
							map1.put("Ico", mobj.getString("Ico"));
							child.add(map1);
						}
						childData.add(child);
					}
					if (adapter == null) {
						// CName is listed twice, so it fills the brand text and is also passed to
						// child_ly, where the binder below receives the brand name as data.
						adapter = new MyExpandableListAdapter(
								FourServiceBrandList.this,
								groupData,
								R.layout.four_service_car_item_group,
								new String[] { "content" },
								new int[] { R.id.four_service_car_item_group_tv },
								childData,
								R.layout.four_service_car_item_child,
								new String[] { "CName", "CName", "Ico" },
								new int[] {
										R.id.four_service_car_item_group_tv2,
										R.id.child_ly,
										R.id.four_service_car_item_group_iv });
						four_service_car_item_group_lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					initlv();
				} catch (JSONException e) {
					ViewUtil.showLogfoException(e);
				}
			}
		};

		// With no cached text nothing is posted, so the adapter stays null and initlv never runs.
		// sendMessage only queues the message, so the parsing runs after onCreate returns.
		if (!sp.getString("CAR_ITEM", "").equals("")) {
			Message msg = handler.obtainMessage();
			msg.obj = sp.getString("CAR_ITEM", "");
			handler.sendMessage(msg);
		}
	}

	private void initlv() {
		// Expands indexes 0 through groupData.size() - 1, one per letter group.
		for (int i = 0; i < groupData.size(); i++) {
			four_service_car_item_group_lv.expandGroup(i);
		}
		four_service_car_item_group_lv
				.setOnGroupClickListener(new OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the click, so the default expand or collapse
						// never happens and every group stays open.
						return true;
					}
				});
		adapter.setViewBinder(new MyExpandableListAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, final Object data,
					String textRepresentation) {
				switch (view.getId()) {
				case R.id.child_ly:
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The brand name goes out as the data extra, which FourServiceCarList
							// uses as its title and request data.
							startActivity(new Intent(
									FourServiceBrandList.this,
									FourServiceCarList.class).putExtra("data",
									String.valueOf(data)));
						}
					});
					break;
				}
				return false;
			}
		});
	}
}
