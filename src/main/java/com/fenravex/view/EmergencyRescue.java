/*
 * Fetches the first page of entries for the category in the "methodName" extra from the service's
 * "CMSPage" method and shows them as an expandable list. A background thread builds and sends the
 * request and posts the raw response string to dataHandler. dataHandler parses it into groups and
 * children for the list. Each entry's title becomes a group with exactly one child holding its
 * address and phone, and the child's button places a call to that phone number. A progress dialog
 * covers the load and is closed when the response is handled or the activity is destroyed.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenravex.adapter.MyExpandableListAdapter;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyRescue extends Activity {

	private ConnectService connectService;
	ExpandableListView expandableList;
	private List<Map<String, Object>> _GroupList;
	private List<List<Map<String, Object>>> _ChildList;
	ProgressDialog pd;
	private String methodName;
	private TextView main_header_title;
	/**
	 * Only page 1 of this size is requested; this class never asks for further pages.
	 */
	private static int PAGESIZE = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.emergency_rescue);

		ExitApp.getInstance().addActivity(this);
		main_header_title = (TextView) findViewById(R.id.main_header_title);

		methodName = getIntent().getStringExtra("methodName");
		main_header_title.setText(getIntent().getStringExtra("title"));
		connectService = new ConnectService(this);
		this.expandableList = (ExpandableListView) findViewById(R.id.ExpandableListView02);
		// 初始化数据
			initData();

	}

	private void initData() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage(this.getResources().getString(R.string.loading));
		pd.show();
		// The network call runs off the main thread; its result crosses back through a Message to
		// dataHandler.
		new Thread() {
			@Override
			public void run() {
				// The shared request envelope from InitData gets the paging query added under
				// "Data".
				JSONObject json = InitData.getInstance().getGeneralJSON(EmergencyRescue.this);
				JSONObject jData = new JSONObject();
				try {
					jData.put("CategoryEnName", methodName);
					jData.put("PageIndex", 1);
					jData.put("PageSize", PAGESIZE);
					json.put("Data", jData);
					Message msg = new Message();
					msg.obj = connectService.getDataFromService(json.toString(), "CMSPage");

					// If building the request throws JSONException, no message is sent and
					// dataHandler never runs.
					dataHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}.start();

	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cancelled before parsing, so the dialog closes even when the response fails to
			// parse.
			pd.cancel();
			_GroupList = new ArrayList<Map<String, Object>>();
			_ChildList = new ArrayList<List<Map<String, Object>>>();
			try {
				// Expects the shape {"Data":{"DataList":[...]}}; a missing key throws
				// JSONException, which is printed, and no adapter is set.
				JSONArray jArray = new JSONObject((String) msg.obj).getJSONObject("Data").getJSONArray("DataList");

				for (int i = 0; i < jArray.length(); i++) {
					Map<String, Object> gMap = new HashMap<String, Object>();
					Map<String, Object> cMap = new HashMap<String, Object>();
					List<Map<String, Object>> cList = new ArrayList<Map<String, Object>>();
					JSONObject jObj = (JSONObject) jArray.get(i);
					String title = jObj.getString("Title");
					// Summary holds JSON as a string, so it is parsed a second time to reach
					// Address and Phone.
					JSONObject summaryObj = new JSONObject(jObj.getString("Summary"));
					String address = summaryObj.getString("Address");
					String Phone = summaryObj.getString("Phone");

					gMap.put("title", title);
					cMap.put("address", address);
					cMap.put("Phone", Phone);
					cList.add(cMap);
					_GroupList.add(gMap);
					// Group i and child list i are added together, keeping the two lists
					// index-aligned as the adapter expects.
					_ChildList.add(cList);

				}

				// "Phone" is mapped twice, so both the phone text view and the call button receive
				// the phone number.
				MyExpandableListAdapter adapter = (new MyExpandableListAdapter(EmergencyRescue.this, _GroupList,
						R.layout.emergency_groups, new String[] { "title" }, new int[] { R.id.group_title },
						_ChildList, R.layout.emergency_childs, new String[] { "address", "Phone", "Phone" },
						new int[] { R.id.child_address, R.id.child_phone, R.id.child_btn }));
				adapter.setViewBinder(new MyExpandableListAdapter.ViewBinder() {
					@Override
					public boolean setViewValue(View view, final Object data, String textRepresentation) {

						boolean handled = false;
						switch (view.getId()) {
						// Returns true only for child_btn, where the button gets a listener that
						// dials the bound phone number with ACTION_CALL, which needs the
						// CALL_PHONE permission.
						case R.id.child_btn:
							if (view instanceof Button) {
								Button _view = (Button) view;
								_view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data)));
									}
								});
							}

							handled = true;
							break;
						}
						return handled;
					}
				});
				expandableList.setAdapter(adapter);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Dismissing here avoids a leaked window if the activity is destroyed while loading.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}
}
