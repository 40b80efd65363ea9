/*
 * Builds a fixed six-row menu of vehicle services and shows it in a ListView, then turns each row
 * tap into an action based on its position. getData2 produces the rows as maps for the adapter.
 * The click listener depends on that row order: the first two rows open a business dialog, the
 * third opens the business selection screen or a login dialog depending on a stored status, and
 * the last three only show a wait message.
 */
package com.fenravex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.adapter.TrafficBuinessAdapter;
import com.fenravex.domain.DialogConfig;
import com.fenravex.view.BuinessSelect;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficBuinessFragment extends Fragment {
	private Activity mActivity;
	private Gson gson;
	private View mview;
	private ToastView toastView;
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(mActivity);
		sp = mActivity.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		toastView.initToast(com.fenravex.view.R.string.getdataing, Toast.LENGTH_SHORT);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root element's layout params are not resolved against
		// container.
		mview = inflater.inflate(R.layout.traffice_page_work, null);
		ListView mListView = (ListView) mview
				.findViewById(R.id.traffic_listView_id);
		// The rows are rebuilt on every view creation; getData2 reads resources, so the fragment
		// must be attached to its activity.
		List<Map<String, Object>> mlist = getData2();
		TrafficBuinessAdapter Sadapter = new TrafficBuinessAdapter(mActivity,
				mlist);
		mListView.setAdapter(Sadapter);
		mListView.setOnItemClickListener(itemClickListener);
		return mview;
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A new DialogConfig is built for every tap, whichever row was hit.
			DialogConfig dc = new DialogConfig(mActivity);

			// Positions follow getData2's list order. Rows 0 and 1 are the two contact-change rows
			// and pass codes 3 and 4. Row 2 is the progress row. Rows 3 to 5 are the rows with
			// isopen false, which only show the wait toast.
			switch (position) {
			case 0:
				dc.showBuinessAboutLogin(3);
				break;
			case 1:
				dc.showBuinessAboutLogin(4);
				break;
			case 5:
				toastView.initToast(com.fenravex.view.R.string.pleasewait, Toast.LENGTH_SHORT);
				break;
			case 3:
				toastView.initToast(com.fenravex.view.R.string.pleasewait, Toast.LENGTH_SHORT);
				break;
			case 4:
				toastView.initToast(com.fenravex.view.R.string.pleasewait, Toast.LENGTH_SHORT);
				break;
			case 2:
				// Status defaults to 1, so a missing value counts as 1 and leads to the login
				// dialog; for example, Status 2 passes the check.
				int status = mActivity.getSharedPreferences("EachInfo",
						Activity.MODE_PRIVATE).getInt("Status", 1);
				if (status > 1) {

					SharedPreferences Users = mActivity
							.getSharedPreferences("Users",
									Activity.MODE_PRIVATE);
					Users.edit();
					SharedPreferences.Editor Users_editor = Users.edit();
					// A SubmitBuiness of "1" is reset to "0" and committed synchronously before
					// BuinessSelect starts. Any other value, including a missing one read as "",
					// is left unchanged.
					if (Users.getString("SubmitBuiness", "").equals("1")) {
						Users_editor.putString("SubmitBuiness", "0");
						Users_editor.commit();
					}
					startActivity(new Intent(mActivity, BuinessSelect.class));
				} else {
					dc.showLoginDialog().show();
				}

				break;
			}
		}

	};

	/**
	 * Each map holds image (a drawable id), text_zhcn, text_english and isopen. The first three
	 * labels come from string resources with isopen true. The last three use inline Chinese text
	 * with an HTML font span and isopen false. The variable names do not follow list order (map7
	 * is second, map3 is last), so onItemClick must match list position, not names.
	 */
	public List<Map<String, Object>> getData2() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		HashMap<String, Object> map0 = new HashMap();
		map0.put("image", com.fenravex.view.R.drawable.jgyw_biangeng_03);
		map0.put("text_zhcn", getResources().getString(
				com.fenravex.view.R.string.ChangeVehiclesOwnersContactInformation));
		map0.put("text_english",
				"Change Vehicle's Owner's Contact Information ");
		map0.put("isopen", true);
		list.add(map0);
		
		HashMap<String, Object> map7 = new HashMap();
		map7.put("image", com.fenravex.view.R.drawable.jgyw_biangeng_06);
		map7.put("text_zhcn", getResources().getString(
				com.fenravex.view.R.string.ChangeDriversContactInformation));
		map7.put("text_english", "Change Driver's Contact Information ");
		map7.put("isopen", true);
		list.add(map7);

		HashMap<String, Object> map1 = new HashMap();
		map1.put("image", com.fenravex.view.R.drawable.jgyw_sousuo_14_03);
		map1.put("text_zhcn", getString(com.fenravex.view.R.string.inquireProgress));
		map1.put("text_english", "Service Progress");
		map1.put("isopen", true);
		list.add(map1);

		HashMap<String, Object> map2 = new HashMap();
		map2.put("image", com.fenravex.view.R.drawable.jgyw_biangeng);
		map2.put(
				"text_zhcn",
				"补换号牌/行驶证<font color='#1570aa'>(敬请期待)</font>");
		map2.put("text_english", "Replace Lost or Expired Vehicle Plate/Registration");
		map2.put("isopen", false);
		list.add(map2);

		HashMap<String, Object> map4 = new HashMap();
		map4.put("image", com.fenravex.view.R.drawable.jgyw_buhuan_10);
		map4.put(
				"text_zhcn",
				"补换驾驶证<font color='#1570aa'>(敬请期待)</font>");
		map4.put("text_english", "Replace Lost or Expired Driver License");
		map4.put("isopen", false);
		list.add(map4);
		
		HashMap<String, Object> map3 = new HashMap();
		map3.put("image", com.fenravex.view.R.drawable.jgyw_jianyan);
		map3.put(
				"text_zhcn",
				"补换机动车检验合格证<font color='#1570aa'>(敬请期待)</font>");
		map3.put("text_english", "Replace Lost or Expired Vehicle Inspection");
		map3.put("isopen", false);
		list.add(map3);

		return list;
	}
}
