/*
 * Shows a pull-to-refresh list with automatic load-more of NesInfo items, fetched with request
 * code "CMS03" and type "bszn", and opens NewsConnectActivity for a tapped item. onCreateView
 * first requests the stored page through initDataInfos. It then connects the list's refresh and
 * load-more listeners to getDataInfos, whose MHandler callback parses the JSON in inintdata and
 * posts a message to the UI Handler built in onCreateView. All these paths share the "EachInfo"
 * preferences: "bszninfo" caches the list as JSON, and "bszninfopage" supplies the starting page
 * and the page that load-more builds on.
 */
package com.fenravex.fragment;

import android.app.Activity;
import android.content.Context;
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

public class BsznFragment extends Fragment {
	private Activity mActivity;
    private RefreshListView lawsRegulationsView;
    private CustomListTrafficeAdapter customGdListAdapter;
    private Gson gson;
    private ToastView toastView;
    private View mview;
    private SharedPreferences sp;
    /**
     * List given to the adapter at construction; initDataInfos appends fresh items to it, while
     * the refresh and cache paths assign a new list to customGdListAdapter.data instead.
     */
    private List<NesInfo> bsznlistdata;
	private int pagesize = 10;
	private int pageindex = 1;
	/**
	 * Message codes for the UI Handler: LOAD_DATA_FINISH and REFRESH_DATA_FINISH carry in obj
	 * either an error String or a parsed List<NesInfo>.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int LOAD_NO_INTERENT = 12;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(mActivity);
		// The "EachInfo" file holds the list cache under "bszninfo" and the page number under
		// "bszninfopage", which onCreateView and onLoadMore read.
		sp = mActivity.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		toastView.initToast(R.string.getdataing, Toast.LENGTH_SHORT);
		bsznlistdata = new ArrayList<NesInfo>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Starts from the stored page, default 1; the callback in initDataInfos updates
		// customGdListAdapter, which is only created a few lines below.
		int savedPage = sp.getInt("bszninfopage", 1);
		initDataInfos(savedPage, pagesize, 0, "bszn");
	    mview = inflater.inflate(R.layout.traffice_page_laws_regulations, null);
		lawsRegulationsView = (RefreshListView) mview.findViewById(R.id.lawsAndRegulationsView);
		
		customGdListAdapter = new CustomListTrafficeAdapter(mActivity,bsznlistdata);
		lawsRegulationsView.setAdapter(customGdListAdapter);
		// Created on the main thread during onCreateView, so handleMessage runs there and can
		// touch the list view; the type of obj tells failure (a String message) from success (a
		// parsed list).
		Handler _Handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LOAD_DATA_FINISH:
					if(msg.obj instanceof String){//获取数据失败
						
						lawsRegulationsView.onLoadMoreComplete();
						toastView.initToast(msg.obj.toString(), Toast.LENGTH_SHORT);
					}else{//获取数据成功
						if (customGdListAdapter != null) {
							// Appends the new page and recaches the whole accumulated list, so the
							// cache grows with each load-more; e.g. after two full pages of 10 it
							// holds 20 items.
							customGdListAdapter.data.addAll((ArrayList<NesInfo>) msg.obj);
							customGdListAdapter.notifyDataSetChanged();
							 sp.edit().putString("bszninfo", gson.toJson(customGdListAdapter.data)).commit();
						}
						lawsRegulationsView.onLoadMoreComplete();
						// An empty page means there is no further data, so the footer found by id
						// in mview switches to the last-data text.
						if (((ArrayList<NesInfo>) msg.obj).size()<=0) {
							((TextView)mview.findViewById(R.id.load_more)).setText(R.string.p2refresh_refresh_lastdata);
							System.out.println(11111);
						}
						
					}
					break;
				case REFRESH_DATA_FINISH:
					if(msg.obj instanceof String){//获取数据失败
						lawsRegulationsView.onRefreshComplete();
						toastView.initToast(msg.obj.toString(), Toast.LENGTH_SHORT);
					}else{
						if (customGdListAdapter != null) {// 刷新成功
							
							// Refresh replaces the list instead of appending, and the cache is
							// overwritten with only this first page; the footer is then reset to
							// the normal load-more text.
							customGdListAdapter.data = (ArrayList<NesInfo>) msg.obj;
							customGdListAdapter.notifyDataSetChanged();
							sp.edit().putString("bszninfo", gson.toJson(msg.obj)).commit();
						}						
						lawsRegulationsView.onRefreshComplete();
						((TextView)mview.findViewById(R.id.load_more)).setText(R.string.p2refresh_end_load_more);						
					}
				
					break;
		
				case LOAD_NO_INTERENT:
					
					String aa = (String) msg.obj;
					System.out.println(aa);
					break;
				default:
					break;
				}
			}
		
		};
		
		// 获取下拉刷新数据
		lawsRegulationsView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh always restarts at page 1 with ptype 0, which inintdata maps to
				// REFRESH_DATA_FINISH.
				pageindex = 1;
				String datatype = "bszn";
				getDataInfos(pageindex, pagesize, 0, datatype, _Handler);
				
			}
		});
		
		// 获取上拉加载数据
		lawsRegulationsView.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				String datatype = "bszn";
				// The next page is the stored "bszninfopage" plus one, so the default of 1 gives
				// page 2; this class never writes that key, and ptype 1 routes the result to
				// LOAD_DATA_FINISH.
				int savedPage = sp.getInt("bszninfopage", 1);
				getDataInfos(savedPage + 1, pagesize, 1, datatype, _Handler);
		
			}
		});
		
        lawsRegulationsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
				// The adapter index is taken as position minus one, so position 0 is treated as a
				// row ahead of the data; the news id is sent as a String extra.
				if (id >= 0) {
					
					NesInfo item = customGdListAdapter.data
							.get(position - 1);
					
					Intent intent = new Intent(mActivity,
							NewsConnectActivity.class);
					intent.putExtra("newsid", item.getNewsID()+"");
					intent.putExtra("newstitle", item.getTitle());
					startActivity(intent);
				}
			}
        });
        lawsRegulationsView.setCanLoadMore(true);
        lawsRegulationsView.setCanRefresh(true);
        lawsRegulationsView.setAutoLoadMore(true);
        lawsRegulationsView.setMoveToFirstItemAfterRefresh(true);
        lawsRegulationsView.setDoRefreshOnUIChanged(false);
		return mview;
	}
	
	/**
	 * 初始数据
	 */
	public void initDataInfos(int pageindex,int pagesize,final int ptype,String datatype){
		String temp ="";
		temp = new WebServiceUtil(mActivity).getDataInfo(mActivity, "CMS03", pageindex, pagesize, datatype);
		new MHandler(mActivity, temp,sp, new MHandler.DataCallBack() {
			
			@Override
			public void returnMessage(Message message) {
				Bundle bundle = message.getData();
				if (bundle != null) {
					String re = bundle.getString("data");
					System.out.println(re);
					switch (message.what) {
					// On success a non-empty cache wins: the cached list is shown and the fresh
					// response is discarded. Only with an empty cache is the response parsed,
					// appended to bsznlistdata and stored as the new cache.
					case 1:
						
						String cache = sp.getString("bszninfo", "");
						System.out.println(cache);
						if (!cache.equals("")) {
							// The anonymous TypeToken subclass keeps the generic type
							// List<NesInfo>, so Gson builds NesInfo elements.
							List<NesInfo> compList3 =gson.fromJson(cache, new TypeToken<List<NesInfo>>() {
							}.getType());  
							customGdListAdapter.data = compList3;
							customGdListAdapter.notifyDataSetChanged();
							return;
						}
						List<NesInfo> compList2 =gson.fromJson(re, new TypeToken<List<NesInfo>>() {
							}.getType());
						for(NesInfo nesInfo:compList2){						
							bsznlistdata.add(nesInfo);
						}
						customGdListAdapter.notifyDataSetChanged();
						 sp.edit().putString("bszninfo", re).commit();
						break;
					// Any other what value is a failure: the cached list, if there is one, is
					// shown, and the bundle's "msg" text is toasted.
					default:
						String cache2 = sp.getString("bszninfo", "");
						if (!cache2.equals("")) {
							List<NesInfo> compList4 =gson.fromJson(cache2, new TypeToken<List<NesInfo>>() {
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
		},"bszninfopage",pageindex);
	}
	
	/**
	 * 获取下拉刷新、上拉加载数据
	 */
	public void getDataInfos(int pageindex,int pagesize,final int ptype,String datatype,final Handler pHandler){
		// Sends the same request as initDataInfos, but results go to pHandler instead of updating
		// the adapter directly, so every list change from refresh or load-more happens in the UI
		// Handler.
		String temp ="";
		temp = new WebServiceUtil(mActivity).getDataInfo(mActivity, "CMS03", pageindex, pagesize, datatype);
		new MHandler(mActivity, temp,sp, new MHandler.DataCallBack() {
			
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
						// The failure text from the bundle is forwarded as a String obj; ptype
						// values other than 0 and 1 send no message.
						if (ptype==0) {//刷新
							Message _Msg = pHandler.obtainMessage(REFRESH_DATA_FINISH, bundle.getString("msg"));
							pHandler.sendMessage(_Msg);
						}else if(ptype==1){//加载更多
							Message _Msg = pHandler.obtainMessage(LOAD_DATA_FINISH, bundle.getString("msg"));
							pHandler.sendMessage(_Msg);
						}						
						break;
					}
				}
			}
			
			@Override
			public void dataLoaded(String data) {
				
			}
		},"bszninfopage",pageindex);
	}
	
	/**
	 * 处理并加载加载更多、刷新数据
	 */
	public void inintdata(String re,Handler pHandler,int ptype){
		// Parses the JSON array into NesInfo objects and posts the list as the message obj; the
		// handler tells it apart from an error because obj is not a String.
		List<NesInfo> _List = gson.fromJson(re, new TypeToken<List<NesInfo>>() {
			}.getType());
		if (ptype==0) {//刷新
			Message _Msg = pHandler.obtainMessage(REFRESH_DATA_FINISH, _List);
			pHandler.sendMessage(_Msg);
		}else if(ptype==1){//加载更多
			Message _Msg = pHandler.obtainMessage(LOAD_DATA_FINISH, _List);
			pHandler.sendMessage(_Msg);
		}
	}
}
