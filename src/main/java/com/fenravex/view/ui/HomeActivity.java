/*
 * Hosts the app's main screen: a bottom bar of four tabs whose first three swap fragments inside
 * R.id.tab_content_id, while the fourth opens the login or user-center activity depending on the
 * stored login status. When user info exists, a GetDataThread runs in the background at creation
 * and again after a return from the Home key. City-lookup helpers can ask one of two location
 * providers for a fix and save the city name under "CurrentAddress" in the "address" preferences.
 * The static isupdate flag and the muenlis flag decide when user content and data are reloaded
 * across lifecycle callbacks.
 */
package com.fenravex.view.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.fragment.GaoSuLuKuangFragment;
import com.fenravex.fragment.JJZXFragment;
import com.fenravex.fragment.ShileiLukuangFragment;
import com.fenravex.listener.HomeListener;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.tools.DP2PX;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.service.GetDataThread;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Home模块
 */
public class HomeActivity extends FragmentActivity implements OnFunctionListener, AMapLocationListener {
	/**
	 * Handed to ShileiLukuangFragment's constructor when the first tab is created; it is not
	 * assigned anywhere in this class.
	 */
	private Fragment fragment;
	private static final String TAG = "HomeActivity";

	/**
	 * Tab layouts walked by changeItemBackground; onDestroy clears the list.
	 */
	private List<LinearLayout> views = new ArrayList<LinearLayout>();
	/**
	 * Created while the activity is being constructed on the main thread, so processMessage and
	 * the location timeout post to the UI thread through it.
	 */
	private MyHandler handler = new MyHandler();
	/**
	 * sp is the "EachInfo" file that holds "Status"; cityPreferences is "address", which receives
	 * "CurrentAddress"; user is "Users".
	 */
	private SharedPreferences sp, user, cityPreferences;
	private ToastView toastView;
	private SharedPreferences.Editor editor, user_editor;
	private DialogConfig dc;
	private WebServiceUtil wsu;
	private Gson gson;
	private LocationClient mLocationClient;
	private AMapLocation aMapLocation;// 保存高德返回的定位结果
	/**
	 * Last city name saved, used to skip writing the same city again.
	 */
	private String cityname;
	private int num=0;
	private GetDataThread gdt;

	/**
	 * Static, so it is shared by every instance; it starts true and onDestroy sets it back to
	 * true, which makes the next onResume call setUserContent.
	 */
	public static boolean isupdate = true; // 需要刷新用户信息
	private BDLocationListener myListener;
	private LocationManagerProxy aMapLocManager = null;

	private FrameLayout functionlayout;
	private TextView marknum;
	private TextView user_nickname;
	private TextView user_signinfo;
	private ImageView user_pic;
	private ImageView weather_image;
	private TextView weather_city;
	private TextView weather_temp;
	private TextView weather_pm;
	private TextView messageRemind;
	/**
	 * Created lazily by initFragment and then reused, so each tab keeps its fragment state while
	 * hidden.
	 */
	Fragment shineiFragment, gaosuFragment, jjzxFragment;

	private FragmentTransaction ft;
	private HomeListener mHomeListener;
	/**
	 * Set by the Home-key callback and consumed by onStart so that data is refreshed once after
	 * the user comes back.
	 */
	private boolean muenlis;
	/**
	 * Last flag passed to initFragment, including 5 and 6, which only launch activities.
	 */
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i("HomeActivity", "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApp.getInstance().addActivity(this);
		setContentView(R.layout.homeactivity_page2);
		// initData must run before the first tab is chosen, because the tab and exit handlers read
		// sp and dc.
		initData();
		registerHonmeListener();
		// Called directly here because muenlis starts false, so the first onStart does not repeat
		// this refresh.
		refreshData();
		changeItemBackground(R.id.tab_home);
		initFragment(1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (muenlis) {
			refreshData();
			muenlis = false;
		}
	}

	public void registerHonmeListener() {
		mHomeListener = new HomeListener(this);
		mHomeListener.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {

			@Override
			public void onHomePressed() { // home键处理点击事件（回到主界面处理事件）
				muenlis = true;
			}
		});
		mHomeListener.startWatc();
	}

	/**
	 * Does nothing when InitPojo has no user info; otherwise it reuses the same GetDataThread
	 * runnable and starts it on a fresh Thread each time.
	 */
	public void refreshData() {
		UserFullInfo ufi = InitPojo.getUserFullInfo(this);
		if (ufi != null) {
			if (gdt == null)
				gdt = new GetDataThread(this);
			new Thread(gdt).start();
		}
	}

	private void initData() {// 初始化
		sp = this.getSharedPreferences("EachInfo", MODE_PRIVATE);

		cityPreferences = this.getSharedPreferences("address", Context.MODE_PRIVATE);
		user = getSharedPreferences("Users", Context.MODE_PRIVATE);
		wsu = new WebServiceUtil(getApplication());
		dc = new DialogConfig(this);
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		ViewUtil.showLogWarn(this);
		cityPreferences.getBoolean("ischangeCity", false);
	}

	@Override
	protected void onResume() {
		// isupdate is checked and cleared here, so setUserContent runs once per request and not on
		// every resume.
		Logger.i(TAG, "onResume");
		super.onResume();
		if (isupdate) {
			setUserContent();
			isupdate = false;
		}
	}

	/**
	 * Click handler for the bottom tabs; the last tab routes on "Status" from EachInfo, which
	 * defaults to 1. For example, a missing value or 1 opens LoginActivity (flag 5), while 2 opens
	 * UserCenterActivity (flag 6).
	 */
	public void OnHomeFunctionClick(View view) {
		Logger.i(TAG, "OnHomeFunctionClick");

		switch (view.getId()) {
		case R.id.tab_home: // 首页
			initFragment(1);
			changeItemBackground(view.getId());
			break;

		case R.id.tab_gaosulukuang_id:// 高速路况
			initFragment(2);
			changeItemBackground(view.getId());
			break;
		case R.id.tab_jjzaixianbt_id:// 交警在线
			initFragment(3);
			changeItemBackground(view.getId());
			break;
		case R.id.tab_more_id:// 我的
			int status_s = sp.getInt("Status", 1);
			if (status_s > 1) {
				initFragment(6);
			} else {
				initFragment(5);
			}

			changeItemBackground(view.getId());
			break;
		}
	}

	/**
	 * Selected layouts get the solid R.color.index_right_bg_ed colour and the rest get the
	 * selector. Each case then gives the chosen tab its _cl icon sized to DP2PX.dip2px(this, 52)
	 * on both sides, and the other three tabs their plain icons at intrinsic minimum size.
	 */
	public void changeItemBackground(int viewid) {// 改变底部导航图标
		Iterator<LinearLayout> it = views.iterator();
		while (it.hasNext()) { // 选中的控件设置选中背景，其余恢复默认背景
			LinearLayout layout = it.next();
			if (layout.getId() == viewid) {
				layout.setBackgroundColor(getResources().getColor(R.color.index_right_bg_ed));
			} else {
				layout.setBackgroundResource(R.drawable.homerightitem_selector);
			}

		}
		// The icon switch repeats one pattern per tab, so adding a tab means adding a case that
		// resets all four TextViews.
		switch (viewid) {
		case R.id.tab_home:
			Drawable startDra1 = getResources().getDrawable(R.drawable.sllk_ico_cl);
			startDra1.setBounds(0, 0, DP2PX.dip2px(this, 52), DP2PX.dip2px(this, 52));
			((TextView) findViewById(R.id.tab_home)).setCompoundDrawables(null, startDra1, null, null);

			startDra1 = getResources().getDrawable(R.drawable.gslk_ico);
			startDra1.setBounds(0, 0, startDra1.getMinimumWidth(), startDra1.getMinimumHeight());
			((TextView) findViewById(R.id.tab_gaosulukuang_id)).setCompoundDrawables(null, startDra1, null, null);
			startDra1 = getResources().getDrawable(R.drawable.jjzx_ico);
			startDra1.setBounds(0, 0, startDra1.getMinimumWidth(), startDra1.getMinimumHeight());
			((TextView) findViewById(R.id.tab_jjzaixianbt_id)).setCompoundDrawables(null, startDra1, null, null);
			startDra1 = getResources().getDrawable(R.drawable.shezi_ico);
			startDra1.setBounds(0, 0, startDra1.getMinimumWidth(), startDra1.getMinimumHeight());
			((TextView) findViewById(R.id.tab_more_id)).setCompoundDrawables(null, startDra1, null, null);
			break;
		case R.id.tab_gaosulukuang_id:// 高速路况
			Drawable startDra2 = getResources().getDrawable(R.drawable.sllk_ico);
			startDra2.setBounds(0, 0, startDra2.getMinimumWidth(), startDra2.getMinimumHeight());
			((TextView) findViewById(R.id.tab_home)).setCompoundDrawables(null, startDra2, null, null);
			startDra2 = getResources().getDrawable(R.drawable.gslk_ico_cl);
			startDra2.setBounds(0, 0, DP2PX.dip2px(this, 52), DP2PX.dip2px(this, 52));
			((TextView) findViewById(R.id.tab_gaosulukuang_id)).setCompoundDrawables(null, startDra2, null, null);
			startDra2 = getResources().getDrawable(R.drawable.jjzx_ico);
			startDra2.setBounds(0, 0, startDra2.getMinimumWidth(), startDra2.getMinimumHeight());
			((TextView) findViewById(R.id.tab_jjzaixianbt_id)).setCompoundDrawables(null, startDra2, null, null);
			startDra2 = getResources().getDrawable(R.drawable.shezi_ico);
			startDra2.setBounds(0, 0, startDra2.getMinimumWidth(), startDra2.getMinimumHeight());
			((TextView) findViewById(R.id.tab_more_id)).setCompoundDrawables(null, startDra2, null, null);
			break;

		case R.id.tab_jjzaixianbt_id:// 交警在线
			Drawable startDra3 = getResources().getDrawable(R.drawable.sllk_ico);

			startDra3.setBounds(0, 0, startDra3.getMinimumWidth(), startDra3.getMinimumHeight());
			((TextView) findViewById(R.id.tab_home)).setCompoundDrawables(null, startDra3, null, null);
			startDra3 = getResources().getDrawable(R.drawable.gslk_ico);

			startDra3.setBounds(0, 0, startDra3.getMinimumWidth(), startDra3.getMinimumHeight());
			((TextView) findViewById(R.id.tab_gaosulukuang_id)).setCompoundDrawables(null, startDra3, null, null);

			startDra3 = getResources().getDrawable(R.drawable.jjzx_ico_cl);
			startDra3.setBounds(0, 0, DP2PX.dip2px(this, 52), DP2PX.dip2px(this, 52));
			((TextView) findViewById(R.id.tab_jjzaixianbt_id)).setCompoundDrawables(null, startDra3, null, null);
			startDra3 = getResources().getDrawable(R.drawable.shezi_ico);
			startDra3.setBounds(0, 0, startDra3.getMinimumWidth(), startDra3.getMinimumHeight());
			((TextView) findViewById(R.id.tab_more_id)).setCompoundDrawables(null, startDra3, null, null);
			break;
		case R.id.tab_more_id:// 更多
			Drawable startDra5 = getResources().getDrawable(R.drawable.sllk_ico);

			startDra5.setBounds(0, 0, startDra5.getMinimumWidth(), startDra5.getMinimumHeight());
			((TextView) findViewById(R.id.tab_home)).setCompoundDrawables(null, startDra5, null, null);
			startDra5 = getResources().getDrawable(R.drawable.gslk_ico);

			startDra5.setBounds(0, 0, startDra5.getMinimumWidth(), startDra5.getMinimumHeight());
			((TextView) findViewById(R.id.tab_gaosulukuang_id)).setCompoundDrawables(null, startDra5, null, null);
			startDra5 = getResources().getDrawable(R.drawable.jjzx_ico);
			startDra5.setBounds(0, 0, startDra5.getMinimumWidth(), startDra5.getMinimumHeight());
			((TextView) findViewById(R.id.tab_jjzaixianbt_id)).setCompoundDrawables(null, startDra5, null, null);

			startDra5 = getResources().getDrawable(R.drawable.shezi_ico_cl);
			startDra5.setBounds(0, 0, DP2PX.dip2px(this, 52), DP2PX.dip2px(this, 52));
			((TextView) findViewById(R.id.tab_more_id)).setCompoundDrawables(null, startDra5, null, null);
			break;

		}

	}

	public void cleanStyle() {

	}

	// 用于HomeActivity中的Fragment并来回切换
	private void initFragment(int flag) {
		Logger.i("HomeActivity", "initFragment");
		// A new transaction is opened on every call and committed at the end, even for flags 5 and
		// 6, which leave it empty.
		ft = getSupportFragmentManager().beginTransaction();
		switch (flag) {
		// shineifragment
		case 1:
			// Every existing fragment is hidden first, so only the one added or shown below stays
			// visible.
			hideFragments(ft);
			if (shineiFragment == null) {
				shineiFragment = new ShileiLukuangFragment(this, fragment);
				ft.add(R.id.tab_content_id, shineiFragment);
				// Each fragment is put on the back stack only when it is first added;
				// onBackPressed is overridden, so Back shows the exit dialog instead of popping
				// these entries.
				ft.addToBackStack(null);

			} else {
				ft.show(shineiFragment);
			}
			break;

		// gaosufragment
		case 2:
			hideFragments(ft);
			if (gaosuFragment == null) {
				gaosuFragment = new GaoSuLuKuangFragment(this);
				ft.add(R.id.tab_content_id, gaosuFragment);
				ft.addToBackStack(null);

			} else {
				ft.show(gaosuFragment);
			}
			break;

		// jjzxfragment
		case 3:
			hideFragments(ft);
			if (jjzxFragment == null) {
				jjzxFragment = new JJZXFragment(this);
				ft.add(R.id.tab_content_id, jjzxFragment);
				ft.addToBackStack(null);

			} else {
				ft.show(jjzxFragment);
			}
			break;
		// 登录界面
		case 5:
			// Request codes 8 and 9 are matched in onActivityResult, which returns the bar to the
			// first tab.
			Intent intent7 = new Intent(this, LoginActivity.class);
			startActivityForResult(intent7, 8);
			break;
		// 个人信息
		case 6:
			Intent intent = new Intent(this, UserCenterActivity.class);
			startActivityForResult(intent, 9);

		}
		// Recorded for every flag, so after flags 5 and 6 it no longer matches the fragment on
		// screen.
		tag = flag;
		ft.commit();
		System.out.println("====替换完成======");
	}

	// 隐藏没用的Fragment
	private void hideFragments(FragmentTransaction ft) {
		if (shineiFragment != null)
			ft.hide(shineiFragment);
		if (gaosuFragment != null)
			ft.hide(gaosuFragment);
		if (jjzxFragment != null)
			ft.hide(jjzxFragment);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default Back behaviour with DialogConfig's exit prompt.
		dc.showInfoExit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.i(TAG, "onNewIntent");
		super.onNewIntent(intent);
		// Compares the whole flag set for equality, so the branch runs only when getFlags() is
		// exactly 0x0020. It switches the content to the first tab without updating the tab icons.
		switch (intent.getFlags()) {
		case 0X0020:
			Logger.i(TAG, "goto complete_person_info");// 完善信息
			initFragment(1);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode);
		System.out.println(resultCode);
		System.out.println(data);

		// Both codes restore the first tab whatever the resultCode is, including a cancelled
		// login.
		switch (requestCode) {
		case 8:// 登录界面
			changeItemBackground(R.id.tab_home);
			initFragment(1);
			break;
		case 9:// 个人信息
			changeItemBackground(R.id.tab_home);
			initFragment(1);
			break;
		}
	}

	/**
	 * Receives messages forwarded by processMessage on the main thread; handleMessage takes no
	 * action on them.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
		}
	}

	/**
	 * 设置个人的相关信息
	 */
	public void setUserContent() {
		Logger.i(TAG, "setUserContent");
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Read on a worker thread. "Status" 1 is treated as not logged in, and any other
				// value opens an editor on the "Users" preferences from a second thread.
				int status = sp.getInt("Status", 1);
				switch (status) {
				case 1:
					// 未登录

					break;

				default:
					new Thread(new Runnable() {

						@Override
						public void run() {
							user_editor = user.edit();
						}
					}).start();

				}
			}
		}).start();
	}

	/**
	 * Baidu lookup: it registers MyLocationListener, turns GPS off and asks for full address data.
	 * It calls requestLocation only when start() has left the client running.
	 */
	private void locating() {
		Logger.i(TAG, "baidu_location");
		// 声明定位回调监听器
		myListener = new MyLocationListener();
		// 定位初始化
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setPriority(2);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}
	}

	/**
	 * The listener is removed and the client dropped only while the client is started; otherwise
	 * the reference is kept.
	 */
	private void stopLocate() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			if (myListener != null)
				mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	/**
	 * AMap lookup: network updates at least 2000 ms apart and 10 m apart, plus a 12 s (12 * 1000
	 * ms) timeout posted on the main handler.
	 */
	private void location_gd() {
		Logger.i(TAG, "gaode_location");
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// 网络定位：最短间隔2000毫秒，距离间隔10米，12秒后超时
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		handler.postDelayed(timeout_task, 12 * 1000);
	}

	/**
	 * 定位超时任务
	 */
	private Runnable timeout_task = new Runnable() {

		@Override
		public void run() {
			// aMapLocation is only ever set, never cleared, so after one fix has arrived later
			// timeouts show no toast and do not stop updates.
			if (aMapLocation == null) {
				Logger.i(TAG, "location fail");
				toastView.initToast(R.string.weather_location_timeout, Toast.LENGTH_SHORT);
				stopLocation();
			}
		}
	};

	@Override
	public void onLocationChanged(AMapLocation Location) {
		if (Location != null) {
			Logger.i(TAG, "gaode_location suc");
			String location_cityName;
			aMapLocation = Location;
			// Every occurrence of the R.string.town_unit text is removed, so the stored city
			// matches the bare name.
			location_cityName = Location.getCity().replace(getString(R.string.town_unit), "");
			// The preference is written only when the name differs from the last saved one, which
			// avoids repeated writes for the same city.
			if (!location_cityName.equals(cityname)) {
				cityname = location_cityName;
				new Thread() {
					@Override
					public void run() {
						// The worker thread reads the cityname field when it runs, not the value
						// captured at this call.
						editor = cityPreferences.edit();
						editor.putString("CurrentAddress", cityname);
						editor.commit();
						
					}
				}.start();
				Logger.i(TAG, "onLocation");
			}
			// Stops after the first non-null fix even when the city has not changed, so it is a
			// one-shot lookup.
			stopLocation();// 定位成功取消定位
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	// 停止定位
	private void stopLocation() {
		// removeUpdates comes before destory so no callback arrives on a released proxy.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Cleared in all cases, so a second call, for example from the timeout after a success,
		// skips both steps.
		aMapLocManager = null;
	}

	/**
	 * 定位监听
	 * */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix without a city is ignored and the client keeps running, waiting for a later
			// callback.
			if (location == null || location.getCity() == null) {
				return;
			} else {
				Logger.i(TAG, "baidu_onReceiveLocation");
				String location_cityName;
				location_cityName = location.getCity().replace(getString(R.string.town_unit), "");
				if (!location_cityName.equals(cityname)) {
					cityname = location_cityName;
					new Thread() {
						@Override
						public void run() {
							editor = cityPreferences.edit();
							editor.putString("CurrentAddress", cityname);
							editor.commit();
							
						}
					}.start();
					Logger.i(TAG, "onLocation");
				}
				// Unregisters and stops the Baidu client after the first usable city, mirroring
				// stopLocation for AMap.
				stopLocate();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		Logger.i(TAG, "ondestory");
		super.onDestroy();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted, not only those raised by this screen.
		manager.cancelAll();
		ExitApp.getInstance().removeActivity(this);
		// Relies on onCreate having created mHomeListener.
		mHomeListener.stopWatch();
		// Reset so that the next HomeActivity instance reloads user content in its first onResume.
		isupdate = true;
		views.clear();
		gson = null;
	}

	@Override
	public void OnFunctionMethod() {

	}

	@Override
	public void processMessage(Message message) {
		Logger.i(TAG, "processMessage");
		handler.sendMessage(message);
	}

}
