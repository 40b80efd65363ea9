/*
 * Loads one page of service-point entries and shows them as an expandable list, one group per
 * entry with a single child holding its details. onCreate shows a progress dialog and sends a
 * CMSPage request from a worker thread; the reply reaches a Handler created on the main thread,
 * which closes the dialog, keeps the Data.DataList text in the data field and calls init.
 * initGroupData and initChildData each re-parse that same text, so group i and child list i come
 * from the same array element. The view binder wires a call button to the entry's phone number and
 * fills the info area with one row per dated item.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fenravex.adapter.MyExpandableListAdapter;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitData;
import com.fenravex.tools.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourService extends Activity {
	ExpandableListView elv;
	List<Map<String, Object>> groupData;
	List<List<Map<String, Object>>> childData;
	ProgressDialog pd;
	/**
	 * Raw JSON array text of the list; set by the handler before init runs and the only input of
	 * initGroupData and initChildData.
	 */
	String data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Paired with removeActivity in onDestroy.
		ExitApp.getInstance().addActivity(this);
		setContentView(R.layout.four_service);

		pd = new ProgressDialog(FourService.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(getResources().getString(R.string.loading));
		pd.show();

		// Created on the main thread, so handleMessage runs there and may touch views; the worker
		// thread only sends it a message.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				pd.cancel();
				try {
					// A null reply becomes the text null through String.valueOf and fails to
					// parse, which lands in the catch and leaves the list unbuilt.
					data = new JSONObject(String.valueOf(msg.obj)).getJSONObject("Data").getString("DataList");
					init();
				} catch (JSONException e) {
					ViewUtil.showLogfoException(e);
				}
			}
		};

		new Thread() {
			public void run() {
				ConnectService cs = new ConnectService(FourService.this);
				// The general request object gets a Data member asking for category c4sd, page 1,
				// with 20 items per page.
				JSONObject json = InitData.getInstance().getGeneralJSON(
						FourService.this);
				JSONObject jData = new JSONObject();
				try {
					jData.put("CategoryEnName", "c4sd");
					jData.put("PageIndex", 1);
					jData.put("PageSize", 20);
					json.put("Data", jData);

					// If building the request throws, no message is sent and the handler never
					// runs.
					Message msg = handler.obtainMessage();
					msg.obj = cs.getDataFromService(json.toString(), "CMSPage");
					handler.sendMessage(msg);
				} catch (JSONException e) {
					ViewUtil.showLogfoException(e);
				}
			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving its window when the screen closes before
		// the reply arrives.
		if (pd != null) {
			pd.dismiss();
		}
		ExitApp.getInstance().removeActivity(this);
	}

	private void init() {
		elv = (ExpandableListView) findViewById(R.id.ExpandableListView01);
		elv.setGroupIndicator(null);

		// The Phone key is listed twice, so its value fills both the phone text and the child_call
		// button, and the binder receives the number as data for that button.
		MyExpandableListAdapter adapter = new MyExpandableListAdapter(
				FourService.this,
				initGroupData(),
				R.layout.four_service_group,
				new String[] { "name", "logo" },
				new int[] { R.id.four_service_name, R.id.four_service_logo },
				initChildData(),
				R.layout.four_service_child,
				new String[] { "Address", "Url", "Phone", "Phone", "InfoList" },
				new int[] { R.id.four_service_address, R.id.four_service_url,
						R.id.four_service_phone, R.id.child_call,
						R.id.four_service_infoList });
		adapter.setViewBinder(new MyExpandableListAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, final Object data,
					String textRepresentation) {
				JSONArray jAry;
				JSONObject jObj;
				switch (view.getId()) {
				case R.id.child_call:
					// Only a Button gets the dial action; returning true reports that the binder
					// handled this view.
					if (view instanceof Button) {
						Button _view = (Button) view;
						_view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// ACTION_CALL places the call directly rather than opening the
								// dialer, which needs the call-phone permission.
								startActivity(new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + data)));
							}
						});
						return true;
					}
					break;
				case R.id.four_service_infoList:
					LinearLayout _v = (LinearLayout) view;
					// Rows are added only while the layout is empty, so binding the same view
					// again does not append the items a second time.
					if (_v.getChildCount() == 0) {
						try {
							// Each item needs InfoDate and InfoContent; a missing key throws and
							// ends the loop, keeping the rows already added.
							jAry = new JSONArray(String.valueOf(data));
							for (int i = 0; i < jAry.length(); i++) {
								jObj = jAry.getJSONObject(i);

								LinearLayout ll = new LinearLayout(
										FourService.this);
								ll.setLayoutParams(new LayoutParams(
										LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
								ll.setOrientation(LinearLayout.HORIZONTAL);
								ll.setGravity(Gravity.CENTER_VERTICAL);
								ll.setPadding(0, 5, 0, 0);

								TextView tv_time = new TextView(FourService.this);
								tv_time.setTextColor(getResources()
										.getColor(R.color.black));
								tv_time.setText(jObj.getString("InfoDate")
										+ ":");

								TextView tv_content = new TextView(FourService.this);
								tv_content.setTextColor(getResources()
										.getColor(R.color.red));
								tv_content.setText(jObj
										.getString("InfoContent"));

								ll.addView(tv_time);
								ll.addView(tv_content);

								_v.addView(ll);
							}
						} catch (JSONException e) {
							ViewUtil.showLogfoException(e);
						}
					}
					break;
				}
				return false;
			}
		});
		elv.setAdapter(adapter);
	}

	private List<Map<String, Object>> initGroupData() {
		groupData = new ArrayList<Map<String, Object>>();
		JSONArray jAry;
		JSONObject jObj;
		try {
			jAry = new JSONArray(data);
			for (int i = 0; i < jAry.length(); i++) {
				// Summary is itself a JSON string inside each element, so it is parsed a second
				// time. A summary without Name throws and ends the loop, keeping the groups added
				// so far.
				jObj = new JSONObject(jAry.getJSONObject(i).getString("Summary"));
				Map<String, Object> map = new HashMap<String, Object>();
				// Every group gets the same fixed logo drawable.
				map.put("logo", R.drawable.audi);
				map.put("name", jObj.getString("Name"));
				groupData.add(map);
			}
		} catch (JSONException e) {
			ViewUtil.showLogfoException(e);
		}
		return groupData;
	}

	private List<List<Map<String, Object>>> initChildData() {
		childData = new ArrayList<List<Map<String, Object>>>();
		JSONArray jAry;
		JSONObject jObj;
		try {
			jAry = new JSONArray(data);
			for (int i = 0; i < jAry.length(); i++) {
				jObj = new JSONObject(jAry.getJSONObject(i).getString("Summary"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				// optString gives an empty string for a missing key, so these fields never stop
				// the loop; only a missing or malformed Summary does.
				map.put("Address", jObj.optString("Address"));
				map.put("Url", jObj.optString("Url"));
				map.put("Phone", jObj.optString("Phone"));
				map.put("InfoList", jObj.optString("InfoList"));
				list.add(map);
				childData.add(list);
			}
		} catch (JSONException e) {
			ViewUtil.showLogfoException(e);
		}
		return childData;
	}
}
