/*
 * Shows a four-day forecast for the city named in the "cityname" extra. onCreate collects the day,
 * weather and time views in matching order and gives the screen size to the TrendView, then calls
 * getNextdayWeather. getNextdayWeather sends the "IS01" request through MHandler. When it
 * succeeds, the "NextDayWeatherInfo" array is parsed and handed to showInfo. On result 3, a user
 * with a LoginCount of 1 instead sees the forecast bundled in the raw init resource. showInfo
 * fills the texts and passes the highs, the lows and the image ids to the TrendView as parallel
 * lists.
 */
package com.fenravex.view.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenravex.controller.DateFormat;
import com.fenravex.controller.Logger;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.WeatherInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.MHandler.DataCallBack;
import com.fenravex.view.R;
import com.fenravex.widget.TrendView;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class NextDayWeather2 extends Activity{
	private static final String TAG="NextDayWeather2";
	private WebServiceUtil wsu ;
	private Gson gson;
	private SharedPreferences sp;
	/**
	 * days, weas and times hold one view per forecast day; index i in each list refers to the same
	 * day.
	 */
	private List<TextView> days =new ArrayList<TextView>();
	private List<TextView> weas =new ArrayList<TextView>();
	private List<TextView> times =new ArrayList<TextView>();
	/**
	 * Parallel lists that showInfo clears and rebuilds on every call, one entry per day in the
	 * same order as the views.
	 */
	private List<Integer> toptemp=new ArrayList<Integer>();
	private List<Integer> lowtemp=new ArrayList<Integer>();
	private List<Integer> toppic=new ArrayList<Integer>();
	private List<Integer> lowpic=new ArrayList<Integer>();
	private TrendView view;
	private Dialog progressDialog;
	private SharedPreferences user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.fragment_nextdayweahters);
		TextView textView=(TextView) findViewById(R.id.title);
		view=(TrendView) findViewById(R.id.trendView);
		
		int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// The trend chart is sized from the whole screen's width and height, not from its own
		// layout.
		view.setWidthHeight(screenWidth, screenHeight);
		
		TextView day1=(TextView) findViewById(R.id.day1);
		TextView day2=(TextView) findViewById(R.id.day2);
		TextView day3=(TextView) findViewById(R.id.day3);
		TextView day4=(TextView) findViewById(R.id.day4);
		days.add(day1);days.add(day2);days.add(day3);days.add(day4);
		TextView wea1=(TextView) findViewById(R.id.weather1);
		TextView wea2=(TextView) findViewById(R.id.weather2);
		TextView wea3=(TextView) findViewById(R.id.weather3);
		TextView wea4=(TextView) findViewById(R.id.weather4);
		weas.add(wea1);weas.add(wea2);weas.add(wea3);weas.add(wea4);
		
		TextView time1=(TextView) findViewById(R.id.time1);
		TextView time2=(TextView) findViewById(R.id.time2);
		TextView time3=(TextView) findViewById(R.id.time3);
		TextView time4=(TextView) findViewById(R.id.time4);
		times.add(time1);times.add(time2);times.add(time3);times.add(time4);
		sp= getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		String name=getIntent().getStringExtra("cityname");
		textView.setText(String.format(this.getString(R.string.nextdayTitle), name));
		gson=InitPojo.getGson(this);
		wsu=new WebServiceUtil(this);
		// Created once here; getNextdayWeather shows it and the callback dismisses it whatever the
		// result.
		progressDialog = DialogConfig.loadingDialog(this, "");	
		getNextdayWeather();
	}
	
	
	private void getNextdayWeather(){
		progressDialog.show();
		String temp=wsu.getInitData(this, "IS01", null);
		new MHandler(this, temp, sp, new DataCallBack() {
			@SuppressWarnings("resource")
			@Override
			public void returnMessage(Message message) {
				progressDialog.dismiss();
				Bundle bundle = message.getData();
				String re = bundle.getString("data");
				// An empty "data" skips the switch and shows the returned "msg" instead.
				if (!re.equals("")) {
					switch (message.what) {
					case 1:
						// IS01 answers a CityWeatherInfo, whose NextDayWeatherInfo holds the days.
						List<WeatherInfo> weatherInfos = gson.fromJson(gson.fromJson(re, JsonObject.class).get("NextDayWeatherInfo"),
								new TypeToken<List<WeatherInfo>>() {
								}.getType());
						// A null or empty list leaves the screen unchanged.
						if (weatherInfos != null && weatherInfos.size() > 0) {
							showInfo(weatherInfos);
						}
						break;
					case 3:
						String result="";
						user = getSharedPreferences("Users",Context.MODE_PRIVATE);
						// The bundled forecast is used only when LoginCount equals 1; the network
						// toast below appears in either case.
						if(user.getInt("LoginCount", 0)==1)
						{
							InputStream in=getResources().openRawResource(R.raw.init);
							try {
								// The raw resource is read in one call into a buffer sized by
								// available(), then decoded as UTF-8.
								int length=in.available();
								byte []buffer=new byte[length];
								in.read(buffer);
								result=EncodingUtils.getString(buffer, "utf-8");
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								try {
									// The finally block closes the stream even when the read
									// threw.
									in.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if(!result.equals(""))
							{
								// The bundled file is parsed as a bare list, unlike the online
								// answer, which wraps it in NextDayWeatherInfo.
								List<WeatherInfo> resultInfo2 = gson.fromJson(result, new TypeToken<List<WeatherInfo>>(){
								}.getType());
								showInfo(resultInfo2);
							}
						}
						Toast.makeText(NextDayWeather2.this, R.string.pleasecheckNet, Toast.LENGTH_LONG)
						.show();
						break;
					default:
						Toast.makeText(NextDayWeather2.this,bundle.getString("msg"), Toast.LENGTH_SHORT).show();
						break;
					}
				}else{
					Toast.makeText(NextDayWeather2.this, bundle.getString("msg"),Toast.LENGTH_SHORT).show();
				}
			
			}

			@Override
			public void dataLoaded(String data) {
				
			}
	}, "weatherinfos");
	}
	//更新界面上的信息
	private void showInfo(List<WeatherInfo> weatherInfos){
		// Loops over times.size() days, so the list must hold at least that many entries, four
		// with this layout.
		Logger.i(TAG, "showInfo");
		toppic.clear();
		toptemp.clear();
		lowpic.clear();
		lowtemp.clear();
			for(int i=0;i<times.size();i++){
				WeatherInfo weather =weatherInfos.get(i);
				String dateString = weather.getWeatherDate();
				times.get(i).setText(dateString);
				weas.get(i).setText(weather.getWeatherType());
				SimpleDateFormat s = new SimpleDateFormat(this.getString(R.string.dateformat1));
				// weatherDate is a whole dateformat1 date. If parsing fails, week stays "".
				String ss=dateString;
				Date date = null;
				String week="";
				try {
					date = s.parse(ss);
					week =DateFormat.getWeekofDate(this,date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				days.get(i).setText(week);
				toppic.add(weather.getWeatherImg1());
				lowpic.add(weather.getWeatherImg2());
				// The temperature is split at the first "/" and the unit text is stripped from
				// each side; for example, with a unit of "C", "30C/22C" gives a top of 30 and a
				// low of 22.
				String tem=weather.getTemperature();
				int index=tem.indexOf("/");
				String topString=tem.substring(0, index);
				String lowString=tem.substring(index+1, tem.length());
				toptemp.add(Integer.parseInt(topString.replace(this.getString(R.string.temperUnit), "")));
				lowtemp.add(Integer.parseInt(lowString.replace(this.getString(R.string.temperUnit), "")));
			}
			// Images and temperatures are passed as separate parallel lists, with index i giving
			// day i.
			view.setBitmap(toppic, lowpic);
			view.setTemperature(toptemp, lowtemp);
		}	
	
	@Override
	protected void onDestroy() {
		Logger.i(TAG, "onDestory");
		super.onDestroy();
		// The lists are cleared after super.onDestroy().
		toppic.clear();
		toptemp.clear();
		lowpic.clear();
		lowtemp.clear();
		days.clear();
		weas.clear();
		times.clear();
	}
	
	
}
