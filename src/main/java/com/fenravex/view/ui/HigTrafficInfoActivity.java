/*
 * Shows traffic items from code "CMS01" in a pull-to-refresh, load-more list. Only items whose
 * source equals the "type" intent extra are kept, and the same extra picks the title. Results are
 * cached as JSON in the "EachInfo" preferences under type + "_gslistcache", so each type has its
 * own cache and page counter. onCreate builds the list and Handler in initwite, then makes the
 * first fetch with getNewsInfosten, which shows the cache if one exists and the fresh response
 * otherwise. Later pulls and load-mores go through getNewsInfos and inintdata, which post filtered
 * lists to the Handler to replace or append; tapping a row opens NewsConnectActivity.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.CustomListAdapter;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.domain.ExitApp;
import com.fenravex.pojo.NesInfo;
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

/**
 * @typename: HigTrafficInfoActivity
 * 
 * @function: 显示交通信息
 */
public class HigTrafficInfoActivity extends Activity {
	private RefreshListView mListview;

	private int pagesize = 10;
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private ToastView toastView;
	private List<NesInfo> newslistdata;
	private CustomListAdapter customListAdapter;
	private SharedPreferences sp;
	private Gson gson;
	/**
	 * type and tp hold the same "type" extra: type builds preference keys, while tp is compared
	 * with each item's source.
	 */
	private String type;
	private String tp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题。
		setContentView(R.layout.index_activity_trafficinfo_gaosu);
		ExitApp.getInstance().addActivity(this);
		tp = getIntent().getStringExtra("type");
		// The activity needs the "type" extra: "1" gives the first title and any other value the
		// second; without the extra, tp is null when equals is called on it.
		if (tp.equals("1")) {
			ViewUtil.modifyTitle(this, "交警发布", listener);
		} else {
			ViewUtil.modifyTitle(this, "网友爆料", listener);
		}
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		toastView.initToast(R.string.getdataing, Toast.LENGTH_SHORT);
		newslistdata = new ArrayList<NesInfo>();
		type = getIntent().getStringExtra("type");
		// initwite must run before getNewsInfosten, because the first-load callback writes to
		// customListAdapter.
		initwite();
		getNewsInfosten(1, pagesize, 0);

	}

	public void initwite() {
		mListview = (RefreshListView) findViewById(R.id.xListView);
		customListAdapter = new CustomListAdapter(HigTrafficInfoActivity.this,
				newslistdata);
		mListview.setAdapter(customListAdapter);

		final Handler _Handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LOAD_DATA_FINISH:
					// A String object is an error text from getNewsInfos: only the load-more
					// footer is closed, and the list and cache are kept.
					if (msg.obj instanceof String) {
						mListview.onLoadMoreComplete();
						toastView.initToast(msg.obj.toString(),
								Toast.LENGTH_SHORT);
					} else {
						if (customListAdapter != null) {
							// Appends the filtered page and rewrites this type's cache with the
							// whole list, so from then on the cache holds only items of this
							// source.
							customListAdapter.data
									.addAll((ArrayList) msg.obj);
							customListAdapter.notifyDataSetChanged();
							sp.edit()
									.putString(
											type + "_gslistcache",
											gson.toJson(customListAdapter.data))
									.commit();
						}
						mListview.onLoadMoreComplete();
						// An empty filtered page switches the footer to the last-data text; a page
						// where no item matches tp counts as empty too.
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
							// Refresh replaces the rows with the filtered page 1 and caches just
							// that page.
							customListAdapter.data = (ArrayList) msg.obj;
							customListAdapter.notifyDataSetChanged();
							sp.edit()
									.putString(type + "_gslistcache",
											gson.toJson(msg.obj)).commit();
						}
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
				// Always asks for page 1 with ptype 0; unlike load-more, it does not read the
				// stored page counter.
				getNewsInfos(1, pagesize, 0, _Handler);
			}
		});

		mListview.setOnLoadListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The page number is read from the key that getNewsInfos passes to MHandler, one per
				// type like the cache. The default of 1 makes the first load-more ask for page 2.
				int page = sp.getInt(type + "_gslistcachepage", 1);
				getNewsInfos(page + 1, pagesize, 1, _Handler);
			}
		});

		mListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows with a negative id are ignored.
				if (id >= 0) {
					// The data index is the position minus one, so the row at position 1 opens
					// item 0.
					NesInfo item = customListAdapter.data.get(position - 1);
					Intent intent = new Intent(HigTrafficInfoActivity.this,
							NewsConnectActivity.class);
					intent.putExtra("newsid", item.getNewsID() + ""); // 传递新闻编号
					intent.putExtra("newstitle", item.getTitle() + ""); // 传递新闻标题
					startActivity(intent);
				}
			}
		});

		mListview.setCanLoadMore(true);
		mListview.setCanRefresh(true);
		mListview.setAutoLoadMore(true);
		mListview.setMoveToFirstItemAfterRefresh(true); // 刷新完成后，始终定位到第一条数据。
		mListview.setDoRefreshOnUIChanged(false); // 如果没有网络，在切换到当前Acitity的时候，不进行刷新数据。

	}

	/*
	 * 点击监听事件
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

	/**
	 * @function: 显示网络数据
	 */
	public void getNewsInfosten(int pageindex, int pagesize, int ptype) {
		// First load: results go straight to the adapter rather than through the Handler, and
		// MHandler gets null as its page key, where getNewsInfos passes type + "_gslistcachepage".
		WebServiceUtil webServiceUtil = new WebServiceUtil(this);
		String temp = webServiceUtil.getGaoSuData(this, "CMS01", pageindex,
				pagesize);
		System.out.println(temp);
		new MHandler(this, temp, sp,
				new MHandler.DataCallBack() {
					@SuppressWarnings("unused")
					public void returnMessage(android.os.Message message) {
						Bundle bundle = message.getData();
						if (bundle != null) {
							String re = bundle.getString("data");
							System.out.println(re);
							switch (message.what) {
							case 1:
								// With a cache present, the cached list is shown filtered by tp,
								// and the fresh response is neither shown nor saved.
								String cache = sp.getString(type
										+ "_gslistcache", "");
								System.out.println(cache);
								if (!cache.equals("")) {
									List<NesInfo> _List = gson
											.fromJson(
													cache,
													new TypeToken<List<NesInfo>>() {
													}.getType());
									List<NesInfo> JjfabuList3 = new ArrayList<NesInfo>();
									for (NesInfo nesInfo : _List) {
										if (nesInfo.getSource().equals(tp)) {
											JjfabuList3.add(nesInfo);
										}
									}
									customListAdapter.data = JjfabuList3;
									customListAdapter.notifyDataSetChanged();
								} else {
									// Without a cache, the response is parsed as a list of NesInfo
									// and matching items are added to newslistdata. The raw,
									// unfiltered response is saved as the cache, so later reads
									// filter it again by tp.
									List<NesInfo> _List = gson
											.fromJson(
													re,
													new TypeToken<List<NesInfo>>() {
													}.getType());
									for (NesInfo nesInfo : _List) {
										if (nesInfo.getSource().equals(tp)) {
											newslistdata.add(nesInfo);
										}
									}
									customListAdapter.notifyDataSetChanged();
									Editor editor = sp.edit();
									editor.putString(type + "_gslistcache", re);
									editor.commit();
								}
								break;
							default:
								// Other codes fall back to the cache, filtered by tp; an empty
								// cache leaves the list as it is.
								String cache2 = sp.getString(
										type + "_gslistcache", "");
								if (!cache2.equals("")) {
									List<NesInfo> _List = gson
											.fromJson(
													cache2,
													new TypeToken<List<NesInfo>>() {
													}.getType());
									List<NesInfo> JjfabuList3 = new ArrayList<NesInfo>();
									for (NesInfo nesInfo : _List) {
										if (nesInfo.getSource().equals(tp)) {
											JjfabuList3.add(nesInfo);
										}
									}
									customListAdapter.data = JjfabuList3;
									customListAdapter.notifyDataSetChanged();
								}
								break;
							}
						}
					}

					@Override
					public void dataLoaded(String data) {
					}
				}, null, pageindex);
	}

	/**
	 * @function: 显示网络数据
	 */
	public void getNewsInfos(int pageindex, int pagesize, int ptype,
			Handler pHandler) {
		// Same request as getNewsInfosten, with the outcome routed to pHandler by ptype.
		WebServiceUtil webServiceUtil = new WebServiceUtil(this);
		String temp = webServiceUtil.getGaoSuData(this, "CMS01", pageindex,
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
								inintdata(re, pHandler, ptype);
								break;
							default:
								// ptype 0 reports the "msg" text as a refresh result and 1 as a
								// load-more result; any other value sends nothing.
								if (ptype == 0) {
									Message _Msg = pHandler
											.obtainMessage(
													HigTrafficInfoActivity.REFRESH_DATA_FINISH,
													bundle.getString("msg"));
									pHandler.sendMessage(_Msg);
								} else if (ptype == 1) {
									Message _Msg = pHandler.obtainMessage(
											HigTrafficInfoActivity.LOAD_DATA_FINISH,
											bundle.getString("msg"));
									pHandler.sendMessage(_Msg);
								}
							}
						}
					}

					@Override
					public void dataLoaded(String data) {
					}
				}, type + "_gslistcachepage", pageindex);
	}

	/**
	 * The response here is itself a JSON array of NesInfo. Items pass only when getSource() equals
	 * tp, so a page of 10 with 4 matching items posts 4.
	 */
	public void inintdata(String re, Handler pHandler, int ptype) {
		List<NesInfo> _List = gson.fromJson(re, new TypeToken<List<NesInfo>>() {
		}.getType());
		List<NesInfo> Jjfabu_List = new ArrayList<NesInfo>();
		for (NesInfo nesInfo : _List) {
			if (nesInfo.getSource().equals(tp)) {
				Jjfabu_List.add(nesInfo);
			}
		}
		// ptype picks the message code, and the filtered list travels in msg.obj.
		if (ptype == 0) {
			Message _Msg = pHandler.obtainMessage(
					HigTrafficInfoActivity.REFRESH_DATA_FINISH, Jjfabu_List);
			pHandler.sendMessage(_Msg);

		} else if (ptype == 1) {
			Message _Msg = pHandler.obtainMessage(
					HigTrafficInfoActivity.LOAD_DATA_FINISH, Jjfabu_List);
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
