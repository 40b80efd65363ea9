/*
 * Shows car brands grouped by initial letter in an expandable list, with a letter index bar and a
 * search box with autocomplete. Tapping a brand opens FourServiceListActivity. initWidget creates
 * empty groupData and childData lists and an adapter over them. initListView then requests marker
 * SB01 through MHandler behind a loading dialog. On success the reply is parsed into
 * GroupBrandItem objects and refills those same lists in place, loads the autocomplete names, and
 * initlv expands every group and binds the brand click.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.MyExpandableListAdapter;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.BrandEntity;
import com.fenravex.pojo.GroupBrandItem;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.MHandler.DataCallBack;
import com.fenravex.tools.ViewUtil;
import com.fenravex.widget.AssortView;
import com.fenravex.widget.AssortView.OnTouchAssortListener;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFourService extends Activity implements OnClickListener {

	private AutoCompleteTextView search_et;
	private LinearLayout inputarea;
	private ToastView toastView;
	private ExpandableListView four_service_car_item_group_lv;
	/**
	 * Parallel to childData: entry j holds group j's letter under "content", and childData entry j
	 * holds that group's brands as "CName" and "Ico" maps. Search and the letter bar depend on
	 * this index match. Both lists are cleared and refilled in place because the adapter holds
	 * these same list objects.
	 */
	private List<Map<String, String>> groupData;
	private List<List<Map<String, String>>> childData;
	private Gson gson;
	private AssortView four_service_assortView;
	private MyExpandableListAdapter adapter;
	private SharedPreferences sp;
	private Dialog pd;
	/**
	 * Backs autoStrAdapter, so it is changed in place and the adapter is then notified.
	 */
	private List<String> autoStr;
	private ArrayAdapter<String> autoStrAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_service_new);
		ViewUtil.modifyTitle(this, this.getString(R.string.tab_text_buycar),
				this);
		this.initWidget();
		this.initListView();
	}

	private void initWidget() {
		sp = getSharedPreferences("public_info", Context.MODE_PRIVATE);
		groupData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, String>>>();
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		search_et = (AutoCompleteTextView) findViewById(R.id.search_et);
		inputarea = (LinearLayout) findViewById(R.id.inputarea);
		four_service_car_item_group_lv = (ExpandableListView) findViewById(R.id.four_service_car_item_group_lv);
		// Passing null removes the expand/collapse arrow from group rows.
		four_service_car_item_group_lv.setGroupIndicator(null);
		four_service_assortView = (AssortView) findViewById(R.id.four_service_assortView);

		search_et.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View ivew,
					int i, long l) {
				String conten = adapterView.getItemAtPosition(i).toString();
				if (conten.length() > 0) {
					int groupFlag = 0, childFlag;
					boolean ok = false;
					// Linear scan that counts group and child positions. break leaves only the
					// inner loop, so later groups are still scanned. If two groups both contain a
					// brand named "X", the selection from the later group is applied last and
					// wins.
					for (int j = 0; j < childData.size(); j++) {
						List<Map<String, String>> list = childData.get(j);
						childFlag = 0;
						for (int k = 0; k < list.size(); k++) {
							// The match is exact and case-sensitive against the current box text,
							// not against the picked suggestion in conten.
							if (list.get(k).get("CName")
									.equals(search_et.getText().toString())) {

								ok = true;
								four_service_car_item_group_lv
										.setSelectedChild(groupFlag, childFlag,
												false);
								break;
							}
							childFlag++;
						}
						groupFlag++;
					}
					if (!ok) {
						toastView.initToast(R.string.nodatatosearch,
								Toast.LENGTH_SHORT);
					}
				} else {
					toastView.initToast(R.string.cannotempty_search,
							Toast.LENGTH_SHORT);

				}
			}
		});

		four_service_assortView.setOnTouchAssortListener(new OnTouchAssortListener() {

			@Override
			public void onTouchAssortUP() {

			}

			@Override
			public void onTouchAssortListener(String str) {
				for (int j = 0; j < groupData.size(); j++) {
					// The group letter is upper-cased before comparing, so a group "b" matches a
					// touch on "B". There is no break, so with duplicate letters the last matching
					// group is selected.
					if (groupData.get(j).get("content")
							.toUpperCase().equals(str)) {
						four_service_car_item_group_lv.setSelectedGroup(j);
					}
				}
			}
		});

		four_service_car_item_group_lv.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group taps, so groups cannot be collapsed. initlv keeps
				// them all expanded.
				return true;
			}
		});

		// 事件监听
		findViewById(R.id.delete_et).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		findViewById(R.id.searchButton).setOnClickListener(this);

		// ExpandableListView适配器
		adapter = new MyExpandableListAdapter(this, groupData,
				R.layout.four_service_car_item_group,
				new String[] { "content" },
				new int[] { R.id.four_service_car_item_group_tv }, childData,
				R.layout.four_service_car_item_child, new String[] {
						"CName", "CName", "Ico" },
				new int[] { R.id.four_service_car_item_group_tv2,
						R.id.child_ly, R.id.four_service_car_item_group_iv });
		four_service_car_item_group_lv.setAdapter(adapter);

		if (autoStr == null) {
			autoStr = new ArrayList<String>();
		}
		autoStrAdapter = new ArrayAdapter<String>(NewFourService.this,
				android.R.layout.simple_dropdown_item_1line, autoStr);
		search_et.setAdapter(autoStrAdapter);
	}

	private void initlv() {

		// 展开所有组
		for (int i = 0; i < groupData.size(); i++) {
			four_service_car_item_group_lv.expandGroup(i);
		}
		// The child row view child_ly is bound to the second "CName" entry, so data is the brand
		// name. It is passed as both the "data" and "title" extras, with flag "4s".
		adapter.setViewBinder(new MyExpandableListAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, final Object data,
					String textRepresentation) {
				switch (view.getId()) {
				case R.id.child_ly:
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							startActivity(new Intent(NewFourService.this,
									FourServiceListActivity.class).putExtra(
									"data", String.valueOf(data)).putExtra(
									"title", String.valueOf(data)).putExtra(
									"flag", "4s"));
						}
					});
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	private void initListView() {
		SendDataBasicInfo<String> sendInfo = InitPojo.getBasicInfo(this);
		sendInfo.setMarker("SB01");
		String js = gson.toJson(sendInfo);
		// The dialog is dismissed at the start of returnMessage, so it closes on success and on
		// failure.
		pd = DialogConfig.loadingDialog(this, "");
		pd.show();
		new MHandler(this, js, sp, new DataCallBack() {

			@Override
			public void dataLoaded(String data) {

			}

			@Override
			public void returnMessage(Message message) {
				pd.dismiss();
				Bundle bundle = message.getData();
				String showinfo;
				switch (message.what) {
				// what == 1 is handled as success, with JSON in the "data" key. Any other value
				// shows the "msg" text or, if that is empty, the getdatafail string.
				case 1:
					String re = bundle.getString("data");
					// An empty reply leaves the current list and suggestions unchanged.
					if (!re.equals("")) {
						List<GroupBrandItem> groupBrandItems = gson.fromJson(
								re,
								new TypeToken<List<GroupBrandItem>>() {
								}.getType());
						if (groupBrandItems != null) {
							if (adapter != null) {
								groupData.clear();
								childData.clear();
								adapter.notifyDataSetChanged();
							}
							// Removes all child views from the list's layout; the adapter is
							// refilled from the lists just cleared.
							four_service_car_item_group_lv.removeAllViewsInLayout();
							autoStr.clear();
							// Brand names are collected in group order and added to autoStr only
							// after the loop, in a single addAll.
							List<String> tem = new ArrayList<String>();
							for (GroupBrandItem item : groupBrandItems) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("content", item.getOLetter());
								groupData.add(map);

								List<BrandEntity> brandEntities = item
										.getBrandItems();
								List<Map<String, String>> child = new ArrayList<Map<String, String>>();
								for (BrandEntity entity : brandEntities) {
									Map<String, String> map1 = new HashMap<String, String>();
									map1.put("CName", entity.getCName());
									map1.put("Ico", entity.getIco());
									child.add(map1);
									tem.add(entity.getCName());
								}
								childData.add(child);
							}
							autoStr.addAll(tem);
							// initWidget has already set an adapter, so the else branch, which
							// only notifies, normally runs.
							if (search_et.getAdapter() == null) {
								autoStrAdapter = new ArrayAdapter<String>(
										NewFourService.this,
										android.R.layout.simple_dropdown_item_1line,
										autoStr);
								search_et.setAdapter(autoStrAdapter);
							} else {
								autoStrAdapter.notifyDataSetChanged();
							}

							if (adapter == null) {
								adapter = new MyExpandableListAdapter(
										NewFourService.this,
										groupData,
										R.layout.four_service_car_item_group,
										new String[] { "content" },
										new int[] { R.id.four_service_car_item_group_tv },
										childData,
										R.layout.four_service_car_item_child,
										new String[] { "CName",
												"CName", "Ico" },
										new int[] {
												R.id.four_service_car_item_group_tv2,
												R.id.child_ly,
												R.id.four_service_car_item_group_iv });
								four_service_car_item_group_lv
										.setAdapter(adapter);

							} else {
								adapter.notifyDataSetChanged();
							}
							// Runs after each refill, so groups added by this reply are expanded
							// too and the view binder is set again.
							initlv();
						}
					}
					break;
				default:
					showinfo = bundle.getString("msg");
					if (showinfo == null || showinfo.equals("")) {
						showinfo = NewFourService.this
								.getString(R.string.getdatafail);
					}
					toastView.initToast(showinfo, Toast.LENGTH_SHORT);
					break;
				}

			}
		}, "CAR_ITEM");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
			this.finish();
			break;
		case R.id.searchButton:
			// Clearing the text and toggling visibility lets the same button both open and close
			// the search area.
			search_et.setText("");
			if (inputarea.isShown()) {
				inputarea.setVisibility(View.GONE);
			} else {
				inputarea.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.delete_et:
			search_et.setText("");
			break;

		case R.id.search_btn:
			// Uses the same exact-name scan as the autocomplete handler. The last matching group
			// wins, and a toast reports no match.
			if (search_et.getText().toString().length() > 0) {
				int groupFlag = 0, childFlag;
				boolean ok = false;
				for (int j = 0; j < childData.size(); j++) {
					List<Map<String, String>> list = childData.get(j);
					childFlag = 0;
					for (int k = 0; k < list.size(); k++) {
						if (list.get(k).get("CName")
								.equals(search_et.getText().toString())) {

							ok = true;
							four_service_car_item_group_lv.setSelectedChild(
									groupFlag, childFlag, false);
							break;
						}
						childFlag++;
					}
					groupFlag++;
				}
				if (!ok) {
					toastView.initToast(R.string.nodatatosearch,
							Toast.LENGTH_SHORT);
				}
			} else {
				toastView.initToast(R.string.cannotempty_search,
						Toast.LENGTH_SHORT);

			}
			break;
		}
	}
}
