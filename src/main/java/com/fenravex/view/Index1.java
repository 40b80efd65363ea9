/*
 * Drives the home screen. On creation it counts logins, asks the server for today's weather and
 * news through getTodayInfo, starts a location client and checks two expiry dates with checkBX.
 * Server replies come back through MHandler callbacks; a parse failure or a network-check code
 * falls back to getInitData, which reads a bundled JSON file only while LoginCount is 1. News
 * items fill the shared topnews list behind the gallery adapter, and initAdView starts a Timer
 * whose task posts message 20 to InitDataHandler to advance the gallery every three seconds. A
 * located city, or one picked on the request-19 screen, is stored as CurrentAddress and triggers a
 * new getTodayInfo.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.google.gson.Gson;
import com.fenravex.adapter.IndexGalleryAdapter;
import com.fenravex.controller.InitLicenseInfo;
import com.fenravex.controller.Logger;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.dao.HomePageInfo;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.DialogConfig.DialogCallBack;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.TopNewsItem;
import com.fenravex.pojo.WeatherInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.MHandler.DataCallBack;
import com.fenravex.view.index.ChangeCityActivity;
import com.fenravex.view.index.HappyMoment;
import com.fenravex.view.index.LicenseInfor;
import com.fenravex.view.index.NextDayWeather2;
import com.fenravex.view.index.YouHuiQuanActivity;
import com.fenravex.view.map.MapSearchNearByActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

/**
 * 首页
 * 
 * @ClassName: Index1
 */
public class Index1 extends Activity {

	/**
	 * "EachInfo" preferences; its Status value, read with a default of 1, must be above 1 before
	 * the coupon screen or sign-in is allowed.
	 */
	private SharedPreferences sp;
    private TextView cityName, weatherType, Temperature, xichezhishu, gallery_num, gallery_text;
    private Gallery imageGallery;
    private IndexGalleryAdapter adapter;
    private WebServiceUtil wsu;
    private Gson gson;
    /**
     * The adapter holds this same list, so it is refilled in place with clear and addAll rather
     * than replaced. The timer task also reads its size from the timer thread.
     */
    private List<TopNewsItem> topnews;
    private DialogConfig dc;
    private ImageView hintimage;
    /**
     * At most one timer runs: initAdView cancels the previous one before scheduling, and onDestroy
     * cancels it.
     */
    private Timer timer;
    private final static String TAG = "Index1";
    /**
     * Alpha animation applied on every automatic gallery step.
     */
    private Animation am;
    private SharedPreferences user;
    private Editor user_editor;
    private SharedPreferences cityPreferences;
    /**
     * Shared by the location listener thread and onActivityResult, which both write CurrentAddress
     * through it.
     */
    private Editor editor;
    
    /**
     * Set by locating and nulled by stopLocate, so a second stopLocate call does nothing.
     */
    private LocationClient mLocationClient;
    private BDLocationListener myListener;
    private BMapManager mBMapManager = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "oncreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_page_index);
        // Adds this activity to the ExitApp singleton.
        ExitApp.getInstance().addActivity(this);
        cityName = (TextView)findViewById(R.id.cityname);
        weatherType = (TextView)findViewById(R.id.weatherType);
        Temperature = (TextView)findViewById(R.id.temperature);
        xichezhishu = (TextView)findViewById(R.id.xichezhishu);
        imageGallery = (Gallery)findViewById(R.id.imageGallery);
        gallery_num = (TextView)findViewById(R.id.gallery_num);
        gallery_text = (TextView)findViewById(R.id.gallery_text);
        // The list is empty until a reply arrives, so the gallery starts blank.
        topnews = new ArrayList<TopNewsItem>();
        adapter = new IndexGalleryAdapter(Index1.this, topnews);
        imageGallery.setAdapter(adapter);
        hintimage = (ImageView) findViewById(R.id.hintiamge);
        cityName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent( Index1.this , ChangeCityActivity.class);
				intent.putExtra("flag", 0);
				// Stopping location first unregisters the listener, so a late fix cannot overwrite
				// the city the user picks.
				stopLocate();
				// Request code 19 is matched in onActivityResult.
				startActivityForResult(intent, 19);
			}
		});
        sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
        cityPreferences = getSharedPreferences("address", Context.MODE_PRIVATE);
        user = getSharedPreferences("Users", Context.MODE_PRIVATE);
        wsu = new WebServiceUtil(this);
        dc = new DialogConfig(this);
        gson = InitPojo.getGson(Index1.this);
        am = AnimationUtils.loadAnimation(Index1.this, R.anim.alpha_enter);
        // 登录次数统计
        new Thread(new Runnable() {
            @Override
            public void run() {
                user_editor = user.edit();
                int num = user.getInt("LoginCount", 0);
                user_editor.putInt("LoginCount", ++num);
                user_editor.commit();
            }
        }).start();

        Toast.makeText(Index1.this, R.string.gettodyinfo, Toast.LENGTH_SHORT).show();
        // The first request carries no city. The location listener repeats it with the located
        // city name.
        getTodayInfo(null);
        locating();
        // The second argument is the notification id, so each key keeps its own notification and
        // replaces only its own earlier one.
        checkBX("BXZZRQ", 5);
        checkBX("YXQZ", 6);
    }

    /**
     * 点击条目
     * 
     * @param view
     */
    public void itemOnclick(View view) {
        Intent it;
        // Layout click handler dispatched on view id; ids not listed are ignored.
        switch (view.getId()) {
        case R.id.nearby_map:// 附近地图
            it = new Intent(Index1.this, MapSearchNearByActivity.class);
            startActivity(it);
            break;
        case R.id.happymoment:
            it = new Intent(Index1.this, HappyMoment.class);
            startActivity(it);
            break;
        case R.id.weatherDetails:// 天气
            // Sends whatever cityName shows, which is the noweather text when the last reply had
            // no temperature.
            String cityname = cityName.getText().toString();
            it = new Intent(Index1.this, NextDayWeather2.class).putExtra("cityname", cityname);
            startActivity(it);
            break;
        case R.id.illProcess:
            it = new Intent(Index1.this, LicenseInfor.class);
            startActivity(it);
            break;
        case R.id.youhuiquan:
        	int status = sp.getInt("Status", 1);
			if( status > 1 ) {
				it = new Intent(Index1.this, YouHuiQuanActivity.class);
				startActivity(it);
			}else {
				dc.showDialogLogin().show();
			}
            break;
        case R.id.integralArea:
            // This entry only shows a wait toast.
            Toast.makeText(Index1.this, R.string.pleaseawait, Toast.LENGTH_SHORT).show();
            break;
        case R.id.daysignin:
        	int status1 = sp.getInt("Status", 1);
			if( status1 > 1 ){
				signIn();
			}else {
				dc.showDialogLogin().show();
			}
            break;
        default:
            break;
        }
    }
    
    /**
     * 获取首页信息
     * 
     * @param cityname
     */
    public void getTodayInfo(String cityname) {
        // Builds the TI01 request text for the city. MHandler sends it and passes the "EachInfo"
        // preferences and the key "todayinfos" along.
        String temp = wsu.getInitData(Index1.this, "TI01", cityname);
        new MHandler(Index1.this, temp, sp, new DataCallBack() {

            @Override
            public void returnMessage(Message message) {
                Bundle bundle = message.getData();
                // A what of 1 carries the reply JSON in "data". A string resource id is also used
                // as a what code for the network-check case.
                switch (message.what) {
                case 1:
                    String re = bundle.getString("data");
                    // An empty reply changes nothing on screen.
                    if (!re.equals("")) {
                        try {
                            // A Gson parse error jumps to the catch block, which tries the bundled
                            // offline data instead.
                            HomePageInfo homePageInfo = gson.fromJson(re, HomePageInfo.class);
                            if (homePageInfo != null) {
                                if (homePageInfo.getTodayWeatherInfo() != null) {
                                		Logger.i(TAG, "show today weather");
                                    showWeatherInfo(homePageInfo.getTodayWeatherInfo());
                                }
                                List<TopNewsItem> list = homePageInfo.getHomePageNews();
                                // A null or empty news list leaves the current gallery and its
                                // timer as they were.
                                if (list != null && list.size() > 0) {
                                	Logger.i(TAG, "show AD");
                                    topnews.clear();
                                    topnews.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    initAdView();
                                }
                            } else {
                                // json解析异常，作提醒操作
                                Toast.makeText(Index1.this, R.string.dataexception, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getInitData();
                        }
                    }
                    break;
                // There is no break here, so after the offline attempt control falls into default
                // and the message toast still shows. getInitData does nothing unless LoginCount is
                // 1.
                case R.string.pleasecheckNet:
                    getInitData();
                    // 继续显示提示信息
                default:
                    String showinfo = bundle.getString("msg");
                    // If the server sent no message, the generic failure text is used.
                    if (showinfo == null || showinfo.equals("")) {
                        showinfo = getString(R.string.getdatafail);
                    }
                    Toast.makeText(Index1.this, showinfo, Toast.LENGTH_SHORT).show();
                    break;
                }
            }

            @Override
            public void dataLoaded(String data) {

            }
        }, "todayinfos");
    }
    
    /**
     * 获取离线数据
     */
    public void getInitData() {
        // Stays empty if reading fails, and then nothing is shown.
        String result = "";
        // The bundled data is used only while the stored login count is exactly 1.
        if (user.getInt("LoginCount", 0) == 1) {
            InputStream in = getResources().openRawResource(R.raw.init);
            try {
                // The buffer is sized from available() and filled with a single read.
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                result = EncodingUtils.getString(buffer, "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Applies the bundled data the same way the success branch of getTodayInfo does.
            if (!result.equals("")) {
                HomePageInfo homePageInfo = gson.fromJson(result, HomePageInfo.class);
                if (homePageInfo != null) {
                    if (homePageInfo.getTodayWeatherInfo() != null) {
                        showWeatherInfo(homePageInfo.getTodayWeatherInfo());
                    }        
                    List<TopNewsItem> list = homePageInfo.getHomePageNews();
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
     * 每日签到
     */
    public void signIn() {
        // Starts from the common request fields from InitPojo and tags them UA07. Unlike
        // getTodayInfo, no preferences and no key are passed to MHandler.
        SendDataBasicInfo<String> sendDataBasicInfo = InitPojo.getBasicInfo(Index1.this);
        sendDataBasicInfo.setMarker("UA07");
        String js = gson.toJson(sendDataBasicInfo);
        new MHandler(Index1.this, js, null, new DataCallBack() {

            @Override
            public void returnMessage(Message message) {
                Bundle bundle = message.getData();
                // Read before the switch, so every branch sees the same data string.
                String re = bundle.getString("data");
                switch (message.what) {
                case 1:
                    if (!re.equals("")) {
                        // The reply data packs count * 10 + result, as SigninFragment reads it;
                        // the count is put into the success text.
                        int num = gson.fromJson(re, Integer.class) / 10;
                        // For a reply of 53, integer division gives 5, and that fills the
                        // placeholder in signinsuc.
                        String showinfo = String.format(Index1.this.getString(R.string.signinsuc), num);
                        // The dialog only acknowledges; its callback ignores the choice.
                        new DialogConfig(Index1.this).showCommonSureDialog(showinfo, new DialogCallBack() {

                            @Override
                            public void resulthandler(boolean issure) {

                            }
                        });
                    }
                    break;
                // Only a parsed value of 0 produces the try-tomorrow toast. Any other value in
                // this case stays silent.
                case 2: // 这次点击无效，明天签到
                    if (!re.equals("")) {
                        int num = gson.fromJson(re, Integer.class);
                        if (num == 0) {
                            String showinfo = bundle.getString("msg");
                            if (showinfo == null || showinfo.equals("")) {
                                showinfo = getString(R.string.tomorrowagain);
                            }
                            Toast.makeText(Index1.this, showinfo, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    // 异常部分
                    String showinfo = bundle.getString("msg");
                    if (showinfo == null || showinfo.equals("")) {
                        showinfo = getString(R.string.getdatafail);
                    }
                    Toast.makeText(Index1.this, showinfo, Toast.LENGTH_SHORT).show();
                    break;
                }
            }

            @Override
            public void dataLoaded(String data) {

            }
        }, null);
    }
    
    /**
     * 定位服务监听器；定位得到经纬度
     * 
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
        		// A null location is ignored, and the previous city stays in place.
        		if (location != null) {
                	// The preference write runs on a new thread, then today's info for the city is
                	// asked for (TI01) on the main thread, as MHandler needs a looper.
                	new Thread(){
                		public void run(){
                			// Without a city name nothing is stored and no request is made.
                			final String cityName = location.getCity();
                			if (cityName == null) {
                				return;
                			}
                			editor=cityPreferences.edit();
                			editor.putString("CurrentAddress", cityName);
                			editor.commit();
                			runOnUiThread(new Runnable() {
                				public void run() {
                					// Every occurrence of the town_unit string is removed from the
                					// name before it is sent, matching the picked-city path in
                					// onActivityResult.
                					getTodayInfo(cityName.replace(getString(R.string.town_unit), ""));
                				}
                			});
                		}
                	}.start();
                }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }

    }
    
    /**
     * 结束定位
     */
    private void stopLocate() {
        // Does nothing when the client is null or not started. That is why onDestroy can call this
        // again after a city pick.
        if (mLocationClient != null && mLocationClient.isStarted()) {
        	if (myListener != null) {
                mLocationClient.unRegisterLocationListener(myListener);
            }
            mLocationClient.stop();
            mLocationClient = null;
            // The map manager is stopped only together with a running client.
            mBMapManager.stop();
        }
	}
    
    @Override
    protected void onPause() {
        Logger.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Logger.i(TAG, "ondestory");
        super.onDestroy();
        // Cancelling the timer stops the task from posting gallery messages after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stopLocate();
        finish();
    }

    /**
     * 今日天气信息显示
     */
    private void showWeatherInfo(WeatherInfo weatherInfo) {
        // With a null or empty temperature, the city field shows the noweather text and the
        // temperature shows 0℃. Weather type and the xichezhishu text keep their old values.
        if (weatherInfo.getTemperature() == null || weatherInfo.getTemperature().equals("")) {
            cityName.setText(R.string.noweather);
            Temperature.setText("0℃");
        } else {
            cityName.setText(weatherInfo.getCityName());
            Temperature.setText(weatherInfo.getTemperature());
            weatherType.setText(weatherInfo.getWeatherType());
            xichezhishu.setText(weatherInfo.getVehicleCleaningIndexNumber());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is consumed and opens the exit dialog from DialogConfig. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dc.showInfoExit();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Fresh fields are created each time the menu item is tapped, and menuClickListener reads them
     * when the dialog is confirmed.
     */
    EditText ip1, ip2;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 切换IP
        menu.add(1, Menu.FIRST, 1, R.string.changeIp).setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                LinearLayout ll = new LinearLayout(Index1.this);
                ll.setOrientation(LinearLayout.VERTICAL);
                ip1 = new EditText(Index1.this);
                ip2 = new EditText(Index1.this);
                ip1.setHint(R.string.IP1_hint);
                ip2.setHint(R.string.IP2_hint);
                ll.addView(ip1);
                ll.addView(ip2);
                new AlertDialog.Builder(Index1.this).setTitle(R.string.pleaseInputip).setIcon(android.R.drawable.ic_dialog_map).setView(ll)
                        .setPositiveButton(R.string.sure, new menuClickListener()).setNegativeButton(R.string.cancel, null).show();
                // Returning false leaves the default menu handling in place.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    class menuClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            int ip1length = ip1.getText().length();
            int ip2length = ip2.getText().length();
            // Both fields must be non-empty; otherwise nothing is saved.
            if (ip1length > 0 && ip2length > 0) {
                // This local sp hides the field and writes to the "ipaddress" preferences, not to
                // "EachInfo".
                SharedPreferences sp = getSharedPreferences("ipaddress", Context.MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putString("ip1", "http://" + ip1.getText().toString() + "/webservice/androidservice.asmx");
                editor.putString("ip2", "http://" + ip2.getText().toString() + "/services/androidservice.asmx");
                editor.putString("ip3", "http://" + ip1.getText().toString() + "/WebService/AppService.svc/CallAppService");
                editor.commit();
                Toast.makeText(Index1.this, R.string.changeIPsuc, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Index1.this, R.string.pleaseinputfullinfo, Toast.LENGTH_SHORT).show();
            }
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code first. Only RESULT_OK with request 19 does any work.
        switch (resultCode) {
        case Activity.RESULT_OK:
            switch (requestCode) {
            case 19:
                // 换取城市的
                Toast.makeText(Index1.this, R.string.changeweatherinfo, Toast.LENGTH_SHORT).show();
                // Stores the picked city the same way the location listener stores a located one.
                editor=cityPreferences.edit();
                editor.putString("CurrentAddress", data.getStringExtra("cityName"));
                editor.commit();
                getTodayInfo(data.getStringExtra("cityName").replace(getString(R.string.town_unit), ""));
                break;
            default:
                break;
            }
            break;
        case Activity.RESULT_CANCELED:
            break;
        default:
            break;
        }
    }

    /**
     * 在中心位置加上广告的数据
     */
    private void initAdView() {
        // Both callers reach this only after filling topnews with a non-empty list, so get(0)
        // below has an element.
        if (topnews.size() <= 0) {
            // The hint image shows only when there are no news items.
            hintimage.setVisibility(View.VISIBLE);
        } else {
            hintimage.setVisibility(View.GONE);
        }
        // Runs on the timer thread, so it only works out the next index and posts it.
        // InitDataHandler changes the views on the main thread.
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                int size = topnews.size();
                if (size == 0) {
                    return;
                }
                // Wraps to the start. With 4 items and item 3 selected, 3 % 4 + 1 = 4 equals the
                // size, so the position becomes 0. With item 1 selected, it becomes 2.
                int position = (imageGallery.getSelectedItemPosition() % size) + 1;
                if (position == size) {
                    position = 0;
                }
                Message message = new Message();
                message.what = 20;
                message.arg1 = position;
                InitDataHandler.sendMessage(message);
            }
        };
        // A refill replaces the running timer instead of adding a second one.
        if (timer != null) {
            timer.cancel();
        }
        // 重新显示第一张图片
        gallery_text.setText(topnews.get(0).getTitle());
        gallery_num.setText("1/" + topnews.size());
        timer = new Timer();
        // The first step comes after 3 seconds, then every 3 seconds.
        timer.schedule(tt, 3000, 3000);
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there.
     */
    Handler InitDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 20:
                int position = msg.arg1;
                // The list can be refilled between posting and handling, so a stale index past the
                // end is dropped.
                if (position >= topnews.size()) {
                    break;
                }
                imageGallery.setSelection(position);
                imageGallery.setAnimation(am);
                gallery_text.setText(topnews.get(position).getTitle());
                // Shows the position counting from 1, for example 2/4 for index 1.
                gallery_num.setText((position + 1) + "/" + topnews.size());
                break;
            default:
                break;
            }
        }
    };
    
    private void locating(){
    		// Taken from the application so that stopLocate can stop it later.
    		mBMapManager = UILApplication.getInstance().mBMapManager;
    		myListener = new MyLocationListener();
    		mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(myListener);//注册监听函数

			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(false);//不打开GPS
			option.setPriority(2);//设置定位优先级
			option.setAddrType("all");//返回的定位结果包含地址信息
			// GPS is off, and address information is requested so that getCity can supply a name.
			mLocationClient.setLocOption(option);
		
			mLocationClient.start();
    	
    	// A location request is sent only once the client reports itself started.
    	if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}
    }
    
    private void checkBX(String mapkey, int flag){
    	//检查保险日期等是否还有3个月就过期了
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	// Dates come from the map returned by InitLicenseInfo; a null map means no notification.
    	InitLicenseInfo ui = new InitLicenseInfo(this);
		Map<String, String> map = ui.getCarDataInfo();
		try {
			if (!(map == null)) {
				// A value that does not match yyyy-MM-dd raises ParseException, which is printed,
				// and nothing is posted.
				Date expiryDate = sdf.parse(map.get(mapkey));
				Date now = new Date();

				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager notManager = (NotificationManager) getSystemService(ns);

				Notification notification = new Notification();
				String message = "";
				if (expiryDate.after(now)) {//UI文件中的没过期
					long diff = expiryDate.getTime() - now.getTime();

					// Whole days, truncated. An expiry 90 days and 5 hours ahead gives 90, so a
					// reminder is posted.
					long days = diff / (1000 * 60 * 60 * 24);
					
					if (days <= 90) {//UI文件中的眼看着就过期了
						notification.icon = R.drawable.xxappicon;
						if (mapkey.equals("BXZZRQ")) {//保险更新
							message = String.format(this.getString(R.string.needrenewalinsure), days+"");
						}else if (mapkey.equals("YXQZ")) {//车辆审验
							message = String.format(this.getString(R.string.needrenewalcheckout), days+"");
						}
						
					}
				}else {//UI文件中的已经过期了
					// An expired date always gets the overdue text for either key.
					notification.icon = R.drawable.xxappicon;
					if (mapkey.equals("BXZZRQ")) {//保险更新
						message = this.getString(R.string.overdueinsure);
					}else if (mapkey.equals("YXQZ")) {//车辆审验
						message = this.getString(R.string.overduecheckout);
					}
				}
				// Dates more than 90 days away, or keys other than the two handled, leave the
				// message empty and post nothing.
				if (message.equals("")) {
					return;
				}
				notification.tickerText = message;
		        // The content intent is empty and one-shot, so tapping the notification opens no
		        // particular screen.
		        PendingIntent pending = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_ONE_SHOT);
		        notification.setLatestEventInfo(this, "", message, pending); 
		        notManager.notify(flag, notification);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }
}
