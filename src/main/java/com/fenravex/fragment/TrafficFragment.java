/*
 * Fetches a traffic-notice feed once when the fragment is created and fills a ListView with its
 * official notices. getTrafficInfos hands the "IS02" request text to MHandler, whose callback
 * parses the JSON with the shared Gson and passes the result to initTraffics. The adapter and that
 * callback share the single datalist, so updates replace its contents in place and then call
 * notifyDataSetChanged. initTraffics uses mview and trafficAdapter from onCreateView, so the
 * callback must arrive after the view has been created.
 */
package com.fenravex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.adapter.MyTrafficAdapter;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.pojo.Notice;
import com.fenravex.pojo.TrfficInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class TrafficFragment extends Fragment implements AdapterView.OnItemClickListener {
	private Activity mActivity;
	private ToastView toastView;
	private SharedPreferences sp;
	private Gson gson;
	private MyTrafficAdapter trafficAdapter;
	private View mview;
	private List<Notice> datalist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(mActivity);
		sp = mActivity.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		toastView.initToast(com.fenravex.view.R.string.getdataing, Toast.LENGTH_SHORT);
		// Created before the request starts, so the callback and the adapter built later refer to
		// the same list instance.
		datalist = new ArrayList<Notice>();

		getTrafficInfos();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mview = inflater.inflate(R.layout.only_listview, null);
		ListView offical_listview = (ListView) mview
				.findViewById(R.id.traffic_listView);
		trafficAdapter = new MyTrafficAdapter(mActivity, datalist);
		offical_listview.setAdapter(trafficAdapter);
		offical_listview.setOnItemClickListener(this);
		return mview;
	}

	private void getTrafficInfos() {
		WebServiceUtil webServiceUtil = new WebServiceUtil(mActivity);
		String temp = webServiceUtil.getInitData(mActivity, "IS02",
				null);
		// MHandler receives the request text, the EachInfo preferences and the "trafficinfos" key;
		// only returnMessage does any work, and dataLoaded is empty.
		new MHandler(mActivity, temp, sp, new MHandler.DataCallBack() {

			@Override
			public void returnMessage(Message message) {
				Bundle bundle = message.getData();
				if (bundle != null) {
					String re = bundle.getString("data");
					// what 1 carries JSON in the data entry; any other value shows the msg entry
					// as a toast. A null parse result is reported as a data exception instead of
					// being passed on.
					switch (message.what) {
					case 1:
						TrfficInfo trfficInfo = gson.fromJson(re,
								TrfficInfo.class);
						if (trfficInfo != null) {
							initTraffics(trfficInfo);
						} else {
							toastView.initToast(R.string.dataexception, Toast.LENGTH_SHORT);
						}
						break;
					default:
						toastView.initToast(bundle.getString("msg"), Toast.LENGTH_SHORT);
						break;
					}
				}
			}

			@Override
			public void dataLoaded(String data) {

			}
		}, "trafficinfos");
	}

	public void initTraffics(TrfficInfo Info) {
		List<Notice> offInfos = Info.getOfficeTrfficInfo();
		Info.getFriendlyTrfficInfo();

		// When the official list is null nothing changes and the loading view stays. Otherwise
		// bottom_loading is removed from traffic_ly and the list contents are replaced.
		if (offInfos != null) {
			RelativeLayout rl = (RelativeLayout) mview
					.findViewById(R.id.traffic_ly);
			rl.removeView(mview.findViewById(R.id.bottom_loading));
			datalist.clear();
			datalist.addAll(offInfos);
			trafficAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only clicks from traffic_listView are handled. position indexes datalist directly, and
		// the two toasts show the row id and the position.
		switch (parent.getId()) {
		case R.id.traffic_listView:
			if (id >= 0) {
				System.out.println(datalist);
				Notice n = datalist.get(position);
				System.out.println(n);

				int realPostion = (int) id;
				System.out.println(n.getNoticeID());
				Toast.makeText(mActivity, "你点击了" + realPostion, Toast.LENGTH_SHORT)
						.show();
				Toast.makeText(mActivity, "你点击了position" + position,
						Toast.LENGTH_SHORT).show();

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the shared list so the adapter's backing data is cleared along with the
		// fragment.
		datalist.clear();
	}

}
