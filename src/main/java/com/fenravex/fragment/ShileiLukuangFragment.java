/*
 * Shows a 2D AMap with live traffic in a city view or a highway view, and fills three tickers
 * under the map with traffic notices and news. The map is centred once on a network location fix,
 * then the location source is shut down. Two mode buttons and that location fix all write the
 * shared lat, lng, zoom, flag and title fields, which the fullscreen button sends to LKDTActivity.
 * Each network result arrives through an MHandler callback and is parsed with the application's
 * shared Gson. The news request splits its items into a traffic-police list and a user-report
 * list, and it reads the "sllknewsinfos" preferences entry when the result code is neither 1 nor
 * 2.
 */
package com.fenravex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.pojo.NesInfo;
import com.fenravex.pojo.Notice;
import com.fenravex.pojo.RoadImageInfo;
import com.fenravex.pojo.TrfficInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.ui.GongGaoActivtiy;
import com.fenravex.view.ui.JjFbuNewsActivtiy;
import com.fenravex.view.ui.LKDTActivity;
import com.fenravex.view.ui.WyFbuNewsAcitvity;
import com.fenravex.widget.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because the only constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class ShileiLukuangFragment extends Fragment implements View.OnClickListener, AMap.OnMapLoadedListener ,LocationSource,AMapLocationListener{
	private View mView;
	private Activity mActivity;
	private OnFunctionListener listener;
	private ViewPager pager;
	private ImageLoader imageLoader;
	private SharedPreferences sp;

	// 滚动区域
	private Button top_scroll_btn;
	private ViewFlipper viewFlipper;
	/**
	 * True while the notice flipper is flipping; the top_scroll_btn click flips it together with
	 * the flipper state.
	 */
	private boolean ggtype;// 公告标志

	// 地图区域
	private AMap aMap;
	private ImageView curDot;
	private int curPos = 0;
	private MapView mapView;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Set by activate and cleared by deactivate. A fix is forwarded to the map only while this is
	 * non-null, so it goes null after the first good fix.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	LinearLayout ditu_lin_id; // 地图高速显示区域
	private ToastView toastView;

	ImageButton btn_sllk;
	ImageButton btn_gslk;

	private Dialog progressDialog;
	private Gson gson;
	private ViewFlipper linearLayoutjj;
	private ViewFlipper linearLayoutwy;
	List<Bitmap> imglist;
	List<RoadImageInfo> datas;
	@Override
	public void onStart() {
		super.onStart();
	}

	public ShileiLukuangFragment(OnFunctionListener listener, Fragment fragment) {
		super();
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so mActivity, gson, sp and toastView are ready when
		// initGongGao and getDate use them there.
		mActivity = getActivity();
		gson=UILApplication.getInstance().gson;
		// The "EachInfo" preferences are handed to every MHandler, and getDate reads its fallback
		// news list from them.
		sp=mActivity.getSharedPreferences("EachInfo",Activity.MODE_PRIVATE);
		toastView = new ToastView(mActivity);	   }
    /**
     * These defaults describe the city view and are sent to the fullscreen map until a location
     * fix or a mode button replaces lat and lng.
     */
    String flag="sllk";
    double lat=30.790216;
    double lng=106.093769;
    String title="市内路况";
    int zoom=14;
    boolean isFirst=true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The proxy is created here, asking every 60 s or 15 m with GPS off. If activate runs
		// later, it finds a proxy already present and does not make its own 2000 ms request.
		mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
		 mLocationManagerProxy.requestLocationData(
			        "lbs", 60*1000, 15, this);
		 mLocationManagerProxy.setGpsEnable(false);
		mView = inflater.inflate(R.layout.shi_lei_lu_kuang_fragment, container, false);
		mapView = (MapView) mView.findViewById(R.id.map);
		// The saved state must reach the MapView before getMap; the other MapView lifecycle calls
		// are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
		mapView.onCreate(savedInstanceState);// 必须要写
		// The map is configured once per MapView; a recreated view gets its own AMap configured.
		if (aMap == null || aMap != mapView.getMap()) {
			aMap = mapView.getMap();
			aMap.setTrafficEnabled(true);// 显示实时交通状况
			aMap.setOnMapLoadedListener(this);
			aMap.getUiSettings().setAllGesturesEnabled(true);
			aMap.getUiSettings().setCompassEnabled(true);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			MyLocationStyle myLocationStyle = new MyLocationStyle();
	       	myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
		      			fromResource(R.drawable.location_marker));//设置小蓝点的图标
	       	myLocationStyle.strokeColor(Color.BLACK);//设置圆形的边框颜色
	       	myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));//设置圆形的填充颜色
	       	myLocationStyle.strokeWidth(1.0f);//设置圆形的边框粗细
	       	aMap.setMyLocationStyle(myLocationStyle);
		        // With this fragment as location source, enabling my-location makes AMap call
		        // activate, and the blue dot is drawn from the fixes passed to mListener.
		        aMap.setLocationSource(this);// 设置定位资源
		        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

		}
		// The camera always starts at the city default centre and zoom 14, which matches the lat,
		// lng and zoom field defaults sent in fullscreen before any fix or click.
		UiSettings us = aMap.getUiSettings();
		us.setZoomPosition(1); // 设置Zoom按钮所在的位置
		LatLng NC = new LatLng(30.790216, 106.093769);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(NC));
		CameraUpdate cu = CameraUpdateFactory.zoomTo(14);
		aMap.moveCamera(cu);
		// 交通路况上的按钮
		btn_sllk = (ImageButton) mView.findViewById(R.id.btn_sllk);
		btn_sllk.setOnClickListener(this);
		btn_gslk = (ImageButton) mView.findViewById(R.id.btn_gslk);
		btn_gslk.setOnClickListener(this);
		// The starting backgrounds mark the city button as pressed, which matches flag "sllk".
		btn_gslk.setBackgroundResource(R.drawable.btn_gs);
		btn_sllk.setBackgroundResource(R.drawable.btn_sn_press);
		mView.findViewById(R.id.btn_allscreen).setOnClickListener(this);

		// 滚动区域
		ditu_lin_id=(LinearLayout)mView.findViewById(R.id.ditu_lin_id);
		pager=(ViewPager)mView.findViewById(R.id.contentPager);
		 imageLoader = ImageLoader.getInstance();
		// Both calls look up views in mView, so they must come after inflation; each one also
		// starts a service request.
		initGongGao();
		getDate();
		return mView;
	}

	/**
	 * Returns a newly inflated loading layout with no parent; the boolean argument does not change
	 * the result.
	 */
	public View getDialogContentView(boolean isone) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View layout = inflater.inflate(R.layout.dialog_loading, null);
		return layout;

	}

	public void initGongGao() {
		// 设置播放状态
		top_scroll_btn = (Button) mView.findViewById(R.id.top_scroll_btn);
		viewFlipper = (ViewFlipper) mView.findViewById(R.id.flipper_scrollTitle);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,
				R.drawable.slide_in_top));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
				android.R.anim.fade_out));
		// Flipping starts before the views are cleared and added; the flipper then cycles through
		// whatever children initTraffics adds later.
		viewFlipper.startFlipping();
		ggtype = true;
		// Removes any children inflated with the layout, so the ticker stays empty until data
		// arrives.
		viewFlipper.removeAllViews();
		top_scroll_btn.setOnClickListener(this);

		// The "IS02" result, the preferences and the key "trafficinfos" go to MHandler, which
		// reports back only through returnMessage here.
		String temp = new WebServiceUtil(mActivity).getInitData(mActivity, "IS02", null);
		new MHandler(mActivity, temp, sp, new MHandler.DataCallBack() {

			@Override
			public void dataLoaded(String data) {
			}

			@Override
			public void returnMessage(Message message) {
				Bundle bundle = message.getData();
				if(bundle!=null){
					try {
						String re = bundle.getString("data");
						// Code 1 carries JSON for a TrfficInfo. Any other code shows the bundle's
						// "msg" text, and a parse exception is only printed, which leaves the
						// ticker unchanged.
						switch (message.what) {
						case 1:
							TrfficInfo trfficInfo = gson.fromJson(re, TrfficInfo.class);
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
					} catch (Exception e) {
						System.out.println("======comment节点错误4======");
						e.printStackTrace();
					}
				}
			}
		}, "trafficinfos");
	}

	/**
	 * 初始化交通公告滚动条
	 * 
	 * @param Info
	 */
	public void initTraffics(TrfficInfo Info) {
		try {
			// The cached notices come first and the fresh ones replace them.
			viewFlipper.removeAllViews();
			// Only the office notices are shown; a null list leaves the flipper empty after the
			// clear.
			List<Notice> offInfos = Info.getOfficeTrfficInfo();

			if (offInfos != null) {
				for (int k = 0; k < offInfos.size(); k++) {
					TextView textView = new TextView(mActivity);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setTextColor(Color.parseColor("#c30d23"));
					String text_content = offInfos.get(k).getNoticeContent();
					// Long notices are cut to 31 characters plus "..": a 40-character notice shows
					// 33 characters, while one of exactly 31 is shown whole. A null content throws
					// here, and the catch keeps the notices already added.
					if (text_content.length() > 31) {
						text_content = text_content.substring(0, 31) + "..";
					}
					textView.setText(text_content);
					textView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Every notice opens the same GongGaoActivtiy, without saying which
							// notice was tapped.
							Intent intent = new Intent(mActivity, GongGaoActivtiy.class);
							startActivity(intent);
						}
					});
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					viewFlipper.addView(textView, lp);
				}
			}
		} catch (Exception e) {
			System.out.println("======comment节点错误3======");
			e.printStackTrace();
		}
	}

	/**
	 * Holds a context and a text, and on click shows that text as a short toast through
	 * disPlayNoticeContent.
	 */
	class NoticeTitleOnClickListener implements View.OnClickListener {
		private Context context;
		private String titleid;

		public NoticeTitleOnClickListener(Context context, String whichText) {
			this.context = context;
			this.titleid = whichText;
		}

		@Override
		public void onClick(View v) {
			disPlayNoticeContent(context, titleid);
		}
	}

	public void disPlayNoticeContent(Context context, String titleid) {
		Toast.makeText(context, titleid, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Both lists stay null until getDate's callback builds them, so inintJJFB and inintWYFB may
	 * only be called after that.
	 */
	private List<NesInfo> WyfabuList3;
	private List<NesInfo> JjfabuList3;

	public void getDate() {
		
		String temp = new WebServiceUtil(mActivity).getShiNeiData(mActivity, "CMS01",1, 10);
		System.out.println(temp);
		
		new MHandler(mActivity, temp, sp, new MHandler.DataCallBack() {

			@Override
			public void dataLoaded(String data) {

			}

			@Override
			public void returnMessage(Message message) {
				Bundle bundle = message.getData();
				if (bundle != null) {

					try {
						String re = bundle.getString("data");
						System.out.println(re);
						switch (message.what) {
						case 1:
							// An empty data string leaves the earlier lists and tickers as they
							// were.
							if (!re.equals("")) {
								List<NesInfo> data = gson.fromJson(re,
										new TypeToken<List<NesInfo>>() {
										}.getType());
								JjfabuList3 = new ArrayList<NesInfo>();
								WyfabuList3 = new ArrayList<NesInfo>();
								// Items whose source is "1" go to the traffic-police list and all
								// others to the user-report list. For example, sources "1","2","1"
								// give two police items and one report. A null source throws, and
								// the catch below ends the load.
								for (NesInfo nesInfo : data) 
								{
									if(nesInfo.getSource().equals("1"))
									{
										JjfabuList3.add(nesInfo);
									}
									else
									{
										WyfabuList3.add(nesInfo);
									}
								}
								
								inintJJFB();
								inintWYFB();
							}
							break;
						// Code 2 only shows the server message; it neither reads the cache nor
						// changes the tickers.
						case 2:
							toastView.initToast(bundle.getString("msg"), Toast.LENGTH_SHORT);
							break;
						default:
							// Any other code rebuilds both tickers from the preferences entry
							// under the same key passed to MHandler. An empty entry does nothing.
							String cache2 = sp.getString("sllknewsinfos", "");
							if (!cache2.equals("")) {
								List<NesInfo> data = gson.fromJson(cache2,
										new TypeToken<List<NesInfo>>() {
										}.getType());
								JjfabuList3 = new ArrayList<NesInfo>();
								WyfabuList3 = new ArrayList<NesInfo>();
								for (NesInfo nesInfo : data) 
								{
									if(nesInfo.getSource().equals("1"))
									{
										JjfabuList3.add(nesInfo);
									}
									else
									{
										WyfabuList3.add(nesInfo);
									}
								}
								inintJJFB();
								inintWYFB();
							}
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("======comment节点错误3======");
					}
				}

			}

		}, "sllknewsinfos");
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public void inintJJFB() {
		// An empty list leaves this ticker untouched; its flipper is only looked up and started
		// when there is at least one item.
		if (JjfabuList3.size() > 0) 
		{
			linearLayoutjj = (ViewFlipper)mView.findViewById(R.id.jjfabu_gundong_id);
			linearLayoutjj.setInAnimation(AnimationUtils.loadAnimation(mActivity,
					R.drawable.slide_in_top));
			linearLayoutjj.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
					android.R.anim.fade_out));
			linearLayoutjj.startFlipping();
			// Flipping starts before the old children are removed, so the items added below are
			// the ones cycled.
			linearLayoutjj.removeAllViews();
			try {
				for (int a = 0; a < JjfabuList3.size(); a++) {
					LayoutInflater inflater = (LayoutInflater) mActivity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					// Each item gets its own jj_fabu_content view, inflated without a parent so
					// that addView can attach it to the flipper.
					View v = inflater.inflate(R.layout.jj_fabu_content, null);
					LinearLayout lin=(LinearLayout)v.findViewById(R.id.img_type_button_id);

					TextView lukuangType = (TextView) v
							.findViewById(R.id.lukuang_id);
					ImageView lukuangImg = (ImageView) v
							.findViewById(R.id.lukuang_img_id);
					TextView lukuangTiele = (TextView) v
							.findViewById(R.id.lukuang_title);
					ImageView lukuang_title_img = (ImageView) v
							.findViewById(R.id.lukuang_title_img);
					TextView lukuangContent = (TextView) v
							.findViewById(R.id.lukuang_content_id);
					TextView createTime = (TextView) v.findViewById(R.id.create_time);
					ImageView lukuang_type_img = (ImageView) v.findViewById(R.id.lukuang_type_img_id);
					LinearLayout layout=(LinearLayout)v.findViewById(R.id.jjfabu_gonggao_id);
					// Every police item opens the same JjFbuNewsActivtiy list.
					layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity, JjFbuNewsActivtiy.class);
							startActivity(intent);
						}
					});
					// 设置拥堵 缓慢 等级图标
							if (JjfabuList3.get(a).getTags().toString().equals("1")) 
							{
								lukuangType.setText("畅通");
								lukuang_type_img.setBackgroundResource(R.drawable.cangtong_03);
							} 
							else if (JjfabuList3.get(a).getTags().toString().equals("2")) 
							{
								lukuangType.setText("缓慢");
								lukuang_type_img.setBackgroundResource(R.drawable.huanman_03);
							} 
							else if (JjfabuList3.get(a).getTags().toString().equals("3")) 
							{
								lukuangType.setText("拥堵");
								lukuang_type_img.setBackgroundResource(R.drawable.yongdu_03);
							}
							else if (JjfabuList3.get(a).getTags().toString().equals("4")) 
							{
								lukuangType.setText("事故");
								lukuang_type_img.setBackgroundResource(R.drawable.shigu_03);
							}

					// The small default logo is shown while loading, for an empty URL and on
					// failure. Nothing is cached, and loading waits 1000 ms.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.logo_defaultimage_small)
							.showImageForEmptyUri(R.drawable.logo_defaultimage_small)
							.showImageOnFail(R.drawable.logo_defaultimage_small)
							.resetViewBeforeLoading(false).delayBeforeLoading(1000)
							.cacheInMemory(false).cacheOnDisk(false).build();
					
					// A failing image call is swallowed, so one bad URL does not stop the rest of
					// the items.
					try {
						imageLoader.displayImage(JjfabuList3.get(a).getPicUrl(),
								lukuangImg, options);
					} catch (Exception e) {
						
					}
					lukuangTiele.setText("交警发布");
					lukuangTiele.setTextColor(Color.parseColor("#c30d23"));
					lukuang_title_img
							.setBackgroundResource(R.drawable.scroll_title_img_jjfb);
					lukuangContent.setText(JjfabuList3.get(a).getDescription());
					createTime.setText(JjfabuList3.get(a).getShowDate());
					// Only the image-and-type strip is made translucent, at 70% opacity.
					lin.setAlpha(0.7f);
					linearLayoutjj.addView(v);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("======comment节点错误2======");
			}
		}
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public void inintWYFB() {
		// Builds the same item layout as inintJJFB, with a green "网友爆料" header and clicks opening
		// WyFbuNewsAcitvity. Here the flipper lookup sits inside the try block.
		if (WyfabuList3.size() > 0) {
			try {
				linearLayoutwy = (ViewFlipper)mView.findViewById(R.id.wyfabu_gundong_id);
				linearLayoutwy.setInAnimation(AnimationUtils.loadAnimation(mActivity,
						R.drawable.slide_in_top));
				linearLayoutwy.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
						android.R.anim.fade_out));
				linearLayoutwy.startFlipping();
				linearLayoutwy.removeAllViews();
				
				for (int a = 0; a < WyfabuList3.size(); a++) {
					LayoutInflater inflater = (LayoutInflater) mActivity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					View v = inflater.inflate(R.layout.jj_fabu_content, null);
					LinearLayout lin=(LinearLayout)v.findViewById(R.id.img_type_button_id);

					TextView lukuangType = (TextView) v.findViewById(R.id.lukuang_id);
					ImageView lukuangImg = (ImageView) v.findViewById(R.id.lukuang_img_id);
					ImageView lukuang_type_img = (ImageView) v.findViewById(R.id.lukuang_type_img_id);
					TextView lukuangTiele = (TextView) v.findViewById(R.id.lukuang_title);
					ImageView lukuang_title_img = (ImageView) v.findViewById(R.id.lukuang_title_img);
					TextView lukuangContent = (TextView) v.findViewById(R.id.lukuang_content_id);
					TextView createTime = (TextView) v.findViewById(R.id.create_time);
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.logo_defaultimage_small)
							.showImageForEmptyUri(R.drawable.logo_defaultimage_small)
							.showImageOnFail(R.drawable.logo_defaultimage_small)
							.resetViewBeforeLoading(false).delayBeforeLoading(1000)
							.cacheInMemory(false).cacheOnDisk(false).build();
					LinearLayout layout=(LinearLayout)v.findViewById(R.id.jjfabu_gonggao_id);
					// Every user-report item opens the same list activity.
					layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity, WyFbuNewsAcitvity.class);
							startActivity(intent);
						}
					});
					// 设置拥堵 缓慢 等级图标
					if (WyfabuList3.get(a).getTags().toString().equals("1")) 
					{
						lukuangType.setText("畅通");
						lukuang_type_img.setBackgroundResource(R.drawable.cangtong_03);
					} 
					else if (WyfabuList3.get(a).getTags().toString().equals("2")) 
					{
						lukuangType.setText("缓慢");
						lukuang_type_img.setBackgroundResource(R.drawable.huanman_03);
					} 
					else if (WyfabuList3.get(a).getTags().toString().equals("3")) 
					{
						lukuangType.setText("拥堵");
						lukuang_type_img.setBackgroundResource(R.drawable.yongdu_03);
					}
					else if (WyfabuList3.get(a).getTags().toString().equals("4")) 
					{
						lukuangType.setText("事故");
						lukuang_type_img.setBackgroundResource(R.drawable.shigu_03);
					}
					try {
						imageLoader.displayImage(WyfabuList3.get(a).getPicUrl(),
								lukuangImg, options);
					} catch (Exception e) {
					}				

					lukuangTiele.setText("网友爆料");
					lukuangTiele.setTextColor(Color.parseColor("#67a051"));
					lukuang_title_img
							.setBackgroundResource(R.drawable.scroll_title_img_wybl);
					lukuangContent.setText(WyfabuList3.get(a).getDescription());
					createTime.setText(WyfabuList3.get(a).getShowDate());
					lin.setAlpha(0.7f);
					linearLayoutwy.addView(v);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("======comment节点错误1======");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_scroll_btn:
			// Pauses a playing ticker and shows the play icon, or resumes a paused one and shows
			// the pause icon.
			if (ggtype) {
				top_scroll_btn.setBackgroundResource(R.drawable.top_btn_play_up);
				viewFlipper.stopFlipping();
				ggtype = false;
			} else {
				top_scroll_btn.setBackgroundResource(R.drawable.top_btn_pause_up);
				viewFlipper.startFlipping();
				ggtype = true;
			}
			break;
		// 点击市内路况
		case R.id.btn_sllk:
			
			btn_gslk.setBackgroundResource(R.drawable.btn_gs);
			btn_sllk.setBackgroundResource(R.drawable.btn_sn_press);
			flag="sllk";
			zoom=14;
			// 尚未定位时使用默认市区中心
			LatLng tmp = (myLat == 0 && myLng == 0)
					? new LatLng(30.790216, 106.093769)
					: new LatLng(myLat, myLng);
			lat=tmp.latitude;
			lng=tmp.longitude;
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(tmp));
			CameraUpdate cuTmp = CameraUpdateFactory.zoomTo(14);
			aMap.moveCamera(cuTmp);
			title="市内路况";
			break;
		// 点击高速路线
		case R.id.btn_gslk:
			btn_gslk.setBackgroundResource(R.drawable.btn_gs_press);
			btn_sllk.setBackgroundResource(R.drawable.btn_sn);
			flag="gslk";
			// Highway mode always uses this fixed centre at zoom 12 and ignores any location fix.
			lat=30.791101;
			lng=106.111107;
			zoom=12;
			LatLng NC = new LatLng(30.791101, 106.111107);
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(NC));
			CameraUpdate cu = CameraUpdateFactory.zoomTo(12);
			aMap.moveCamera(cu);
			title="高速路况";
			break;
		/** 地图区 **/

		case R.id.btn_allscreen:
			// Sends the current mode state. Before any click or fix this is "sllk", 30.790216,
			// 106.093769, 14 and "市内路况"; after a fix, lat and lng hold the fix even in highway
			// mode.
			Intent intent=new Intent(getActivity(),LKDTActivity.class);
			intent.putExtra("flag", flag);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("zoom", zoom);
			intent.putExtra("title", title);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Scales the bitmap to exactly widths by heights, with filtering, so the aspect ratio can
	 * change. For example, 200x100 to 100x100 gives scales of 0.5 and 1.0.
	 */
	public Bitmap zoomImg(Bitmap bm, float widths, float heights) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = widths / width;
		float scaleHeight = heights / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	@Override
	public void onResume() {   //必须重写
		super.onResume();
		mapView.onResume();
		// A proxy is rebuilt only when onPause destroyed it and the map still wants fixes. Once
		// the first fix has deactivated the source, resuming asks for no more locations.
		if (mListener != null && mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
			mLocationManagerProxy.requestLocationData(
					"lbs", 60*1000, 15, this);
			mLocationManagerProxy.setGpsEnable(false);
		}
	}

	@Override
	public void onPause() {   //必须重写
		super.onPause();
		mapView.onPause();
		// Setting the proxy to null after destroying it lets onResume and activate tell that a new
		// one is needed.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
			mLocationManagerProxy = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {//必须重写
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {  //必须重写
		super.onDestroy();
		
		mapView.onDestroy();
	}

	@Override
	public void onMapLoaded() {

	}
	/**
	 * These stay 0 until the first good fix; the city button treats 0,0 as having no fix.
	 */
	double myLat=0;
	double myLng=0;
	@Override
	public void onLocationChanged(Location arg0) {
		System.out.println();
		
	}
	@Override
	public void onProviderDisabled(String arg0) {	
			System.out.println();

	}

	@Override
	public void onProviderEnabled(String arg0) {
		System.out.println();
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
		System.out.println();
	}

	@Override
	public void onLocationChanged(AMapLocation arg0) {
		// The null check comes before getAMapException, so a null location never reaches that
		// call; only error code 0 counts as a fix.
		if (mListener != null && arg0 != null
				&& arg0.getAMapException().getErrorCode() == 0) {
			mListener.onLocationChanged(arg0);// 显示系统小蓝点
			myLat=arg0.getLatitude();
			myLng=arg0.getLongitude();
			
			// The fix overwrites lat and lng but not flag or zoom, so fullscreen sends the fix
			// with whatever mode is current.
			lat=myLat;
			lng=myLng;
			isFirst = false;
			// 只定位一次
			deactivate();
			LatLng NC_sllk = new LatLng(lat,lng);
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(NC_sllk));
			CameraUpdate cu_sllk = CameraUpdateFactory.zoomTo(14);
			aMap.moveCamera(cu_sllk);
			
		}
		
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// If onCreateView or onResume already made a proxy, it is kept with its 60 s or 15 m
		// request. Otherwise one is created that asks every 2000 ms or 10 m.
		mListener = listener;
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
			// 参数依次为定位provider、时间间隔(毫秒)、距离间隔(米)、定位监听者
			mLocationManagerProxy.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	
	}

	@Override
	public void deactivate() {
		// Clears the listener first so that no further fixes are forwarded; the proxy field is set
		// to null even when it already was.
		mListener = null;
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	
	}
}
