/*
 * Shows a four-day forecast, today's air-quality reading and a car-wash note for one city, and
 * lets the user switch to another city. onCreate settles the city name and starts the request
 * through getNextdayWeather. That method shows a loading dialog, builds a request with
 * WebServiceUtil and hands it to MHandler, passing a key string built from the city name. On a
 * success message the JSON becomes a CityWeatherInfo, which showInfo draws into the views looked
 * up in onCreateView, and the raw JSON is forwarded to the listener. A city picked in ChangeCity
 * comes back through onActivityResult and triggers a fresh request.
 */
package com.fenravex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.DateFormat;
import com.fenravex.controller.Logger;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.domain.DialogConfig;
import com.fenravex.pojo.AQIInfo;
import com.fenravex.pojo.CityWeatherInfo;
import com.fenravex.pojo.DailyWeatherInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.WeatherPic;
import com.fenravex.view.ChangeCity;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;
import com.fenravex.widget.TrendView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lint is silenced because the only constructor takes a listener; setRetainInstance(true) in
 * onCreate keeps this same instance across activity recreation.
 */
@SuppressLint("ValidFragment")
public class WeatherFragment extends Fragment
{

	private static final String TAG = "WeatherFragment";

	/**
	 * Filled by showInfo; title_cityname is the header title, which the AQI branch can overwrite
	 * with the AQI city name.
	 */
	private TextView title_cityname, info_type, info_value, info_level, promptcontent,
			nodatashow;

	private LinearLayout weathershowarea;

	private TrendView view;

	/**
	 * days, weas, times and images each hold four views in day order, and index i of each list
	 * describes the same forecast day.
	 */
	private List<TextView> days = new ArrayList<TextView>();

	private List<TextView> weas = new ArrayList<TextView>();

	private List<TextView> times = new ArrayList<TextView>();

	private List<ImageView> images = new ArrayList<ImageView>();

	/**
	 * Parsed high temperatures for the trend chart, rebuilt from empty on every showInfo call;
	 * lowtemp holds the matching lows.
	 */
	private List<Integer> toptemp = new ArrayList<Integer>();

	private List<Integer> lowtemp = new ArrayList<Integer>();

	private SharedPreferences sp;

	private WebServiceUtil wsu;

	private OnFunctionListener listener;

	/**
	 * Public, so it can be set before onCreate; it is the request argument and part of the key
	 * string passed to MHandler.
	 */
	public String cityname;

	private ToastView toastView;

	private Dialog progressDialog;

	private Activity mActivity;

	private Gson gson;

	/**
	 * The listener may be null. Back presses and the forwarded weather data check it first.
	 */
	public WeatherFragment(OnFunctionListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 按钮事件监听
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int viewid = v.getId();

			switch (viewid)
			{
			// 返回
			case R.id.back_pointButton:
				if (listener != null)
					listener.OnFunctionMethod();
				break;
			// 切换城市
			case R.id.changeCityButton:
				Intent intent = new Intent(mActivity, ChangeCity.class);
				// Request code 1 is not checked on return; onActivityResult switches on the result
				// code only.
				startActivityForResult(intent, 1);
				mActivity.overridePendingTransition(R.anim.transalte_left_in,
						R.anim.transalte_out_right);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		// A retained instance keeps cityname and the lists, and onCreate is not run again when the
		// activity is recreated, so the initial request is not repeated.
		setRetainInstance(true);
		mActivity = getActivity();
		sp = mActivity.getSharedPreferences("EachInfo",
				Activity.MODE_PRIVATE);
		gson = UILApplication.getInstance().gson;
		wsu = new WebServiceUtil(mActivity);
		toastView = new ToastView(mActivity);
		// The literal "null" is treated like a missing name and falls back to the default city
		// string.
		if (cityname == null || cityname.equals("") || cityname.equals("null"))
			cityname = mActivity.getString(R.string.AC_city_wlmq);
		// The request starts before onCreateView has looked up the views that the callback writes
		// to.
		getNextdayWeather();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Logger.i(TAG, "onCreateView");
		// Refreshed here because, after a retained recreation, getActivity returns the new
		// activity while the fields set in onCreate still point to the old one.
		mActivity = getActivity();
		wsu = new WebServiceUtil(mActivity);
		toastView = new ToastView(mActivity);
		// Inflated with a null parent, so the container does not supply layout params for the root
		// view.
		View mainview = inflater.inflate(R.layout.fragment_nextdayweahters,
				null);
		if (mainview == null)
		{
			mainview = null;
		}
		else
		{
			// 切换城市
			Button changcity = (Button) mainview
					.findViewById(R.id.changeCityButton);
			changcity.setOnClickListener(buttonClickListener);
			// 设置标题栏
			ViewUtil.modifyTitle(mainview, cityname, buttonClickListener);
			title_cityname = (TextView) mainview
					.findViewById(R.id.main_header_title);

			// 折线图
			view = (TrendView) mainview.findViewById(R.id.trendView);
			// 初始化屏幕宽高
			int screenWidth = mActivity.getWindowManager().getDefaultDisplay()
					.getWidth();
			int screenHeight = mActivity.getWindowManager().getDefaultDisplay()
					.getHeight();
			view.setWidthHeight(screenWidth, screenHeight);

			info_type = (TextView) mainview.findViewById(R.id.info_type1);
			info_value = (TextView) mainview.findViewById(R.id.info_content1);
			info_level = (TextView) mainview.findViewById(R.id.info_level);
			promptcontent = (TextView) mainview.findViewById(R.id.promptcontent);
			nodatashow = (TextView) mainview.findViewById(R.id.nodata);
			weathershowarea = (LinearLayout) mainview
					.findViewById(R.id.weathershowarea);

			// The lists outlive each view because the instance is retained, so they are cleared
			// before refilling. Otherwise old views would stay at the front, and the loop in
			// showInfo, bounded by times.size(), would run past four days.
			days.clear();
			images.clear();
			weas.clear();
			times.clear();
			TextView day1 = (TextView) mainview.findViewById(R.id.day1);
			TextView day2 = (TextView) mainview.findViewById(R.id.day2);
			TextView day3 = (TextView) mainview.findViewById(R.id.day3);
			TextView day4 = (TextView) mainview.findViewById(R.id.day4);
			days.add(day1);
			days.add(day2);
			days.add(day3);
			days.add(day4);

			ImageView image1 = (ImageView) mainview.findViewById(R.id.day1image);
			ImageView image2 = (ImageView) mainview.findViewById(R.id.day2image);
			ImageView image3 = (ImageView) mainview.findViewById(R.id.day3image);
			ImageView image4 = (ImageView) mainview.findViewById(R.id.day4image);
			images.add(image1);
			images.add(image2);
			images.add(image3);
			images.add(image4);

			TextView wea1 = (TextView) mainview.findViewById(R.id.weather1);
			TextView wea2 = (TextView) mainview.findViewById(R.id.weather2);
			TextView wea3 = (TextView) mainview.findViewById(R.id.weather3);
			TextView wea4 = (TextView) mainview.findViewById(R.id.weather4);
			weas.add(wea1);
			weas.add(wea2);
			weas.add(wea3);
			weas.add(wea4);

			TextView time1 = (TextView) mainview.findViewById(R.id.time1);
			TextView time2 = (TextView) mainview.findViewById(R.id.time2);
			TextView time3 = (TextView) mainview.findViewById(R.id.time3);
			TextView time4 = (TextView) mainview.findViewById(R.id.time4);
			times.add(time1);
			times.add(time2);
			times.add(time3);
			times.add(time4);
		}
		return mainview;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 19 is handled, and it expects a non-null intent carrying "cityName".
		switch (resultCode)
		{
		// 切换城市
		case 19:
			cityname = data.getStringExtra("cityName");
			// The title changes at once; the forecast follows when the new request returns.
			title_cityname.setText(cityname);

			getNextdayWeather();
			break;
		}
	}

	public void getNextdayWeather()
	{
		Logger.i(TAG, "getNextdayWeather");
		// A new dialog is created per request and is dismissed as the first step of returnMessage,
		// whatever the outcome.
		progressDialog = DialogConfig.loadingDialog(mActivity, "");
		progressDialog.show();
		// Builds the request string for the IS01 call for the current cityname.
		String temp = wsu.getInitData(mActivity, "IS01", cityname);
		new MHandler(mActivity, temp, sp, new MHandler.DataCallBack()
		{
			@Override
			public void returnMessage(Message message)
			{
				progressDialog.dismiss();
				Bundle bundle = message.getData();
				if (bundle != null)
				{
					String re = bundle.getString("data");
					// Null or empty data skips the what switch entirely and takes the error branch
					// below.
					if (re != null && !re.equals(""))
					{
						switch (message.what)
						{
						// what 1 is the success path; 3 shows the check-network toast; any other
						// value shows the server's msg text.
						case 1:
							nodatashow.setVisibility(View.GONE);
							weathershowarea.setVisibility(View.VISIBLE);
							CityWeatherInfo cInfo = gson.fromJson(re,
									CityWeatherInfo.class);
							if (cInfo != null)
							{
								showInfo(cInfo);
								
								//给主页面发送
								Message homemessage = new Message();
								// The listener gets the raw JSON under "data" with what 22, not
								// the parsed object.
								homemessage.what = 22;
								Bundle homebundle = new Bundle();
								homebundle.putString("data", re);
								homemessage.setData(homebundle);
								if (listener != null)
									listener.processMessage(homemessage);
							}

							break;
						case 3:
							nodatashow.setVisibility(View.VISIBLE);
							weathershowarea.setVisibility(View.GONE);
							toastView.initToast(R.string.pleasecheckNet,
									Toast.LENGTH_SHORT);
							break;
						default:
							nodatashow.setVisibility(View.VISIBLE);
							weathershowarea.setVisibility(View.GONE);
							toastView.initToast(bundle.getString("msg"),
									Toast.LENGTH_SHORT);
							break;
						}
					}
					else
					{
						String showinfo = bundle.getString("msg");
						// A msg that is null, empty or the text "null" is replaced by the generic
						// handlefail string.
						if (showinfo == null || showinfo.equals("")
								|| showinfo.equals("null"))
						{
							showinfo = getString(R.string.handlefail);
						}
						toastView.initToast(showinfo, Toast.LENGTH_SHORT);
						nodatashow.setVisibility(View.VISIBLE);
						weathershowarea.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void dataLoaded(String data)
			{
			}
		}, "weatherinfos_" + cityname);
	}

	private void showInfo(CityWeatherInfo cInfo)
	{
		// getString needs an attached fragment, and the response can arrive after detachment, so
		// nothing is drawn then.
		if (isAdded())
		{
			Logger.i(TAG, "showInfo");
			toptemp.clear();
			lowtemp.clear();

			List<DailyWeatherInfo> dInfos = cInfo.getNextDayWeatherInfo();
			AQIInfo aqiInfo = cInfo.getTadayAQIInfo();

			// AQI
			if (aqiInfo == null || aqiInfo.getAQIType() == null
					|| aqiInfo.getAQIType().equals(""))
			{
				info_type.setText(R.string.IAQisOk);
				info_value.setVisibility(View.GONE);
				info_level.setVisibility(View.GONE);
				title_cityname.setText(cityname);
			}
			else
			{
				info_value.setVisibility(View.VISIBLE);
				info_level.setVisibility(View.VISIBLE);
				info_type.setText(aqiInfo.getAQIType());
				info_value.setText(aqiInfo.getAQIValue());
				String aqistatus = aqiInfo.getAQILevel();

				// A null level leaves the level text as it was.
				if (aqistatus != null)
					info_level.setText(String.format(
							getString(R.string.IAQ),
							aqistatus + ""));

				title_cityname.setText(aqiInfo.getCityName().replace(
						getString(R.string.town_unit), ""));
			}

			String washcarinfos = cInfo.getVehicleCleaningIndexNumber();
			promptcontent.setText(String.format(
					getString(R.string.traffic_wash_car), washcarinfos));

			// Runs once per day view (four after onCreateView), so dInfos must hold at least that
			// many entries.
			for (int i = 0; i < times.size(); i++)
			{
				DailyWeatherInfo weather = dInfos.get(i);
				// weather
				weas.get(i).setText(weather.getWeatherType());
				SimpleDateFormat s = new SimpleDateFormat(
						getString(R.string.dateformat41));
				SimpleDateFormat s2 = new SimpleDateFormat(
						getString(R.string.dateformat32));
				// 天气时间
				String dateString = weather.getWeatherDate();
				// date，日期
				String week = "";
				String indexdatestring = "";
				try
				{
					Date cdate = new Date();
					// Today is found by formatting the current date with dateformat41 and checking
					// whether it contains the feed's date string. Tomorrow is tested the same way
					// with one day added, and any other date gets a weekday name.
					if (s.format(cdate).contains(dateString))
					{
						week = getString(R.string.today);
						indexdatestring = s2.format(cdate);
					}
					else
					{
						Date date = s.parse(dateString);
						indexdatestring = s2.format(date);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(cdate);
						calendar.add(Calendar.DATE, 1);

						if (s.format(calendar.getTime()).contains(dateString))
						{
							week = getString(R.string.tomorrow);
						}
						else
						{
							week = DateFormat.getWeekofDate(mActivity, date);
						}
					}
				}
				catch (ParseException e)
				{
					// On a parse failure, week and indexdatestring stay empty, so that row shows
					// blank date text.
					ViewUtil.showLogfoException(e);
				}
				times.get(i).setText(indexdatestring);
				days.get(i).setText(week);
				// The first weather image code is parsed as an int to pick the small icon.
				Bitmap bitmap = WeatherPic.getSmallPic(
						mActivity,
						Integer.parseInt(weather.getWeatherImg1()), 0, 1);
				images.get(i).setImageBitmap(bitmap);

				String tem = weather.getTemperature();
				// The string splits at the first "/", else at the first "~". For example, "-3~-10"
				// gives index 2, top "-3" and low "-10". With neither separator, index stays 0.
				int index = 0;
				if (tem.contains("/"))
					index = tem.indexOf("/");
				else if (tem.contains("~"))
					index = tem.indexOf("~");
				String topString = tem.substring(0, index);
				String lowString = tem.substring(index + 1, tem.length());

				// The temperUnit text is stripped before parsing, so "25" plus the unit still
				// parses to 25.
				toptemp.add(Integer.parseInt(topString.replace(
						getString(R.string.temperUnit), "")));
				lowtemp.add(Integer.parseInt(lowString.replace(
						getString(R.string.temperUnit), "")));
			}
			// The chart receives both lists only after every day has been parsed.
			view.setTemperature(toptemp, lowtemp);
		}
	}

	@Override
	public void onDestroy()
	{
		Logger.i(TAG, "onDestory");
		super.onDestroy();
		// Drops the view references and the listener so the retained lists do not hold the
		// destroyed layout.
		toptemp.clear();
		images.clear();
		lowtemp.clear();
		days.clear();
		weas.clear();
		times.clear();
		listener = null;
		view = null;
	}
}
