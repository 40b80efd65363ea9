/*
 * Shows a paged list of "zcfg" news items with pull-to-refresh and load-more, backed by the
 * "EachInfo" preferences. onCreateView starts the first load through initDataInfos, which shows
 * the cached "zcfginfo" JSON when present instead of the fetched page. Refresh and load-more go
 * through getDataInfos and inintdata. These post either a parsed list or error text to a Handler,
 * which updates the adapter and rewrites the cache. Each request passes its page to MHandler with
 * the key "zcfginfopage", and load-more reads that same preference to choose the next page.
 */
package com.fenravex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.CustomListTrafficeAdapter;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.pojo.NesInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.customllist.RefreshListView;
import com.fenravex.view.ui.NewsConnectActivity;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class ZcfgFragment extends Fragment {
	/**
	 * Handed to the adapter at creation; only the first-load path appends to it, while the other
	 * paths replace adapter.data, after which the two can differ.
	 */
	private List<NesInfo> flfglistdata;
	private RefreshListView lawsRegulationsView;
	private ToastView toastView;
	private CustomListTrafficeAdapter customGdListAdapter;
	private Activity mActivity;
	private SharedPreferences sp;
	private Gson gson;
	/**
	 * what codes for the Handler in onCreateView; a String obj means failure text and a list means
	 * data.
	 */
	private static final int LOAD_DATA_FINISH = 10; // 加载更多数据
	private static final int REFRESH_DATA_FINISH = 11; // 刷新数据
	private static final int LOAD_NO_INTERENT=12;

	private int pageindex = 1;
	/**
	 * Page size used by every request from this fragment.
	 */
	private int pagesize = 10;

	private View mview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(mActivity);
		sp = mActivity
				.getSharedPreferences("EachInfo", mActivity.MODE_PRIVATE);
		toastView.initToast(R.string.getdataing, Toast.LENGTH_SHORT);
		flfglistdata = new ArrayList<NesInfo>();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// 加载数据
		int savedPage=sp.getInt("zcfginfopage", 1);
		initDataInfos(savedPage, pagesize, 0, "zcfg");

		// Inflated with a null parent, so the container supplies no layout params.
		mview = inflater.inflate(R.layout.traffice_bszn_page_laws_regulations,null);
		// 配置 ListView
		lawsRegulationsView = (RefreshListView) mview.findViewById(R.id.bszn_listview_id);
		customGdListAdapter = new CustomListTrafficeAdapter(mActivity,flfglistdata);
		lawsRegulationsView.setAdapter(customGdListAdapter);
		/**
		 * 处理获取到的数据
		 */
		Handler _Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 刷新完成
				case REFRESH_DATA_FINISH:
					if (msg.obj instanceof String) {
						lawsRegulationsView.onRefreshComplete();
						toastView.initToast(msg.obj.toString(), Toast.LENGTH_SHORT);
					} else {
						if (customGdListAdapter != null) {
							// Refresh replaces the adapter data with the new page and caches just
							// that page.
							customGdListAdapter.data = (ArrayList<NesInfo>) msg.obj;
							customGdListAdapter.notifyDataSetChanged();
							sp.edit()
									.putString("zcfginfo",
											gson.toJson(msg.obj)).commit();
						}
						lawsRegulationsView.onRefreshComplete();
						TextView load_more=(TextView) mview.findViewById(R.id.load_more);
						load_more.setText(R.string.p2refresh_end_load_more);
					}
					break;
				// 加载更多完成
				case LOAD_DATA_FINISH:
					if (msg.obj instanceof String) {
						lawsRegulationsView.onLoadMoreComplete();
						toastView.initToast(msg.obj.toString(), Toast.LENGTH_SHORT);
					} else {
						if (customGdListAdapter != null) {
							// Load-more appends, then caches the whole combined list, so the cache
							// grows with each page.
							customGdListAdapter.data.addAll((ArrayList<NesInfo>) msg.obj);
							customGdListAdapter.notifyDataSetChanged();
							sp.edit()
									.putString("zcfginfo",gson.toJson(customGdListAdapter.data)).commit();
						}
						lawsRegulationsView.onLoadMoreComplete();
						// An empty page changes the footer to the last-data text; a non-empty page
						// leaves it unchanged.
						if(((ArrayList<NesInfo>) msg.obj).size()>0){
						}else{
							TextView load_more=(TextView) mview.findViewById(R.id.load_more);
							load_more.setText(R.string.p2refresh_refresh_lastdata);
							System.out.println(11111);
						}
					}
					
					break;
				case LOAD_NO_INTERENT:
					String aa=(String)msg.obj;
					System.out.println(aa);
				default:
					break;
				}
			}
		};

		// 刷新
		lawsRegulationsView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh request below passes page 1 as a literal.
				pageindex = 1;
				String datatype = "zcfg";
				getDataInfos(1, pagesize, 0, datatype, _Handler);
			}
		});
		// 加载更多
		lawsRegulationsView.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				String datatype = "zcfg";
				// Next page is the saved page plus one; for example, a saved 2 requests page 3.
				int savedPage=sp.getInt("zcfginfopage", 1);
				getDataInfos(savedPage + 1, pagesize, 1, datatype, _Handler);
			}
		});
		// 列表监听
		lawsRegulationsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// The position is reduced by one before indexing, so list rows are offset
						// by one from the data entries.
						if (id >= 0) { // 点击了列表
							NesInfo item = customGdListAdapter.data.get(position - 1);
							Intent intent = new Intent(mActivity,NewsConnectActivity.class);
							intent.putExtra("newsid", item.getNewsID()+"");
							intent.putExtra("newstitle", item.getTitle());
							startActivity(intent);
						}
					}
				});
		lawsRegulationsView.setCanLoadMore(true);// 加载更多开关
		lawsRegulationsView.setCanRefresh(true);// 刷新开关
		lawsRegulationsView.setAutoLoadMore(true);// 滑动最后是否继续加载
		// 刷新后是否移动到第一项
		lawsRegulationsView.setMoveToFirstItemAfterRefresh(true);
		// Set before the view is returned, together with the refresh and load-more switches above.
		lawsRegulationsView.setDoRefreshOnUIChanged(false);

		return mview;
	}

	/**
	 * 创建界面时获取数据
	 */
	public void initDataInfos(final int pageindex,final int pagesize,final int ptype,
			final String datatype) {
		// The ptype argument is not used here. Success with a non-empty cache shows the cache and
		// ignores the fetched page. Success with no cache appends the fetched items and caches the
		// raw JSON. Failure shows the cache if any and toasts msg.
		WebServiceUtil wsu = new WebServiceUtil(mActivity);
		String temp = wsu.getDataInfo(mActivity, "CMS03", pageindex, pagesize,
				datatype);
		new MHandler(mActivity, temp, sp, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {
				Bundle bundle = message.getData();
				if (bundle != null) {
					String re = bundle.getString("data");
					System.out.println(re);
					switch (message.what) {
					case 1:
						// 判断缓存中有没有
						String cache = sp.getString("zcfginfo", "");
						System.out.println(cache);
						if (!cache.equals("")) {
							List<NesInfo> compList3 = gson.fromJson(cache,
									new TypeToken<List<NesInfo>>() {
									}.getType());
							// Replaces the adapter's list, which is no longer flfglistdata after
							// this.
							customGdListAdapter.data = compList3;
							customGdListAdapter.notifyDataSetChanged();
						} else {
							// 初始化 第一页数据
							List<NesInfo> compList2 = gson.fromJson(re,
									new TypeToken<List<NesInfo>>() {
									}.getType());
							for (NesInfo nesInfo : compList2) {
								flfglistdata.add(nesInfo);
							}
							customGdListAdapter.notifyDataSetChanged();
							sp.edit().putString("zcfginfo", re).commit();
						}
						break;

					default:
						// 获取失败时从本地缓存加载
						String cache2 = sp.getString("zcfginfo", "");
						if (!cache2.equals("")) {
							List<NesInfo> compList4 = gson.fromJson(cache2,
									new TypeToken<List<NesInfo>>() {
									}.getType());
							customGdListAdapter.data = compList4;
							customGdListAdapter.notifyDataSetChanged();
						}
						toastView.initToast(bundle.getString("msg"), Toast.LENGTH_SHORT);
						break;
					}
				}
			}

			@Override
			public void dataLoaded(String data) {
			}
		}, "zcfginfopage", pageindex);
	}

	/**
	 * 刷新、加载更多时获取数据
	 * @param ptype 0刷新  1加载更多
	 */
	public void getDataInfos(final int pageindex, final int pagesize,final int ptype, 
			final String datatype, final Handler pHandler) {
		// Success goes to inintdata. Failure posts msg as a String under the refresh or load-more
		// code chosen by ptype, and any other ptype posts nothing.
		WebServiceUtil wsu = new WebServiceUtil(mActivity);
		String temp = wsu.getDataInfo(mActivity, "CMS03", pageindex, pagesize,datatype);
		new MHandler(mActivity, temp, sp, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {
				Bundle bundle = message.getData();
				if (bundle != null) {
					String re = bundle.getString("data");
					System.out.println(re);
					switch (message.what) {
					case 1:
						inintdata(re, pHandler, ptype);
						break;

					default:
						if (ptype == 0) {// 刷新
							Message _Msg = pHandler.obtainMessage(REFRESH_DATA_FINISH,bundle.getString("msg"));
							pHandler.sendMessage(_Msg);
						} else if (ptype == 1) {// 加载更多
							Message _Msg = pHandler.obtainMessage(LOAD_DATA_FINISH,bundle.getString("msg"));
							pHandler.sendMessage(_Msg);
						}
						break;
					}
				}
			}

			@Override
			public void dataLoaded(String data) {
			}
		}, "zcfginfopage", pageindex);
	}

	/**
	 * 初始化数据
	 */
	public void inintdata(String re, Handler pHandler, int ptype) {
		// Parses the page into a list and posts it with what 10 or 11 according to ptype; a ptype
		// other than 0 or 1 sends no message.
		List<NesInfo> _List = gson.fromJson(re, new TypeToken<List<NesInfo>>() {}.getType());
		if (ptype == 0) {
			Message _Msg = pHandler.obtainMessage(REFRESH_DATA_FINISH, _List);
			pHandler.sendMessage(_Msg);
		} else if (ptype == 1) {
			Message _Msg = pHandler.obtainMessage(LOAD_DATA_FINISH, _List);
			pHandler.sendMessage(_Msg);
		}
	}
}
