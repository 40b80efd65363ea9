/*
 * Shows a paged list of road-condition news for the road passed in the "roadId" extra, with
 * pull-to-refresh, load-more and a report button that needs a login. The first load goes through
 * getNewsInfosten, which fills the adapter either from a SharedPreferences cache or from the web
 * response. Refresh and load-more go through getNewsInfos and inintdata, which post their result
 * to the Handler built in initwite. Both paths share the cache key roadId+"_gsroadsinfos", which
 * holds the shown list as JSON, so the cached copy follows whatever the list last displayed.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class GaoSuDetailed extends Activity implements View.OnClickListener{
	private Gson gson;
	private CustomListAdapter customListAdapter;// 自定义数据适配器
	private RefreshListView mListview;// 自定义上拉刷新下拉加载的listview
	private List<NesInfo> newslistdata;// listview数据
	/**
	 * Message codes for the Handler in initwite. The message object is either a list of NesInfo on
	 * success or a String error text on failure.
	 */
	private static final int LOAD_DATA_FINISH = 10;// 加载更多（onLoadMore）结束
	private static final int REFRESH_DATA_FINISH = 11;// 刷新（onRefresh）结束
	private Button shangbao;
	/**
	 * Page size sent with every request, so each page holds up to 10 items.
	 */
	private int pagesize = 10;// 每页记录数
	private TextView texviewShowinfo;
	private TextView textViewno;
	private TextView textviewyes;
	private TextView textviewOnly;
	/**
	 * Dialog width in pixels, set in onCreate and applied in showLoginDialog.
	 */
	private int width;
	private String tp;
	private ToastView toastView;
	private SharedPreferences sp;
	/**
	 * Sent with each request and used as the prefix of both cache keys.
	 */
	private String roadId;
	private String roadName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaosu_detailed);
		ExitApp.getInstance().addActivity(this);
		tp = getIntent().getStringExtra("type");
		ViewUtil.modifyTitle(this, "路况信息", listener);
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		toastView.initToast(R.string.getdataing, Toast.LENGTH_SHORT);
		roadId = getIntent().getStringExtra("roadId");
		roadName = getIntent().getStringExtra("roadName");
		newslistdata = new ArrayList<NesInfo>();
		// initwite must run before the first load, because the load's callback uses
		// customListAdapter.
		initwite();
		// First page, index 1. The ptype argument is 0.
		getNewsInfosten(1, pagesize, 0);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		// Integer division comes first, so a 1082-pixel display gives 1082/5=216, then 216*4=864.
		width = width / 5 * 4;
		shangbao = (Button)findViewById(R.id.gaosu_shangbao_id);
		shangbao.setOnClickListener(this);
	}
	public void initwite() {
		mListview = (RefreshListView) findViewById(R.id.gaosumorelist);
		customListAdapter = new CustomListAdapter(this, newslistdata);// 自定义数据适配器
		mListview.setAdapter(customListAdapter);
		// Created on the UI thread with the no-argument constructor, so messages from the request
		// callbacks are handled on that thread, where the adapter and views can be touched.
		final Handler _Handler = new Handler() {// 刷新的handler
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case LOAD_DATA_FINISH:
							// A String here is the error text from getNewsInfos. The footer is
							// hidden and the text is toasted, and the list is left unchanged.
							if(msg.obj instanceof String){
								mListview.onLoadMoreComplete();// 加载更多完成，让addFooterView布局隐藏
								toastView.initToast(msg.obj.toString(), Toast.LENGTH_SHORT);
								break;
							}
							// 加载更多（onLoadMore）传递过来的是listviewdata
							if (customListAdapter != null) {
								customListAdapter.data.addAll((ArrayList<NesInfo>) msg.obj);
								customListAdapter.notifyDataSetChanged();
								// Stores the whole accumulated list, not just the new page, so the
								// cache holds every page loaded so far.
								sp.edit().putString(roadId+"_gsroadsinfos", gson.toJson(customListAdapter.data)).commit();
							}
							mListview.onLoadMoreComplete();// 加载更多完成，让addFooterView布局隐藏
							// An empty page means the server has nothing more, so the footer shows
							// the last-data text.
							if (((ArrayList<NesInfo>) msg.obj).size() <= 0) {
								TextView _TextView = (TextView) findViewById(R.id.load_more);
								_TextView.setText(R.string.p2refresh_refresh_lastdata);
							}
							break;
						case REFRESH_DATA_FINISH:
							if(msg.obj instanceof String){
								mListview.onRefreshComplete();// 刷新完成，让addHeaderView布局隐藏
								toastView.initToast(msg.obj.toString(), Toast.LENGTH_SHORT);
								break;
							}
							if (customListAdapter != null) {
								// Refresh replaces the list instead of appending. After three
								// pages (30 items), a refresh leaves only the 10 items of page 1.
								customListAdapter.data = (ArrayList<NesInfo>) msg.obj;
								customListAdapter.notifyDataSetChanged();
								sp.edit().putString(roadId+"_gsroadsinfos", gson.toJson(msg.obj)).commit();
							}
							mListview.onRefreshComplete();// 刷新完成，让addHeaderView布局隐藏
							TextView _TextView = (TextView) findViewById(R.id.load_more);
							// Resets the footer text, which a previous empty page may have
							// changed.
							_TextView.setText(R.string.p2refresh_end_load_more);
							break;
						}
					}
				};
		mListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getNewsInfos(1, pagesize, 0, _Handler);// 刷新，新闻列表类新闻查询
			}
		});
		mListview.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Reads the page count under the same key that getNewsInfos hands to MHandler. The
				// default is 1, so the first load-more asks for page 2.
				int page = sp.getInt(roadId+"_gsroadsinfospages", 1);
				getNewsInfos(page + 1, pagesize, 1, _Handler);// 加载更多，新闻列表类新闻查询
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (id >= 0) {
					// The position counts the list's header row, so 1 is subtracted to index into
					// the adapter data.
					NesInfo item =  customListAdapter.data.get(position - 1);
					Intent intent = new Intent(GaoSuDetailed.this,
							NewsConnectActivity.class);
					intent.putExtra("newsid", item.getNewsID() + "");
					intent.putExtra("newstitle", item.getTitle() + "");
					startActivity(intent);					
				}
			}
		});
		mListview.setCanLoadMore(true);// 设置支持加载更多
		mListview.setCanRefresh(true);// 设置支持刷新
		mListview.setAutoLoadMore(true);// 设置自动加载更多，为false时，划到底部出现加载更多按钮不会自动加载
		mListview.setMoveToFirstItemAfterRefresh(true);  //刷新完成后，直接移到第一条数据
		mListview.setDoRefreshOnUIChanged(false);
	}
	public void getNewsInfosten(int pageindex, int pagesize, final int ptype) {
		// Builds the request for list "CMS05" at the given page. MHandler then runs it and reports
		// through the callback. No page key is passed here, unlike getNewsInfos.
		String temp = new WebServiceUtil(GaoSuDetailed.this).getGaosuList(
				GaoSuDetailed.this, "CMS05", pageindex, pagesize, roadId);
		System.out.println(temp);
		new MHandler(GaoSuDetailed.this, temp, sp, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {
				Bundle bundle;
				bundle = message.getData();
				String re;
				if (bundle != null) {
					re = bundle.getString("data");
					System.out.println(re);
					switch (message.what) {
					case 1: // 接口调用成功
						// On success, a non-empty cache wins over the fresh response. The response
						// is parsed and stored only when nothing is cached for this road yet.
						String cachedJson = sp.getString(roadId+"_gsroadsinfos", "");
						System.out.println(cachedJson);
						if(!cachedJson.equals("")){
							List<NesInfo> compList4 = gson.fromJson(cachedJson, new TypeToken<List<NesInfo>>(){}.getType());
							// The cached items are copied into a new list, which then replaces the
							// adapter's data.
							List<NesInfo> JjfabuList3 = new ArrayList<NesInfo>();
							for(NesInfo jj: compList4){
								JjfabuList3.add(jj);
							}
							customListAdapter.data = JjfabuList3;
							customListAdapter.notifyDataSetChanged();
						}else{
							List<NesInfo> compList = gson.fromJson(re, new TypeToken<List<NesInfo>>(){}.getType());
							for(NesInfo jj: compList){
								// newslistdata is the list the adapter was built with, so
								// appending to it changes what the list shows.
								newslistdata.add(jj);
							}
							customListAdapter.notifyDataSetChanged();
							sp.edit().putString(roadId+"_gsroadsinfos", re).commit();
						}
						break;
					case 2: // webservice接口调用失败
						// A code of 2 carries an error text under "msg", which is toasted. Nothing
						// is shown from the cache.
						toastView.initToast(bundle.getString("msg"), Toast.LENGTH_SHORT);
						break;
					default: // 其他情况读取缓存
						// Any other code falls back to the cache. An empty cache leaves the list
						// as it was.
						String cachedJson2 = sp.getString(roadId+"_gsroadsinfos", "");
						if(!cachedJson2.equals("")){
							List<NesInfo> compList4 = gson.fromJson(cachedJson2, new TypeToken<List<NesInfo>>(){}.getType());
							List<NesInfo> JjfabuList3 = new ArrayList<NesInfo>();
							for(NesInfo jj: compList4){
								JjfabuList3.add(jj);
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
	// 刷新，是上拉加载，下拉刷新，操作
	public void getNewsInfos(int pageindex, int pagesize, final int ptype,
			final Handler pHandler) {// pHandler为initwite中创建的刷新handler
		// Same request as getNewsInfosten. Here the page key is passed to MHandler, and that key
		// is what onLoadMore reads.
		String temp = new WebServiceUtil(GaoSuDetailed.this).getGaosuList(
				GaoSuDetailed.this, "CMS05", pageindex, pagesize, roadId);
		System.out.println(temp);
		new MHandler(GaoSuDetailed.this, temp, sp, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {
				Bundle bundle;
				bundle = message.getData();
				String re;
				if (bundle != null) {
					re = bundle.getString("data");
					System.out.println(re);
					switch (message.what) {
					case 1: // 接口调用成功
						// Success parses the response and posts it to pHandler through inintdata.
						inintdata(re, pHandler,ptype);
						break;
					default: // 调用失败，把错误信息传给handler
						// Any non-success code forwards the "msg" text as a String, which the
						// Handler treats as an error. A ptype other than 0 or 1 posts nothing.
						if(ptype==0){
							Message _Msg = pHandler.obtainMessage(REFRESH_DATA_FINISH,bundle.getString("msg"));
							pHandler.sendMessage(_Msg);
						}else if(ptype==1){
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
		},roadId+"_gsroadsinfospages", pageindex);
	}
	//实现解析原理同上
	public void inintdata(String re, Handler pHandler, int ptype){
		// Parses a JSON array of NesInfo and copies it into a fresh list, which is posted as the
		// message object.
		List<NesInfo> _List = gson.fromJson(re, new TypeToken<List<NesInfo>>(){}.getType());
		List<NesInfo> Jjfabu_List = new ArrayList<NesInfo>();
		for(NesInfo jj:_List){
			Jjfabu_List.add(jj);
		}
		// A ptype of 0 means refresh and a ptype of 1 means load-more. Any other value posts
		// nothing.
		if(ptype==0){
			Message _Msg = pHandler.obtainMessage(REFRESH_DATA_FINISH,Jjfabu_List);
			pHandler.sendMessage(_Msg);// 下拉刷新传递过去给handle的message是listviewdata
		}else if(ptype==1){
			Message _Msg = pHandler.obtainMessage(LOAD_DATA_FINISH,Jjfabu_List);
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
		switch(v.getId()){
		case R.id.gaosu_shangbao_id:
			System.out.println(roadId);
			// Status defaults to 1. Only a stored value above 1 opens the report screen with this
			// road's id and name. Otherwise the login prompt is shown.
			int status = sp.getInt("Status", 1);
			if(status>1){
				Intent intent = new Intent(this,HigLuKuangShangbaoActivity.class);
				intent.putExtra("roadId", roadId);
				intent.putExtra("roadName", roadName);
				startActivity(intent);
			}else{
				showLoginDialog().show();
			}
			break;
		}
	}
	public Dialog showLoginDialog() {
		// This call must come first, because it assigns texviewShowinfo, textViewno and
		// textviewyes, which are used below.
		View layout = getDialogContentView(false);
		texviewShowinfo.setText(R.string.whetherlogin);
		final Dialog dialog = new Dialog(this, R.style.CustomDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		// The back key closes the dialog, but a tap outside it does not.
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
		// Confirming closes the dialog and opens the login screen. The "no" button only dismisses
		// it.
		textviewyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				startActivity(new Intent(GaoSuDetailed.this,LoginActivity.class));
			}
		});
		return dialog;
	}
	/**
	 * Inflates the dialog layout and stores its text views in fields. When isone is true, only the
	 * single confirm button is visible. This file calls it with false, keeping the yes/no pair.
	 */
	public View getDialogContentView(boolean isone) {
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		texviewShowinfo = (TextView) layout.findViewById(R.id.dialog_showmessage);
		textViewno = (TextView) layout.findViewById(R.id.dialog_no);
		textviewyes = (TextView) layout.findViewById(R.id.dialog_yes);
		textviewOnly = (TextView) layout.findViewById(R.id.dialog_sure);
		if (isone) {
			textviewOnly.setVisibility(View.VISIBLE);
			textViewno.setVisibility(View.GONE);
			textviewyes.setVisibility(View.GONE);
		}
		return layout;
	}
	/**
	 * Listener for the title bar set up through modifyTitle. Its back button closes this screen.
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
