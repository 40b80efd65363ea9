/*
 * Shows a paged, pull-to-refresh list of news items, keeping only those whose source is "1", and
 * lets the user open an item or go to a report screen. The first page is fetched in onCreate
 * through getNewsInfosten, which prefers the list cached in SharedPreferences under "jjnewsinfos"
 * when one exists. Refresh and load-more go through getNewsInfos and inintdata, which post either
 * the filtered list or an error string to a Handler built in onCreate. That Handler updates the
 * adapter and rewrites the cache. The report button is gated on the stored "Status" value and
 * falls back to a login dialog.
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
import com.fenravex.pojo.NesInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.customllist.RefreshListView;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class JjFbuNewsActivtiy extends Activity implements View.OnClickListener{
	private Gson gson;
	private ToastView toastView;
	private SharedPreferences sp;
	private CustomListAdapter customListAdapter;
	private List<NesInfo> newslistdata;
	private RefreshListView mListview;
	/**
	 * Ends up holding four fifths of the display width, set in onCreate and used as the login
	 * dialog's width.
	 */
	private int width;//窗口宽度
    private Button shangbao;
    
    /**
     * What codes for the Handler in onCreate: REFRESH replaces the adapter's list and LOAD appends
     * to it.
     */
    private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	/**
	 * Reset to 1 on refresh, but load-more takes its page number from the "jjnewsinfopage"
	 * preference rather than from this field.
	 */
	private int pageindex=1;
	private int pagesize=10;
	
	private TextView texviewShowinfo;
	private TextView textViewno;
	private TextView textviewOnly;
	private TextView textviewyes;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_listview);
		gson=UILApplication.getInstance().gson;
		toastView=new ToastView(JjFbuNewsActivtiy.this);
		// The "EachInfo" file holds both the news cache and the login "Status" value checked in
		// onClick.
		sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		toastView.initToast(R.string.getdataing, Toast.LENGTH_SHORT);
		newslistdata=new ArrayList<NesInfo>();
		ViewUtil.modifyTitle(JjFbuNewsActivtiy.this, "交警发布", listener);//初始化界面
		// Starts the first page request; its result comes back through the MHandler callback, not
		// through the Handler below.
		getNewsInfosten(1,pagesize,0);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    	width = wm.getDefaultDisplay().getWidth();  
    	// Integer division runs first: a 1080-pixel display gives 1080/5 = 216, times 4 = 864, and
    	// a 1082-pixel display also gives 864.
    	width=width/5*4;
		shangbao=(Button) findViewById(R.id.shilei_shangbao_id);
		shangbao.setOnClickListener(this);
		mListview=(RefreshListView) findViewById(R.id.xListView);
		customListAdapter = new CustomListAdapter(JjFbuNewsActivtiy.this, newslistdata);
		mListview.setAdapter(customListAdapter);
		
		// Results arrive from inintdata or from the error branch of getNewsInfos; a String obj is
		// an error message to toast, and anything else is the filtered list.
		final Handler _Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case REFRESH_DATA_FINISH:
						if (msg.obj instanceof String) {
							mListview.onRefreshComplete();
							 toastView.initToast(msg.obj.toString(), Toast.LENGTH_SHORT);
						} else {
							if (customListAdapter != null) {
								// Refresh replaces the adapter's list wholesale and caches exactly
								// that list, so the cache then holds only the new first page.
								customListAdapter.data = (ArrayList<NesInfo>) msg.obj;
								customListAdapter.notifyDataSetChanged();
								sp.edit().putString("jjnewsinfos", gson.toJson(msg.obj)).commit();
							}
							mListview.onRefreshComplete();
							((TextView) findViewById(R.id.load_more)).setText(R.string.p2refresh_end_load_more);
						}

						break;
					case LOAD_DATA_FINISH:
						if (msg.obj instanceof String) {
							mListview.onLoadMoreComplete();
							 toastView.initToast(msg.obj.toString(), Toast.LENGTH_SHORT);
						} else {
							if (customListAdapter != null) {
								// Load-more appends to the current list and caches the whole
								// accumulated list, so the next start shows every page loaded so
								// far.
								customListAdapter.data.addAll((ArrayList) msg.obj);
								customListAdapter.notifyDataSetChanged();
								 sp.edit().putString("jjnewsinfos", gson.toJson(customListAdapter.data)).commit();
							}
							mListview.onLoadMoreComplete();
							// An empty page means there is no more data, so the footer text
							// switches to the last-data message.
							if(((ArrayList) msg.obj).size() <= 0){
								 ((TextView) findViewById(R.id.load_more)).setText(R.string.p2refresh_refresh_lastdata);
							}
						}
						break;
				}
			}
		};
		
		mListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageindex = 1;
				 getNewsInfos(1,pagesize,0,_Handler);
			}
		});
		mListview.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The "jjnewsinfopage" key is handed to MHandler together with the page index in
				// getNewsInfos; with nothing stored, page 2 is requested.
				int page=sp.getInt("jjnewsinfopage", 1);
			     getNewsInfos(page+1,pagesize,1,_Handler);
			}
		});
		//设置监听
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(id>=0){
					// List positions run one ahead of adapter indexes: position 1 reads
					// data.get(0).
					NesInfo _Info= customListAdapter.data.get(position-1); 
					Intent intent=new Intent(JjFbuNewsActivtiy.this, NewsConnectActivity.class);
					// Concatenating with "" turns a null title into the text "null".
					intent.putExtra("newsid", ""+_Info.getNewsID());
					intent.putExtra("newstitle", ""+_Info.getTitle());
					startActivity(intent);
				}
			}
		});
		mListview.setCanLoadMore(true);
		mListview.setCanRefresh(true);
		mListview.setAutoLoadMore(true);
		mListview.setMoveToFirstItemAfterRefresh(true);
		mListview.setDoRefreshOnUIChanged(false);
	}
	
	public void getNewsInfosten(int pageindex,int pagesize,final int ptype){
		WebServiceUtil webServiceUtil=new WebServiceUtil(this);
		// On success (what 1), a non-empty cache wins over the fresh response, so the fetched data
		// is shown only when nothing is cached, and it is then stored raw and unfiltered.
		String temp=webServiceUtil.getShiNeiData(this, "CMS01",pageindex,pagesize);
		System.out.println(temp);
		 new MHandler(this, temp, sp,new MHandler.DataCallBack() {
				@Override
				public void returnMessage(Message message) {
					Bundle bundle = message.getData();
					if (bundle != null) {
						String re = bundle.getString("data");
						System.out.println(re);
						switch (message.what) {
						case 1:
							String cache = sp.getString("jjnewsinfos", "");
							 System.out.println(cache);
							if (!cache.equals("")) {
								List<NesInfo> compList3 = gson.fromJson(cache, new TypeToken<List<NesInfo>>() {}.getType());
								List<NesInfo> JjfabuList3=new ArrayList<NesInfo>();
								for(NesInfo nesInfo:compList3){
									// The cache may hold raw server JSON or a list already
									// filtered by the Handler, so it is filtered again on every
									// read.
									if(nesInfo.getSource().equals("1")){
										JjfabuList3.add(nesInfo);
									}
								}
								customListAdapter.data=JjfabuList3;
								customListAdapter.notifyDataSetChanged();
							} else {
								List<NesInfo> compList = gson.fromJson(re, new TypeToken<List<NesInfo>>() {}.getType());
								for(NesInfo nesInfo:compList){
									if(nesInfo.getSource().equals("1")){
										// Adds into newslistdata, the list handed to the adapter's
										// constructor, instead of replacing the adapter's data.
										newslistdata.add(nesInfo);
									}
								}
								customListAdapter.notifyDataSetChanged();
								sp.edit().putString("jjnewsinfos", re).commit();
							}
							break;
						default:
							// Any non-success result falls back to the filtered cache; with an
							// empty cache the list is left as it is.
							String cache2 = sp.getString("jjnewsinfos", "");
							if (!cache2.equals("")) {
								List<NesInfo> compList4 = gson.fromJson(cache2, new TypeToken<List<NesInfo>>() {}.getType());
								List<NesInfo> JjfabuList3=new ArrayList<NesInfo>();
								for(NesInfo nesInfo:compList4){
									if(nesInfo.getSource().equals("1")){
										JjfabuList3.add(nesInfo);
									}
								}
								customListAdapter.data=JjfabuList3;
								customListAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}

				@Override
				public void dataLoaded(String data) {
				}
			},null,pageindex);
	}
	
	/**
	 * Fetches one page for refresh (ptype 0) or load-more (ptype 1) and reports back only through
	 * pHandler.
	 */
	public void getNewsInfos(int pageindex,int pagesize,final int ptype,final Handler pHandler){
		WebServiceUtil webServiceUtil=new WebServiceUtil(JjFbuNewsActivtiy.this);
		String temp=webServiceUtil.getShiNeiData(this, "CMS01",pageindex,pagesize);
		System.out.println(temp);
		 new MHandler(this, temp, sp,new MHandler.DataCallBack() {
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
							if(ptype==0){
								// On failure, posts the server's msg string; the Handler treats
								// any String obj as an error.
								Message _Msg =pHandler.obtainMessage(REFRESH_DATA_FINISH, bundle.getString("msg"));
								pHandler.sendMessage(_Msg);
							}else if(ptype==1){
								Message _Msg =pHandler.obtainMessage(LOAD_DATA_FINISH, bundle.getString("msg"));
								pHandler.sendMessage(_Msg);
							}
							break;
						}
					}
				}
				@Override
				public void dataLoaded(String data) {
				}
			},"jjnewsinfopage",pageindex);
	}
	
	/**
	 * Parses the JSON page, keeps items with source "1", and posts the result under the what code
	 * matching ptype. An empty page still posts an empty list, which the load-more branch reads as
	 * the end of data.
	 */
	public void inintdata(String re,Handler pHandler ,int ptype){
		List<NesInfo> _List =gson.fromJson(re, new TypeToken<List<NesInfo>>() { }.getType());
		List<NesInfo> Jjfabu_List=new ArrayList<NesInfo>();
		for(NesInfo nesInfo:_List){
			if(nesInfo.getSource().equals("1")){
				Jjfabu_List.add(nesInfo);
			}
		}
	    if(ptype==0){
				Message _Msg =pHandler.obtainMessage(REFRESH_DATA_FINISH, Jjfabu_List);
				pHandler.sendMessage(_Msg);
			} else if (ptype == 1) {
			Message _Msg = pHandler.obtainMessage(LOAD_DATA_FINISH, Jjfabu_List);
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
	//回退键
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 switch (v.getId()) {
			case R.id.back_pointButton:
				JjFbuNewsActivtiy.this.finish();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
		case R.id.shilei_shangbao_id:
			// A Status above 1 opens the report screen; a missing value defaults to 1, so a user
			// with nothing stored gets the login dialog.
			if(sp.getInt("Status", 1)>1){
				Intent intent=new Intent(JjFbuNewsActivtiy.this,LuKuangShangbaoActivity.class);
			    startActivity(intent);
			}else{
			  showLoginDialog().show();
			}
			break;
		default:
			break;
		}
	}
    /**
     * Relies on getDialogContentView having just refreshed the text view fields, so the listeners
     * below attach to this dialog's own views. The back key cancels the dialog, but taps outside
     * it do not.
     */
    public Dialog showLoginDialog(){
        View layout = getDialogContentView(false);
        texviewShowinfo.setText(R.string.whetherlogin);
        final Dialog dialog=new Dialog(JjFbuNewsActivtiy.this,R.style.CustomDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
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
				dialog.cancel();
				JjFbuNewsActivtiy.this.startActivity(new Intent(JjFbuNewsActivtiy.this, LoginActivity.class));
			}
		});
        return dialog;
    }
    
    /**
     * Inflates the shared dialog layout and stores its four text views in fields, replacing any
     * from an earlier dialog. With isone true, only the single confirm view shows; false keeps the
     * layout's default visibility.
     */
    public View getDialogContentView(boolean isone){
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog, null);
        texviewShowinfo=(TextView) layout.findViewById(R.id.dialog_showmessage);
    	textViewno=(TextView)layout.findViewById(R.id.dialog_no);
    	textviewyes=(TextView)layout.findViewById(R.id.dialog_yes);
    	textviewOnly=(TextView)layout.findViewById(R.id.dialog_sure);
        if(isone){
        	textviewOnly.setVisibility(View.VISIBLE);
        	textViewno.setVisibility(View.GONE);
        	textviewyes.setVisibility(View.GONE);
        }
        return layout;
    }
}
