/*
 * Shows a paged news list restricted to entries whose source is "2", backed by a SharedPreferences
 * cache under "wynewsinfos". onCreate fills the list from getNewsInfosten, which prefers the
 * cached JSON over the fresh response. Pull-to-refresh and load-more go through getNewsInfos and
 * inintdata, which post REFRESH_DATA_FINISH or LOAD_DATA_FINISH to a Handler that replaces or
 * appends the adapter data and rewrites the cache. A report button and a login dialog open other
 * activities.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.CustomListAdapter;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.pojo.NesInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.customllist.RefreshListView;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 概要：网友发布资讯界面
 */
public class WyFbuNewsAcitvity extends Activity implements OnClickListener{
	/**
	 * Reset to 1 on refresh but never read for paging; load-more takes its page number from the
	 * "wynewsinfospage" preference instead.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	private RefreshListView mListview;
	private CustomListAdapter customListAdapter;
	private List<NesInfo> newslistdata;
	private Gson gson;
	/**
	 * Handler message codes: a String in msg.obj is an error text to toast, anything else is a
	 * list of NesInfo.
	 */
	private final static int LOAD_DATA_FINISH = 10;// 上拉获取新添加的数据
	private final static int REFRESH_DATA_FINISH = 11;// 下拉刷新数据
	private SharedPreferences sp;
	private ToastView toastView;
	/**
	 * Dialog width: four fifths of the screen width, set in onCreate and applied in
	 * showLoginDialog.
	 */
	private int width;
	private Button shangbao;
	
	/**
	 * These four views are assigned only by getDialogContentView, so it must run before they are
	 * used.
	 */
	private TextView texviewShowinfo; // 提示
	private TextView textViewno; // 否
	private TextView textviewyes; // 是
	private TextView textviewOnly; // 成功提示
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_wy_listview);
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		// "EachInfo" holds the cached list JSON ("wynewsinfos") and the last page number
		// ("wynewsinfospage").
		sp = this.getSharedPreferences("EachInfo", MODE_PRIVATE);
		toastView.initToast(R.string.getdataing, Toast.LENGTH_SHORT);
		newslistdata = new ArrayList<NesInfo>();
		ViewUtil.modifyTitle(this, "网友发布", listener);
		
		getNewsInfosten(1, pagesize, 0);
		
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		// Dividing first truncates, e.g. 1081 / 5 = 216, times 4 = 864 pixels.
		width = width / 5 * 4;
		shangbao = (Button) findViewById(R.id.shilei_shangbao_id);
		shangbao.setOnClickListener(this);
		/**
		 * 拿到自定义的Listview
		 */
		mListview = (RefreshListView) findViewById(R.id.xListView);
		/**
		 * Listview的数据适配器 填充数据到屏幕
		 */
		customListAdapter = new CustomListAdapter(this, newslistdata);
		mListview.setAdapter(customListAdapter);
		/**
		 * 监听数据加载（刷新，加载更多）
		 */
		final Handler _Handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				/**
				 * 下拉刷新数据
				 */
				case REFRESH_DATA_FINISH:
					// A String here is the server's "msg" text from the default branch of
					// getNewsInfos; the list is left unchanged.
					if (msg.obj instanceof String) {
						mListview.onRefreshComplete();
						toastView.initToast(msg.obj.toString(),  Toast.LENGTH_SHORT);
					} else {
						if (customListAdapter != null) {
							// Refresh replaces the whole list, and the filtered first page becomes
							// the new cache.
							customListAdapter.data = (ArrayList<NesInfo>) msg.obj;
							customListAdapter.notifyDataSetChanged();
							sp.edit()
									.putString(
											"wynewsinfos",
											gson.toJson(((ArrayList<NesInfo>) msg.obj)))
									.commit();
						}
						mListview.onRefreshComplete();
						((TextView) findViewById(R.id.load_more))
								.setText(R.string.p2refresh_end_load_more);
					}
					break;
				/**
				 * 上拉获取新添加的数据
				 */
				case LOAD_DATA_FINISH:
					if (msg.obj instanceof String) {
						mListview.onLoadMoreComplete();
						toastView.initToast(msg.obj.toString(),  Toast.LENGTH_SHORT);
					} else {
						if (customListAdapter != null) {
							// Load-more appends, so the cache is rewritten from the full
							// accumulated adapter list, not just the new page.
							customListAdapter.data.addAll(
									(ArrayList<NesInfo>) msg.obj);
							customListAdapter.notifyDataSetChanged();
							sp.edit()
									.putString(
											"wynewsinfos",
											gson.toJson((customListAdapter
													.data)))
									.commit();
						}
						mListview.onLoadMoreComplete();
						// An empty page means nothing is left, so the footer switches to the "last
						// data" text.
						if ((((ArrayList<NesInfo>) msg.obj).size() <= 0)) {
							((TextView) findViewById(R.id.load_more))
									.setText(R.string.p2refresh_refresh_lastdata);
						}
					}
					break;
				}
			}
		};
		// 下拉刷新监听事件
		mListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			public void onRefresh() {
				// A refresh always requests page 1 with ptype 0, which routes the result to
				// REFRESH_DATA_FINISH.
				pageindex = 1;
				getNewsInfos(1, pagesize, 0, _Handler);
			}
		});
		// 上拉加载监听事件
		mListview.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {

			public void onLoadMore() {
				// Page defaults to 1 when nothing is stored, so the first load-more asks for page
				// 2; "wynewsinfospage" is the key getNewsInfos hands to MHandler.
				int savedPage = sp.getInt(
						"wynewsinfospage", 1);
				getNewsInfos(savedPage + 1, pagesize, 1, _Handler);
			}
		});

		// item点击监听事件
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// 点击头部、底部栏无效
				if (id >= 0) {
					// The data index is the list position minus one, so position 1 opens the first
					// item; negative ids are rejected by the check above.
					NesInfo _NesInfo = customListAdapter.data.get(
							position - 1);
					
					Intent intent = new Intent(WyFbuNewsAcitvity.this,
							NewsConnectActivity.class);
					intent.putExtra("newsid",
							_NesInfo.getNewsID() + "");
					intent.putExtra("newstitle", _NesInfo.getTitle() + "");
					startActivity(intent);

				}
			}
		});
		// Enables both pull-to-refresh and automatic load-more; refreshes scroll back to the first
		// item.
		mListview.setCanLoadMore(true);
		mListview.setCanRefresh(true);
		mListview.setAutoLoadMore(true);
		mListview.setMoveToFirstItemAfterRefresh(true);
		mListview.setDoRefreshOnUIChanged(false);

	}
	
	/**
	 * 请求资讯数据并加载到缓存
	 * @param pageindex
	 * @param pagesize
	 * @param ptype
	 */
	public void getNewsInfosten(int pageindex,int pagesize, final int ptype){
		// Always fetches the "CMS01" channel; the ptype argument is not used by this method.
		WebServiceUtil webServiceUtil = new WebServiceUtil(this);
		String temp = webServiceUtil.getShiNeiData(this,"CMS01",pageindex,pagesize);
		System.out.println(temp);
		new MHandler(this, temp, sp, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {
				Bundle bundle = message.getData();
				if (bundle != null) {
					String re = bundle.getString("data");
					System.out.println(re);			
					switch (message.what) {
					case 1: //处理缓存
						String tempcach = sp.getString("wynewsinfos", "");
						System.out.println(tempcach);
						// When a cache exists it wins: the cached list is filtered and shown, and
						// the fresh response in re is neither displayed nor cached.
						if(!tempcach.equals("")){
							//显示缓存数据
								List<NesInfo> compList3 = gson.fromJson(tempcach,
										new TypeToken<List<NesInfo>>() {
										}.getType());
								List<NesInfo> JjfabuList3 = new ArrayList<NesInfo>();
								for(NesInfo nesInfo :  compList3){
									if(nesInfo.getSource().equals("2")){
										JjfabuList3.add(nesInfo);
									}
								}
								customListAdapter.data = JjfabuList3;
								customListAdapter.notifyDataSetChanged();
							break;
						}
						
						// 获取datalist，并更新视图
						List<NesInfo> compList = gson.fromJson(re,
								new TypeToken<List<NesInfo>>() {
								}.getType());
						// Without a cache, filtered items are added to newslistdata, the list
						// given to the adapter at creation, and the raw unfiltered response is
						// stored as the cache.
						for(NesInfo nesInfo :  compList){
							if(nesInfo.getSource().equals("2")){
								newslistdata.add(nesInfo);
							}
						}
						
						customListAdapter.notifyDataSetChanged();
						// 更新缓存
						sp.edit()
								.putString(
										"wynewsinfos",
										re).commit();
						break;

					// Any result code other than 1 falls back to the cached list, if one exists;
					// with no cache the screen stays as it is.
					default:
						
						String tempcach2 = sp.getString("wynewsinfos", "");
						if(!tempcach2.equals("")){
							//显示缓存数据
								List<NesInfo> compList4 = gson.fromJson(tempcach2,
										new TypeToken<List<NesInfo>>() {
										}.getType());
								List<NesInfo> JjfabuList3 = new ArrayList<NesInfo>();
								for(NesInfo nesInfo :  compList4){
									if(nesInfo.getSource().equals("2")){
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
	 * 请求资讯数据
	 */
	public void getNewsInfos(int pageindex,int pagesize, final int ptype,final Handler pHandler){
		WebServiceUtil webServiceUtil = new WebServiceUtil(this);
		// Same request as getNewsInfosten, but results go through pHandler instead of updating the
		// adapter directly.
		String temp = webServiceUtil.getShiNeiData(this,"CMS01",pageindex,pagesize);
		System.out.println(temp);
		new MHandler(this, temp, sp, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {
				Bundle bundle = message.getData();
				if (bundle != null) {
					String re = bundle.getString("data");
					System.out.println(re);			
					switch (message.what) {
					case 1:
						inintdata(re,pHandler,ptype);
						break;
					default:
						// ptype picks the Handler message: 0 for refresh, 1 for load-more; any
						// other value sends nothing.
						if (ptype == 0) {
							Message _Msg = pHandler.obtainMessage(
									REFRESH_DATA_FINISH, bundle.getString("msg"));
							pHandler.sendMessage(_Msg);
						} else if (ptype == 1) {
							Message _Msg = pHandler.obtainMessage(
									LOAD_DATA_FINISH,
									bundle.getString("msg"));
							pHandler.sendMessage(_Msg);
						}
						break;
					}
				}
			}

			@Override
			public void dataLoaded(String data) {
			}
		}, "wynewsinfospage",pageindex);
	}
	
	/**
	 * Parses re as a NesInfo list, keeps only items whose source equals "2", and posts the result
	 * with the code chosen by ptype. Every cache reader filters by source the same way, so the raw
	 * JSON stored by getNewsInfosten and the filtered lists stored by the Handler display alike.
	 */
	public void inintdata(String re,Handler pHandler,int ptype){
		List<NesInfo> _List = gson.fromJson(re,
				new TypeToken<List<NesInfo>>() {
				}.getType());
		List<NesInfo> Jjfabu_List = new ArrayList<NesInfo>();
		for(NesInfo nesInfo :  _List){
			if(nesInfo.getSource().equals("2")){
				Jjfabu_List.add(nesInfo);
			}
		}
		if (ptype == 0) {
			Message _Msg = pHandler.obtainMessage(
					REFRESH_DATA_FINISH, Jjfabu_List);
			pHandler.sendMessage(_Msg);
		} else if (ptype == 1) {
			Message _Msg = pHandler.obtainMessage(
					LOAD_DATA_FINISH, Jjfabu_List);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shilei_shangbao_id:
			Intent intent = new Intent(this, LuKuangShangbaoActivity.class);
			startActivity(intent);
			break;
		}

	}

	// 登录提示dialog
	public Dialog showLoginDialog() {
		// Passing false keeps both yes and no buttons visible and assigns the dialog text fields
		// used below.
		View layout = getDialogContentView(false);
		texviewShowinfo.setText(R.string.whetherlogin);
		// 显示dialog
		final Dialog dialog = new Dialog(this, R.style.CustomDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		// The back key can still cancel the dialog, but touching outside it does not.
		dialog.setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = width;
		dialog.getWindow().setAttributes(lp);
		textViewno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		textviewyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Yes closes the dialog before opening LoginActivity; no only dismisses it.
				dialog.cancel();
				startActivity(new Intent(WyFbuNewsAcitvity.this, LoginActivity.class));
			}
		});
		return dialog;
	}
	
	/**
	 * 
	 * @return 获取dialog视图
	 */
	public View getDialogContentView(boolean isone) {
		// Each call inflates a new layout and reassigns all four dialog fields, so they always
		// refer to the most recently built dialog.
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		texviewShowinfo = (TextView) layout.findViewById(R.id.dialog_showmessage);
		textViewno = (TextView) layout.findViewById(R.id.dialog_no);
		textviewyes = (TextView) layout.findViewById(R.id.dialog_yes);
		textviewOnly = (TextView)layout.findViewById(R.id.dialog_sure);
		// Single-button mode shows only the confirm view and hides yes and no.
		if(isone){
			textviewOnly.setVisibility(LinearLayout.VISIBLE);
			textViewno.setVisibility(LinearLayout.GONE);
			textviewyes.setVisibility(LinearLayout.GONE);
		}
		return layout;
	}
	
	/**
	 * Handed to ViewUtil.modifyTitle in onCreate; the back button finishes this activity.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_pointButton:
				finish();
				break;
			}

		}
	};
	
}
