/*
 * Builds a JSON request with marker SB02 on a background thread, sends it through ConnectService
 * with "PowerShop", and hands the response to a Handler that writes it as text to a file. onCreate
 * must run first so that mActivity and cs are set before onCreateView starts the thread.
 */
package com.fenravex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.fenravex.controller.DateFormat;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.InitData;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FourServiceSearchItemFragment extends Fragment {
	Activity mActivity;
	ExpandableListView lv;
	ConnectService cs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		mActivity = getActivity();
		cs = new ConnectService(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.four_service_search_item, null);
		lv = (ExpandableListView) view.findViewById(R.id.lv);

		init();
		return view;
	}

	public void resetData(String key) {

	}

	/**
	 * 获取SB02数据并保存到文件
	 */
	private void init() {
		// The Handler is made in onCreateView on the main thread, so the file write happens there
		// after the worker posts; String.valueOf turns a null response into the text "null".
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					// The file name is the files-directory path string with SB02.txt appended, and
					// each response overwrites the previous content.
					FileOutputStream fos = new FileOutputStream(mActivity.getFilesDir() + "SB02.txt");
					fos.write(String.valueOf(msg.obj).getBytes());
					fos.close();
				} catch (FileNotFoundException e) {
					ViewUtil.showLogfoException(e);
				} catch (IOException e) {
					ViewUtil.showLogfoException(e);
				}
			}
		};
		Thread t = new searchThread(handler);
		t.start();
	}

	private class searchThread extends Thread {
		Handler handler;

		public searchThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// Takes the common request fields from InitData, then adds an empty UpdateIDCode and
			// Data, the SB02 marker and the current local time; if a put throws, no message is
			// sent and nothing is written.
			JSONObject jObj = InitData.getInstance().getGeneralJSON(mActivity);
			try {
				jObj.put("UpdateIDCode", "");
				jObj.put("Marker", "SB02");
				jObj.put("UpdateTime", DateFormat.GetLocalTime());
				jObj.put("Data", "");
				Message msg = handler.obtainMessage();
				// The network call runs on this worker thread, off the main thread.
				msg.obj = cs.getDataFromService(jObj.toString(), "PowerShop");
				handler.sendMessage(msg);

			} catch (JSONException e) {
				ViewUtil.showLogfoException(e);
			}
		}
	}
}
