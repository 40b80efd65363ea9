/*
 * Shows a pull-to-refresh, load-more list of notices fetched through WebServiceUtil for code
 * "IS01", ten per page, and caches the shown list as JSON under "gaogaolist" in the "EachInfo"
 * preferences. onCreate starts the first fetch with getNewsInfosten, whose MHandler callback
 * writes the adapter directly, or shows the cache when the callback reports a code other than 1.
 * Pull-down and load-more go through getNewsInfos, whose callback hands the response to inintdata.
 * inintdata turns each Notice into a NesInfo and posts the list to the Handler built in onCreate.
 * That Handler replaces the list on refresh or appends to it on load-more, and rewrites the cache
 * either way.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.GongGaoListAdapter;
import com.fenravex.controller.DateFormat;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.pojo.NesInfo;
import com.fenravex.pojo.Notice;
import com.fenravex.pojo.TrfficInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.customllist.RefreshListView;
import com.fenravex.view.customllist.RefreshListView.OnLoadMoreListener;
import com.fenravex.view.customllist.RefreshListView.OnRefreshListener;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class GongGaoActivtiy extends Activity {

	private RefreshListView mListview;

	/**
	 * Set back to 1 on pull-down, but load-more takes its page number from the preferences rather
	 * than from this field.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	/**
	 * Message codes for the Handler in onCreate: 10 means a load-more page arrived and is
	 * appended, 11 means a refresh arrived and replaces the list.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private ToastView toastView;
	/**
	 * Handed to the adapter as its first rows; later results assign new lists to
	 * customListAdapter.data instead of filling this one.
	 */
	private List<NesInfo> newslistdata;
	private GongGaoListAdapter customListAdapter;
	private SharedPreferences sp;
	private Gson gson;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_listview);
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		// The one "EachInfo" file holds both the notice cache and the load-more page counter.
		sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		toastView.initToast(R.string.getdataing, Toast.LENGTH_SHORT);
		newslistdata = new ArrayList<NesInfo>();
		ViewUtil.modifyTitle(this, "公告信息", listener);
		getNewsInfosten(1, pagesize, 0);
		mListview = (RefreshListView) findViewById(R.id.xListView);
		customListAdapter = new GongGaoListAdapter(GongGaoActivtiy.this,
				newslistdata);
		mListview.setAdapter(customListAdapter);

		Button shilei_shangbao_id = (Button) findViewById(R.id.shilei_shangbao_id);
		shilei_shangbao_id.setVisibility(View.INVISIBLE);

		// Created on the main thread in onCreate, so it is bound to that thread's looper and every
		// list and footer update runs there.
		final Handler _Handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LOAD_DATA_FINISH:
					// A String object is an error text from getNewsInfos: only the load-more
					// footer is closed, and the list and cache stay as they were.
					if (msg.obj instanceof String) {
						mListview.onLoadMoreComplete();
						toastView.initToast(msg.obj.toString(),
								Toast.LENGTH_SHORT);
					} else {
						if (customListAdapter != null) {
							// Appends the new page, then saves the whole combined list, so the
							// cache grows with each page; after page 1 and one more page of 10 it
							// holds 20 notices.
							customListAdapter.data
									.addAll((ArrayList) msg.obj);
							customListAdapter.notifyDataSetChanged();
							sp.edit()
									.putString("gaogaolist",
											gson.toJson(customListAdapter.data))
									.commit();
						}
						mListview.onLoadMoreComplete();
						// An empty page means there are no more notices, so the footer switches to
						// the last-data text; a non-empty page leaves the footer as it is.
						if (((ArrayList) msg.obj).size() <= 0) {
							((TextView) findViewById(R.id.load_more))
									.setText(R.string.p2refresh_refresh_lastdata);
						}
					}
					break;
				case REFRESH_DATA_FINISH:
					if (msg.obj instanceof String) {
						mListview.onRefreshComplete();
						toastView.initToast(msg.obj.toString(),
								Toast.LENGTH_SHORT);
					} else {
						if (customListAdapter != null) {
							// Refresh replaces the rows with page 1 and caches only that page, so
							// appended pages drop out of the cache.
							customListAdapter.data = (ArrayList) msg.obj;
							customListAdapter.notifyDataSetChanged();
							sp.edit()
									.putString("gaogaolist",
											gson.toJson(msg.obj)).commit();
						}
						// After the refresh header closes, the footer text is reset, which undoes
						// any last-data text set by an earlier empty load-more.
						mListview.onRefreshComplete();
						((TextView) findViewById(R.id.load_more))
								.setText(R.string.p2refresh_end_load_more);
					}
					break;
				default:
					break;
				}
			}
		};

		mListview.setOnRefreshListener(new OnRefreshListener() {
			// 初始化下啦刷新数据
			@SuppressWarnings("unused")
			@Override
			public void onRefresh() {
				// Always asks for page 1 with ptype 0, so the result comes back as
				// REFRESH_DATA_FINISH.
				pageindex = 1;
				getNewsInfos(1, pagesize, 0, _Handler);
			}
		});

		mListview.setOnLoadListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The page number is read from the key that getNewsInfosten and getNewsInfos pass to
				// MHandler. The first page stores 1, so the first load-more asks for page 2.
				int page = sp.getInt("gaogaoinfopage", 1);
				getNewsInfos(page + 1, pagesize, 1, _Handler);
			}
		});

		mListview.setOnItemClickListener(new OnItemClickListener() {

			// Tapping a notice does nothing.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		mListview.setCanLoadMore(true);
		mListview.setCanRefresh(true);
		mListview.setAutoLoadMore(true);
		mListview.setMoveToFirstItemAfterRefresh(true); // 刷新完成后，始终定位到第一条数据。
		mListview.setDoRefreshOnUIChanged(false); // 如果没有网络，在切换到当前Acitity的时候，不进行刷新数据。
	}

	/**
	 * Passed to the title bar through ViewUtil.modifyTitle; only the back button id closes the
	 * activity.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_pointButton:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/*
	 * 显示网络数据
	 */
	public void getNewsInfosten(int pageindex, int pagesize, int ptype) {
		// First load: results go straight into the adapter inside the callback instead of through
		// the Handler used by getNewsInfos.
		WebServiceUtil webServiceUtil = new WebServiceUtil(this);
		String temp = webServiceUtil.getGongGaoData(this, "IS01", pageindex,
				pagesize);
		System.out.println(temp);
		// MHandler gets the response, the preferences, the callback, the page key "gaogaoinfopage"
		// and the page number, and answers through returnMessage.
		new MHandler(this, temp, sp,
				new MHandler.DataCallBack() {
					@SuppressWarnings("unused")
					public void returnMessage(android.os.Message message) {
						Bundle bundle = message.getData();
						if (bundle != null) {
							String re = bundle.getString("data");
							System.out.println(re);
							switch (message.what) {
							// Code 1 carries the response JSON in "data". It is parsed as
							// TrfficInfo, and each Notice becomes a NesInfo holding the title, the
							// content as summary and the notice time formatted by DateFormat.
							case 1:
								List<NesInfo> JjfabuList3;
								TrfficInfo trfficInfo;
								// Both branches show the fresh response. The shown list is saved
								// as the cache only when no cache exists yet.
								if (!(sp.getString("gaogaolist", "")
										.equals(""))) {
									trfficInfo = gson.fromJson(re,
											TrfficInfo.class);
									JjfabuList3 = new ArrayList<NesInfo>();
									// A null parse result leaves the shown list unchanged.
									if (trfficInfo != null) {
										List<Notice> offInfos = trfficInfo
												.getOfficeTrfficInfo();
										for (int i = 0; i < offInfos.size(); i++) {
											NesInfo nesInfo = new NesInfo();
											nesInfo.setTitle(offInfos.get(i)
													.getNoticeTitle()); // 公告标题
											nesInfo.setSummary(offInfos.get(i)
													.getNoticeContent()); // 公告内容
											nesInfo.setShowDate(DateFormat
													.getCommFormatDate(
															GongGaoActivtiy.this,
															offInfos.get(i)
																	.getNoticeTime())); // 时间
											JjfabuList3.add(nesInfo);
										}
										customListAdapter.data = JjfabuList3;
										customListAdapter
												.notifyDataSetChanged();
									}
								} else {
									trfficInfo = gson.fromJson(re,
											TrfficInfo.class);
									JjfabuList3 = new ArrayList<NesInfo>();
									if (trfficInfo != null) {
										List<Notice> offInfos = trfficInfo
												.getOfficeTrfficInfo();
										for (int i = 0; i < offInfos.size(); i++) {
											NesInfo nesInfo = new NesInfo();
											nesInfo.setTitle(offInfos.get(i)
													.getNoticeTitle()); // 公告标题
											nesInfo.setSummary(offInfos.get(i)
													.getNoticeContent()); // 公告内容
											nesInfo.setShowDate(DateFormat
													.getCommFormatDate(
															GongGaoActivtiy.this,
															offInfos.get(i)
																	.getNoticeTime())); // 时间
											JjfabuList3.add(nesInfo);
										}
										customListAdapter.data = JjfabuList3;
										customListAdapter
												.notifyDataSetChanged();
									}
									// Written even when parsing gave null, in which case the empty
									// list is stored as "[]"; that non-empty string then counts as
									// an existing cache on later first loads.
									Editor editor = sp.edit();
									editor.putString("gaogaolist", gson.toJson(JjfabuList3));
									editor.commit();
								}
								break;
							default:
								// The cache holds the shown list of NesInfo. An empty cache leaves
								// the list untouched.
								String cache2 = sp.getString("gaogaolist", "");
								if (!cache2.equals("")) {
									customListAdapter.data = gson.fromJson(cache2,
											new TypeToken<List<NesInfo>>() {
											}.getType());
									customListAdapter.notifyDataSetChanged();
								}
								break;
							}
						}
					}

					@Override
					public void dataLoaded(String data) {
					}
				}, "gaogaoinfopage", pageindex);
	}

	public void getNewsInfos(int pageindex, int pagesize, int ptype,
			Handler pHandler) {
		// Sends the same request as getNewsInfosten, but routes the outcome to pHandler by ptype:
		// 0 for refresh, 1 for load-more; with any other ptype nothing is sent.
		WebServiceUtil webServiceUtil = new WebServiceUtil(this);
		String temp = webServiceUtil.getGongGaoData(this, "IS01", pageindex,
				pagesize);
		System.out.println(temp);
		new MHandler(this, temp, sp,
				new MHandler.DataCallBack() {
					public void returnMessage(android.os.Message message) {
						Bundle bundle = message.getData();
						if (bundle != null) {
							String re = bundle.getString("data");
							System.out.println(re);
							switch (message.what) {
							case 1:
								// Code 1: inintdata parses the response and posts the rows.
								inintdata(re, pHandler, ptype);
								break;
							default:
								// Any other code forwards the bundle's "msg" text as a String,
								// which the Handler shows as a toast.
								if (ptype == 0) {
									Message _Msg = pHandler
											.obtainMessage(
													GongGaoActivtiy.REFRESH_DATA_FINISH,
													bundle.getString("msg"));
									pHandler.sendMessage(_Msg);

								} else if (ptype == 1) {
									Message _Msg = pHandler
											.obtainMessage(
													GongGaoActivtiy.LOAD_DATA_FINISH,
													bundle.getString("msg"));
									pHandler.sendMessage(_Msg);

								}
							}
						}
					}

					@Override
					public void dataLoaded(String data) {
					}
				}, "gaogaoinfopage", pageindex);
	}

	/**
	 * Parses one page into NesInfo rows and posts them to pHandler; when the parse gives null the
	 * list is empty rather than null, so the Handler sees a page of size zero.
	 */
	public void inintdata(String re, Handler pHandler, int ptype) {
		TrfficInfo trfficInfo = gson.fromJson(re, TrfficInfo.class);
		List<NesInfo> Jjfabu_List = new ArrayList<NesInfo>();
		if (trfficInfo != null) {

			List<Notice> offInfos = trfficInfo.getOfficeTrfficInfo();
			for (int i = 0; i < offInfos.size(); i++) {
				NesInfo nesInfo = new NesInfo();
				nesInfo.setTitle(offInfos.get(i).getNoticeTitle()); // 公告标题
				nesInfo.setSummary(offInfos.get(i).getNoticeContent()); // 公告内容
				nesInfo.setShowDate(DateFormat.getCommFormatDate(this, offInfos
						.get(i).getNoticeTime())); // 时间
				Jjfabu_List.add(nesInfo);
			}

		}
		// ptype picks the message code, and the list itself travels in msg.obj.
		if (ptype == 0) {
			Message _Msg = pHandler.obtainMessage(
					GongGaoActivtiy.REFRESH_DATA_FINISH, Jjfabu_List);
			pHandler.sendMessage(_Msg);

		} else if (ptype == 1) {
			Message _Msg = pHandler.obtainMessage(
					GongGaoActivtiy.LOAD_DATA_FINISH, Jjfabu_List);
			pHandler.sendMessage(_Msg);

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
