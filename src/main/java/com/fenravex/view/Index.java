/*
 * Runs the home screen: one swipe page with the current city's weather, a rotating news banner and
 * a list of traffic notices. onCreate fetches today's info with no city, starts a location client
 * whose callback fetches again for the located city, and checks two licence expiry dates for
 * notifications. Each getTodayInfo call also starts getTrafficInfos, and MHandler callbacks refill
 * the topnews and list collections that back the gallery and list adapters. Login state in the
 * "EachInfo" preferences sets the header label and where header taps go; a bundled raw JSON file
 * is used as fallback data only on the first launch.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.google.gson.Gson;
import com.fenravex.adapter.AllViewPagerAdapter;
import com.fenravex.adapter.IndexGalleryAdapter;
import com.fenravex.adapter.MyTrafficAdapter;
import com.fenravex.controller.InitLicenseInfo;
import com.fenravex.controller.Logger;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.dao.HomePageInfo;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.Notice;
import com.fenravex.pojo.TopNewsItem;
import com.fenravex.pojo.TrfficInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.pojo.WeatherInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.view.index.ChangeCityActivity;
import com.fenravex.view.setting.UserPay;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

public class Index extends Activity implements View.OnClickListener {
	private static final String TAG = "Index";
	private SharedPreferences sp;
	private SharedPreferences cityPreferences;
	private SharedPreferences user;

	/**
	 * Static, so it always refers to the pager of the most recently created instance of this
	 * activity.
	 */
	public static ViewPager viewPager;
	private LayoutInflater inflater;
	private ViewGroup main;
	private View traffic;

	private Dialog loginDialog, payDialog;

	private RelativeLayout loginRelativeLayout;
	private ImageButton login_image;
	private TextView header_textView_title, header_textView_login,
			addressTextView, main_traffic_temperature, traffic_text_weather;
	private ListView traffic_list;
	private Button header_button_set;

	private Gallery imageGallery;
	private LinearLayout addressLayout;

	/**
	 * Backs the gallery adapter and is only changed in place with clear and addAll, so the adapter
	 * keeps seeing the same list; the banner handler divides by its size.
	 */
	private List<TopNewsItem> topnews = new ArrayList<TopNewsItem>();

	/**
	 * Backs MyTrafficAdapter; initTraffic clears and refills it in place, then notifies the
	 * adapter.
	 */
	private List<Notice> list = new ArrayList<Notice>();
	
	private MyTrafficAdapter trafficAdapter;

	private IndexGalleryAdapter adapter;

	private SharedPreferences.Editor editor;

	/**
	 * Drives the banner rotation; initAdView replaces it on each new banner load and onDestroy
	 * cancels it.
	 */
	private Timer timer = null;
	/**
	 * setPageContent compares this with 0, 1 and 2 to decide on the pay dialog and the login
	 * warning.
	 */
	private int currentPageIndex = 0;
	// LocationClient
	LocationClient mLocationClient;
	BMapManager mBMapManager;
	BDLocationListener myListener;

	private Gson gson;
	/**
	 * As everywhere else, a missing Status reads as 1 (logged out) and opens the login page; only
	 * a logged-in status above 1 opens the pay page.
	 */
	View.OnClickListener Clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.getId();

			int status = sp.getInt("Status", 1);
			if (status > 1) {
				startActivity(new Intent(Index.this, UserPay.class));
			} else {
				startActivity(new Intent(Index.this, PersonalInfor.class));
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Main View init setting
		inflater = getLayoutInflater();

		// Inflated without a parent, so its child views are found through traffic.findViewById
		// rather than through the activity.
		traffic = inflater.inflate(R.layout.main_page_traffic, null);
		ArrayList<View> pageViews = new ArrayList<View>();

		pageViews.add(traffic);

		addressLayout = (LinearLayout) traffic
				.findViewById(R.id.addressLayout);

		imageGallery = (Gallery) traffic.findViewById(R.id.imageGallery);
		adapter = new IndexGalleryAdapter(Index.this, topnews);
		imageGallery.setAdapter(adapter);
		addressLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Index.this, ChangeCityActivity.class);
				intent.putExtra("flag", 0);
				stopLocate();
				// Request code 4569 is matched in onActivityResult; location is stopped first so
				// that a later location fix cannot overwrite the city the user picks.
				startActivityForResult(intent
						, 4569);
			}
		});

		

		// init main view
		main = (ViewGroup) inflater.inflate(R.layout.main, null);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);

		// Must come before the header lookups and initGuider below, which search the activity's
		// content view.
		setContentView(main);
		ExitApp.getInstance().addActivity(this);
		viewPager.setAdapter(new AllViewPagerAdapter(pageViews));
		viewPager.setCurrentItem(0);
		
		// Must be set before getTodayInfo hands it to MHandler and before onResume reads the login
		// status.
		sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		cityPreferences = getSharedPreferences("address",
				Context.MODE_PRIVATE);
		user = getSharedPreferences("Users", Activity.MODE_PRIVATE);
		wsu = new WebServiceUtil(this);
		ed = new DialogConfig(this);
		gson = InitPojo.getGson(this);
		// Count app launches; the local init data is only used on the first one
		new Thread(new Runnable() {

			@Override
			public void run() {

				// commit writes synchronously, which is why this runs on its own thread; the first
				// launch takes the count from 0 to 1, which getInitData checks for.
				user_editor = user.edit();
				int i = user.getInt("LoginCount", 0);
				user_editor.putInt("LoginCount", ++i);
				user_editor.commit();

			}
		}).start();

		// Property View init setting
		traffic_list = (ListView) traffic.findViewById(R.id.main_traffic_listView);
		//不明过程手续
		traffic.findViewById(R.id.illProcess).setOnClickListener(this);

		trafficAdapter = new MyTrafficAdapter(this, list);
		traffic_list.setAdapter(trafficAdapter);

		// HEADER
		header_textView_login = (TextView) findViewById(R.id.traffic_header_login);
		login_image = (ImageButton) findViewById(R.id.traffic_header_image);
		loginRelativeLayout = (RelativeLayout) findViewById(R.id.header_id);
		header_textView_login.setOnClickListener(Clicklistener);
		login_image.setOnClickListener(Clicklistener);
		loginRelativeLayout.setOnClickListener(Clicklistener);
		initGuider();
		addressTextView = (TextView) traffic
				.findViewById(R.id.address);

		main_traffic_temperature = (TextView) traffic.findViewById(R.id.temperature);
		traffic_text_weather = (TextView) traffic.findViewById(R.id.about_weather);
		// 初始化数据
		Toast.makeText(Index.this, R.string.gettodyinfo, Toast.LENGTH_SHORT)
				.show();
		// The first request carries no city name; the location callback requests again with the
		// located city.
		getTodayInfo(null);
		locating();
		// The second argument is the notification id, so the insurance and inspection reminders (5
		// and 6) do not replace each other.
		checkBX("BXZZRQ",5);
		checkBX("YXQZ",6);
	}
	
	/**
	 * Replaces the notice list with the office notices from a traffic response and removes the
	 * loading view, then refreshes the list adapter.
	 */
	public void initTraffic(TrfficInfo infos){
		Logger.i(TAG, "initTraffic");
		List<Notice> lInfos = infos.getOfficeTrfficInfo();
		RelativeLayout rl = (RelativeLayout)traffic.findViewById(R.id.traffic_ly);
		rl.removeView(traffic.findViewById(R.id.bottom_loading));
		// Maps notice type names from string resources to drawable field names; unknown types fall
		// back to the limit icon.
		Map<String,String> map = new HashMap<String,String>();
		map.put(getString(R.string.construct), "index_gg_ico1");
		map.put(getString(R.string.control), "index_gg_ico2");
		map.put(getString(R.string.limit), "index_gg_ico3");
		list.clear();
		if(lInfos != null){
			// Declared outside the loop, so a notice with an empty type reuses the previous
			// notice's icon name; for types "construct" then "" both get index_gg_ico1.
			String tempInfoTypeName = null;
			for(Notice trafficInfo:lInfos){
				Map<String,Object> dMap = new HashMap<String,Object>();
				String Name = trafficInfo.getNoticeType();
				if(Name != null && !Name.equals("")){
					tempInfoTypeName = map.get(Name.trim());
				}
				if(tempInfoTypeName == null){
					tempInfoTypeName = map.get(getString(R.string.limit));
				}
				
				list.add(trafficInfo);
				try {
					// The icon id is looked up by field name on R.drawable. If the name is
					// missing, the exception is caught and dMap stays empty.
					Field tempField = R.drawable.class.getField(tempInfoTypeName);
					dMap.put("image", tempField.getInt(new R.drawable()));
					dMap.put("content", trafficInfo.getNoticeContent());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		// The adapter is created in onCreate, so normally only the notify branch runs.
		if(trafficAdapter == null){
			trafficAdapter = new MyTrafficAdapter(this, list);
			traffic_list.setAdapter(trafficAdapter);
		}else{
			trafficAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * @description For find action bar view and related to some action 加载上边控件；
	 */
	public void initGuider() {
		// Header views live in the activity's content view, so this must run after setContentView.
		header_textView_title = (TextView) findViewById(R.id.main_header_title);
		header_textView_title
				.setText(getResources().getString(R.string.app_name));
	}

	/**
	 * Acts only while the client is started; it unregisters the listener, stops the client, clears
	 * the reference and also stops the application-wide BMapManager, so locating must run again
	 * before any new fix.
	 */
	private void stopLocate() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			if (myListener != null) {
				mLocationClient.unRegisterLocationListener(myListener);
			}
			mLocationClient.stop();
			mLocationClient = null;
			mBMapManager.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setPageContent();

		viewPager.setCurrentItem(0);
	}

	public void setPageContent() {
		int status = sp.getInt("Status", 1);
		// A status of exactly 2 on page index 2 also opens the pay dialog from DialogConfig.
		if (status > 1)// 用户已登录状态
		{
			// use the user name as the login label
			String yhzm = getUserName();
			// The literal text "null" is treated like a missing name, so the header falls back to
			// the user-center label.
			if (yhzm != null && !yhzm.equals("") && !yhzm.equals("null"))
				header_textView_login.setText(yhzm);
			else

				header_textView_login.setText(R.string.usercenter);
			if (currentPageIndex == 2 && status == 2) {
				payDialog = ed.showDialogPay();
				payDialog.show();
			}
		}

		else {
			// Together with the inner check, the warning toast shows only for page indexes other
			// than 0 and 1.
			if (currentPageIndex != 0) {
				if (currentPageIndex != 0 && currentPageIndex != 1) {
					Toast.makeText(Index.this, R.string.warnlogin,
							Toast.LENGTH_SHORT).show();
				}
			}
			header_textView_login.setText(R.string.unlogin);
		}

	}

	/**
	 * Returns "" when no stored user exists; otherwise returns the nickname, or the account when
	 * the nickname is null, empty or the text "null".
	 */
	public String getUserName() {
		String nickname = "";
		UserFullInfo_new user = InitPojo.getUserFullInfoNew(this);
		if (user != null) {
			nickname = user.getNickName();
			if (nickname == null || nickname.equals("")
					|| nickname.equals("null"))
				nickname = user.getAccount();
		}
		return nickname;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Cancelling the timer stops its task from posting to the banner handler, and stopLocate
	 * releases the location client.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginDialog != null)
			loginDialog = null;
		if (payDialog != null)
			payDialog = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		stopLocate();
		finish();
	}

	/**
	 * A Back press is consumed and opens the exit confirmation from DialogConfig; all other keys
	 * keep the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// To exit the app when "Back" is pushed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			result = true;
			ed.showInfoExit();
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}


	/**
	 * Kept as fields so menuClickListener can read them when OK is pressed; both are created anew
	 * each time the menu item is tapped.
	 */
	EditText ip1, ip2;

	/**
	 * @description Set the implicit menu when it is picked.
	 * */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single menu item opens a dialog with two host fields; menuClickListener saves them
		// as the two service URLs.
		menu.add(Menu.FIRST, 1, 1, R.string.changeIp).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				LinearLayout ll = new LinearLayout(Index.this);
				ll.setOrientation(LinearLayout.VERTICAL);
				ip1 = new EditText(Index.this);
				ip2 = new EditText(Index.this);
				ip1.setHint(R.string.IP1_hint);
				ip2.setHint(R.string.IP2_hint);
				ll.addView(ip1);
				ll.addView(ip2);
				new AlertDialog.Builder(Index.this)
						.setTitle(R.string.pleaseInputip)
						.setIcon(android.R.drawable.ic_dialog_map).setView(ll)
						.setPositiveButton(R.string.sure, new menuClickListener())
						.setNegativeButton(R.string.cancel, null).show();
				return false;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case 4569 :
				Toast.makeText(Index.this, R.string.changeweatherinfo, Toast.LENGTH_SHORT)
				.show();
				editor = cityPreferences.edit();
				editor.putString("CurrentAddress", data.getStringExtra("cityName"));
				editor.commit();
				getTodayInfo(data.getStringExtra("cityName").replace(getString(R.string.town_unit), ""));
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Starts the banner rotation: a timer task fires every 3000 ms after a 3000 ms delay and
	 * messages a Handler, which moves the gallery selection on the thread that created it.
	 */
	private void initAdView() {

		final Animation am = AnimationUtils.loadAnimation(Index.this,
				R.anim.alpha_enter);
		final Handler galleryHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// advance to the next banner, wrapping to the first
				int position = (imageGallery.getSelectedItemPosition() % topnews
						.size()) + 1;
				if (position == topnews.size()) {
					position = 0;
				}
				imageGallery.setSelection(position);
				imageGallery.setAnimation(am);
			}

		};

		TimerTask tt = new TimerTask() {

			@Override
			public void run() {
				galleryHandler.sendEmptyMessage(0);
			}
		};
		// Cancelling any earlier timer keeps repeated banner loads from stacking several
		// rotations.
		if(timer != null){
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(tt, 3000, 3000);
	}

	/**
	 * The city name is shown only when a temperature is present; a null or empty temperature shows
	 * the no-weather text and 0 followed by the degree Celsius sign.
	 */
	private void showWeatherInfo(WeatherInfo weatherInfo) {
		if (weatherInfo.getTemperature() != null
				&& !weatherInfo.getTemperature().equals("")) {
			addressTextView.setText(weatherInfo.getCityName());
			main_traffic_temperature.setText(weatherInfo
					.getTemperature());
		} else {
			addressTextView.setText(R.string.noweather);
			main_traffic_temperature.setText("0\u2103");
		}
	}

	/**
	 * Registers MyLocationListener on a new LocationClient with GPS off and address type "all",
	 * which returns the city name the listener needs, then starts it and requests a fix.
	 */
	private void locating() {
		// 定位初始化
		mBMapManager = UILApplication.getInstance().mBMapManager;
		myListener = new MyLocationListener();
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 是否打开GPS
		option.setPriority(2);// 设置定位优先级
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.requestLocation(); // 调用此方法来请求定位
	}
	
	/**
	 * The illProcess view gives the third bottom-menu radio the menu drawable and makes the other
	 * three transparent, through BottomMenu's static radio fields.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.illProcess:
			//不明过程手续
			BottomMenu.radio0.setBackgroundColor(getResources().getColor(R.color.transparent));
			BottomMenu.radio1.setBackgroundColor(getResources().getColor(R.color.transparent));
			BottomMenu.radio2.setBackgroundResource(R.drawable.menu);
			BottomMenu.radio3.setBackgroundColor(getResources().getColor(R.color.transparent));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the yyyy-MM-dd date stored under mapkey in the car data and posts a notification with
	 * id flag when that date is at most 90 days away or already past; otherwise it posts nothing.
	 */
	private void checkBX(String mapkey, int flag){
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		Map<String, String> carDataInfo = new InitLicenseInfo(Index.this)
		.getCarDataInfo();
		try {
			if(carDataInfo!=null){
			// A date parses to midnight, so an expiry of today is not after now and counts as
			// overdue.
			Date expiryDate = sdf.parse(carDataInfo.get(mapkey));// 到期日期
			Date now = new Date();// 当前日期
			NotificationManager xxmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification xxnotification = new Notification();
			xxnotification.icon = R.drawable.xxappicon;
			String xxshowinfo="";
			if(expiryDate.after(now)){
			long diff = expiryDate.getTime() - now.getTime();// 这样得到的差值是毫秒级别
			// Integer division drops part days, so an expiry 45 days and 10 hours away gives 45.
			long days = diff / (1000 * 60 * 60 * 24);
			if(days <= 90){
				if(mapkey.equals("BXZZRQ")){
					xxshowinfo = String.format(getString(R.string.needrenewalinsure), days+"");
				}else if(mapkey.equals("YXQZ")){
					xxshowinfo = String.format(getString(R.string.needrenewalcheckout), days+"");
				}
			}
			}else{
				if(mapkey.equals("BXZZRQ"))
					xxshowinfo = getString(R.string.overdueinsure);
				else if(mapkey.equals("YXQZ"))
					xxshowinfo = getString(R.string.overduecheckout);
				
			}
			// An empty message means more than 90 days remain or the key is neither known key, so
			// no notification is posted.
			if(xxshowinfo.equals("")) return;
			xxnotification.tickerText = xxshowinfo;
			// The pending intent wraps an empty Intent, so the notification carries only the
			// message text.
			PendingIntent pintentxx = PendingIntent.getActivity(Index.this, 0, new Intent(),PendingIntent.FLAG_ONE_SHOT);
			xxnotification.setLatestEventInfo(Index.this, "", xxshowinfo, pintentxx);
			xxmanager.notify(flag, xxnotification);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 定位监听：保存当前城市并刷新今日信息
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && location.getCity() != null) {
				final String cityName = location.getCity();
				// The preference commit runs on a separate thread, while the fetch for the located
				// city is started right away.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// 将地址存入地址表
						editor = cityPreferences.edit();
						editor.putString("CurrentAddress", cityName);
						editor.commit();
					}
				}).start();
				getTodayInfo(cityName.replace(getString(R.string.town_unit), ""));
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Sends the "TI01" request for the given city through MHandler under the tag "todayinfos"; a
	 * what of 1 carries JSON that is parsed into HomePageInfo for the weather and banner, and a
	 * parse failure falls back to getInitData.
	 */
	public void getTodayInfo(String cityname) {

		String temp = wsu.getInitData(Index.this, "TI01",
				cityname);
		new MHandler(Index.this, temp, sp,
				new MHandler.DataCallBack() {
					
					@Override
					public void dataLoaded(String data) {
					}

					@Override
					public void returnMessage(Message msg) {
						Bundle data = msg.getData();
						
						switch (msg.what) {
						case 1:
							String re = data.getString("data");
							// An empty data string ends this case with no fallback and no message.
							if (re.equals(""))
								break;
							try {
								HomePageInfo homePageInfo = gson.fromJson(re, HomePageInfo.class);
									if(homePageInfo == null){
										Toast.makeText(Index.this, R.string.dataexception, Toast.LENGTH_SHORT).show();
										return;
									}
									
									if (homePageInfo.getTodayWeatherInfo() != null) {
										Logger.i(TAG, "show today weather");
										showWeatherInfo(homePageInfo.getTodayWeatherInfo());
									}
									// A missing or empty news list leaves the current banner and
									// its timer as they are.
									List<TopNewsItem> list = homePageInfo
											.getHomePageNews();
									if (list != null && list.size() > 0) {
										Logger.i(TAG, "show AD");
										topnews.clear();
										topnews.addAll(list);
										adapter.notifyDataSetChanged();
										initAdView();
									}
							} catch (Exception e) {
								e.printStackTrace();
								getInitData();
							}
							break;
						// When msg.what equals the pleasecheckNet resource id, the bundled data is
						// tried before the message is shown.
						case R.string.pleasecheckNet:
							// falls through to show the message as well
							getInitData();
						default:
							String showinfo = data.getString("msg");
							// A missing message is replaced by the generic get-data-failed text.
							if(showinfo == null || showinfo.equals("")){
								showinfo = getString(R.string.getdatafail);
							}
							Toast.makeText(
									Index.this,
									showinfo,
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}, "todayinfos");

		// The traffic request starts at once, without waiting for today's result, so every call to
		// this method also reloads the notices.
		getTrafficInfos();
	}
	
	
	
	/**
	 * Does something only while LoginCount is exactly 1; it then reads the raw init resource
	 * whole, decodes it as UTF-8 and shows its weather and banner the same way a server reply is
	 * shown.
	 */
	public void getInitData(){
		if (user.getInt("LoginCount", 0) == 1){ 
			String result = "";
			InputStream in = getResources().openRawResource(R.raw.init);

			try {
				// available() sizes the buffer to the whole resource, and one read call fills it.
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				result =EncodingUtils.getString(buffer,"utf-8");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// If reading failed, result stays empty and nothing is parsed.
			if(!result.equals("")){
				HomePageInfo homePageInfo = gson.fromJson(result, HomePageInfo.class);
				if(homePageInfo != null){
					
					if (homePageInfo.getTodayWeatherInfo() != null) {
						showWeatherInfo(homePageInfo.getTodayWeatherInfo());
					}
					List<TopNewsItem> list = homePageInfo
							.getHomePageNews();
					if (list != null && list.size() > 0) {
						topnews.clear();
						topnews.addAll(list);
						adapter.notifyDataSetChanged();
						initAdView();
					}
				}
		}
		}
		
	}
	
	/**
	 * Sends the "IS02" request under the tag "trafficinfos"; an empty data string shows the server
	 * message whatever msg.what is, and a what of 1 with data is parsed into TrfficInfo and passed
	 * to initTraffic.
	 */
	private void getTrafficInfos(){
		String temp = new WebServiceUtil(this).getInitData(Index.this, "IS02", null);
		new MHandler(Index.this, temp, sp,
				new MHandler.DataCallBack() {
					
					@Override
					public void dataLoaded(String data) {
						
					}

					@Override
					public void returnMessage(Message msg) {
						Bundle data = msg.getData();
						String re = data.getString("data");
						if (re.equals(""))
							Toast.makeText(
									Index.this,
									data.getString("msg"),
									Toast.LENGTH_SHORT).show();
						else
						{
							switch (msg.what) {
							case 1:
								TrfficInfo trfficInfo = gson.fromJson(re,
										TrfficInfo.class);
								if (trfficInfo == null) {
									Toast.makeText(Index.this, R.string.dataexception, Toast.LENGTH_SHORT).show();
									break;
								}
								initTraffic(trfficInfo);
								
								break;

							default:
								Toast.makeText(
										Index.this,
										data.getString("msg"),
										Toast.LENGTH_SHORT).show();
								break;
							}
						}
					}
				}, "trafficinfos");
	}
	
	class menuClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			int ip1length = ip1.getText().length();
			int ip2length = ip2.getText().length();
			if (ip1length > 0 && ip2length > 0) {
				// These locals shadow the activity's sp and editor fields and write to the
				// separate "ipaddress" preferences file.
				SharedPreferences sp = getSharedPreferences("ipaddress",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(
						"ip1",
						"http://" + ip1.getText().toString()
								+ "/webservice/androidservice.asmx");
				editor.putString(
						"ip2",
						"http://" + ip2.getText().toString()
								+ "/services/androidservice.asmx");
				editor.commit();
				Toast.makeText(Index.this, R.string.changeIPsuc,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(Index.this, R.string.pleaseinputfullinfo,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Used only by the launch-counter thread started in onCreate.
	 */
	private SharedPreferences.Editor user_editor;

	/**
	 * Created in onCreate and used by getTodayInfo to build the "TI01" request.
	 */
	private WebServiceUtil wsu;

	/**
	 * Provides the pay dialog used in setPageContent and the exit confirmation shown on Back.
	 */
	private DialogConfig ed;
}
