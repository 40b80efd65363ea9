/*
 * Shows a four-page swipe screen: a violation-lookup form with a short list of cached cars,
 * driving-license details, vehicle details, and a message-push switch. onCreate inflates the
 * pages, wires their widgets and fills the cached-car list, and onResume refreshes the push
 * service and, when the stored "Status" is 3, the license and car pages. The cached cars are kept
 * as a Gson JSON list in the "public_info" preferences under a per-user key, and the form, the
 * long-click delete and refreshCars all read or rewrite that same entry. While "Status" is 1,
 * swiping past the first page is blocked and a login dialog is shown instead.
 */
package com.fenravex.view.index;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputFilter;
import android.text.Selection;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.AllViewPagerAdapter;
import com.fenravex.adapter.WFCXCacheCarAdapter;
import com.fenravex.controller.InitLicenseInfo;
import com.fenravex.controller.StatusMapUtil;
import com.fenravex.controller.StatusUtil;
import com.fenravex.controller.Validator;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.DialogConfig.DialogCallBack;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.listener.MyOnClickListener;
import com.fenravex.pojo.CarIllegalSearchInfo;
import com.fenravex.pojo.CarInfo;
import com.fenravex.pojo.DrivingLicenseInfo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.service.NotifService;
import com.fenravex.view.ui.IllegalProcessCommitCar;
import com.fenravex.widget.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseInfor extends Activity implements OnClickListener {

	private static final String TAG = "LicenseInfor";
	/**
	 * Used as the context for pojo loading and service calls, including from the background task
	 * started in onResume.
	 */
	private Context mContext = this;
	private EditText hphm, clsbdh;
	private Spinner hpzl;
	private Button msgpush;
	private DialogConfig ed;
	private InitLicenseInfo ili;
	// block of driving license
	private TextView licenseNumber, carType, accumulatedPoints, clearDate,
			mode, changeDate, periodStart, periodEnd, periodGXSJ;

	// block of car info
	private TextView registrationDate, reviewDate, effectiveDate,
			retirementDate, terminationDate, carGXSJ;

	private TextView head_text;

	// initialize viewpager
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private ImageView[] imageViews;
	private View ill_view, info, license_view_license, license_view_car;
	private SharedPreferences sp, publicShare;
	/**
	 * Preference key for this user's cached cars, built in onCreate as "my_cars_" plus the user
	 * id, so a user id of 42 gives "my_cars_42".
	 */
	private String mycarCacheName;
	private LinearLayout mycars_ly, car_layout;
	private TextView msg;
	/**
	 * Copy of the "Status" preference taken in onResume; the page-scroll listener reads it to
	 * decide whether pages past the first are reachable.
	 */
	private int status;
	private ScrollView license_layout;
	private Gson gson;
	private MyListView cachecarListview;
	private WFCXCacheCarAdapter adapter;

	/**
	 * Rows shown by the cached-car list; it is refreshed in place with clear and addAll and then
	 * notifyDataSetChanged, and the click handlers index into it directly.
	 */
	private List<CarIllegalSearchInfo> carlist = new ArrayList<CarIllegalSearchInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.license);
		// Registers the activity with ExitApp; onDestroy removes it again.
		ExitApp.getInstance().addActivity(this);
		ed = new DialogConfig(this);
		ili = new InitLicenseInfo(this);
		sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		publicShare = getSharedPreferences("public_info", Context.MODE_PRIVATE);
		mPager = (ViewPager) findViewById(R.id.driver_pagers);
		listViews = new ArrayList<View>();
		gson = UILApplication.getInstance().gson;

		UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(this);
		// InitPojo must return a non-null user here, because the key is read from it before any
		// page is built.
		mycarCacheName = "my_cars_" + ufi.getUserId();
		ViewUtil.InitHiddenKeyboard(this);
		// List for PageViews.
		LayoutInflater mInflater = getLayoutInflater();
		// List for driving license.
		license_view_license = mInflater.inflate(
				R.layout.license_jiazhao_config, null);
		license_layout = (ScrollView) license_view_license
				.findViewById(R.id.jiazhao_layout);
		// List for car configs
		license_view_car = mInflater
				.inflate(R.layout.license_car_config, null);
		car_layout = (LinearLayout) license_view_car
				.findViewById(R.id.car_layout2);

		// Message push settings.
		info = mInflater.inflate(R.layout.main_page_infor, null);
		msgpush = (Button) info.findViewById(R.id.msgpush);
		msgpush.setOnClickListener(this);
		// illegal search.
		ill_view = mInflater.inflate(R.layout.main_page_illegal, null);
		// initialize textview
		InitTextView();
		// Must run after InitTextView, because refreshCars inside it notifies the adapter that
		// InitTextView creates, and after mycarCacheName and gson are set.
		initill_view();
		// Insertion order sets the page indices: 0 lookup form, 1 license, 2 car, 3 push settings;
		// the switch in onPageSelected depends on this order.
		listViews.add(ill_view);
		listViews.add(license_view_license);
		listViews.add(license_view_car);
		listViews.add(info);
		mPager.setAdapter(new AllViewPagerAdapter(listViews));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Called last so there is one indicator dot for each page already in listViews.
		initImage();
	}

	/**
	 * Builds one 19 by 19 pixel dot for each page, spaced by 15 pixels on the left and right, with
	 * the first dot white because the pager starts on page 0.
	 */
	public void initImage() {
		imageViews = new ImageView[listViews.size()];
		ViewGroup viewPoints = (ViewGroup) findViewById(R.id.circle_images);
		for (int i = 0; i < listViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					19, 19);
			layoutParams.setMargins(15, 0, 15, 0);// setMargins(left, top,
													// right, bottom)
			imageView.setLayoutParams(layoutParams);

			// The dot's click handler is given the pager and this dot's index.
			imageView.setOnClickListener(new MyOnClickListener(mPager, i));
			imageViews[i] = imageView;

			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.circle_white);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.circle_grey);
			}

			viewPoints.addView(imageViews[i]);
		}
	}

	/**
	 * Binds the title bar, the cached-car list and the text fields of the license and car pages;
	 * the inflated page views must already exist.
	 */
	private void InitTextView() {
		head_text = (TextView) findViewById(R.id.main_header_title);
		ViewUtil.modifyTitle(LicenseInfor.this,
				getString(R.string.illegal_search), LicenseInfor.this);
		cachecarListview = (MyListView) ill_view
				.findViewById(R.id.mycars_cache);
		adapter = new WFCXCacheCarAdapter(this, carlist);
		cachecarListview.setAdapter(adapter);
		cachecarListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {

				// The position comes straight from the list, so carlist and the adapter's rows
				// must stay in the same order.
				CarIllegalSearchInfo car = carlist.get(i);
				// The same "data" JSON plus "flag" "1" extras that the lookup form sends for a new
				// car, so the target screen receives cached and new cars the same way.
				String js = new Gson().toJson(car);// 转换为json实体
				startActivity(new Intent(LicenseInfor.this,
						IllegalProcessCommitCar.class).putExtra("data", js).putExtra("flag", "1"));// 进行页面跳转，并进行数据传递
			}
		});
		cachecarListview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int i, long l) {
				// Captured as final so the dialog callback removes this object, not whatever sits
				// at position i by then.
				final CarIllegalSearchInfo carinfo = carlist.get(i);
				String showinfo = carinfo.getHphm();
				ed.TwoSorCButtonDialog(showinfo, new DialogCallBack() {

					@Override
					public void resulthandler(boolean issure) {
						if (issure) {
							// The on-screen list shrinks first; the commit below then overwrites
							// the stored JSON with what is left, so removing the last car stores
							// "[]".
							carlist.remove(carinfo);

							adapter.notifyDataSetChanged();

							if (carlist.size() > 0)
								mycars_ly.setVisibility(View.VISIBLE);
							else
								mycars_ly.setVisibility(View.GONE);

							publicShare.edit()
									.putString(mycarCacheName,
											gson.toJson(carlist)).commit();
						}

					}
				}).show();

				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});

		licenseNumber = (TextView) license_view_license
				.findViewById(R.id.licenseNumber);
		carType = (TextView) license_view_license.findViewById(R.id.carType);
		accumulatedPoints = (TextView) license_view_license
				.findViewById(R.id.accumulatedPoints);
		clearDate = (TextView) license_view_license.findViewById(R.id.clearDate);
		mode = (TextView) license_view_license.findViewById(R.id.mystatus);
		changeDate = (TextView) license_view_license
				.findViewById(R.id.changeDate);
		periodStart = (TextView) license_view_license
				.findViewById(R.id.periodStart);
		periodEnd = (TextView) license_view_license.findViewById(R.id.periodEnd);
		// Update time
		periodGXSJ = (TextView) license_view_license.findViewById(R.id.gxsj);

		registrationDate = (TextView) license_view_car
				.findViewById(R.id.show_registrationDate);
		reviewDate = (TextView) license_view_car
				.findViewById(R.id.show_reviewDate);
		effectiveDate = (TextView) license_view_car
				.findViewById(R.id.show_effectiveDate);
		retirementDate = (TextView) license_view_car
				.findViewById(R.id.show_retirementDate);
		terminationDate = (TextView) license_view_car
				.findViewById(R.id.show_terminationDate);

		// The car page has its own update-time field; onResume fills it from the license record.
		carGXSJ = (TextView) license_view_car.findViewById(R.id.gxsj);
	}

	/**
	 * 页卡切换监听
	 * 
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Tracks the pager so the header title, the placeholders and the dots follow the visible
		 * page.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// While "Status" is 1, any scroll that starts past page 0 snaps back to page 0 and
			// opens the login dialog.
			if (arg0 > 0) {
				if (status == 1) {
					mPager.setCurrentItem(0);
					ed.showLoginDialog().show();
				}
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				head_text.setText(R.string.illegal_search);
				break;

			// Car page: when no car data exists, the form is hidden and a centred hint TextView is
			// added and kept in the view's tag, so a later visit with data can remove it.
			case 2:
				head_text.setText(R.string.carInfo);
				if (null == ili.getCarDataInfo()) {
					car_layout.setVisibility(View.GONE);
					TextView tv = new TextView(getApplicationContext());
					tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					tv.setTextColor(getResources().getColor(R.color.friends_home_text_color));
					tv.setGravity(Gravity.CENTER);
					tv.setText(R.string.pleasecompleteDriverCardBasicInfo);
					((LinearLayout) license_view_car).addView(tv);
					license_view_car.setTag(tv);
				} else {
					car_layout.setVisibility(View.VISIBLE);
					LinearLayout ll = (LinearLayout) license_view_car;
					// The tag holds only the last placeholder added, so only that one is removed
					// here.
					if(null != ll.getTag())
					ll.removeView((TextView)ll.getTag());
				}
				break;
			case 1:
				head_text.setText(R.string.driverCardInfo);
				// Same placeholder scheme as the car page, applied to the license page and its
				// scroll view.
				if (null == ili.getLicenseDataInfo()) {
					license_layout.setVisibility(View.GONE);
					TextView tv = new TextView(getApplicationContext());
					tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					tv.setTextColor(getResources().getColor(R.color.friends_home_text_color));
					tv.setGravity(Gravity.CENTER);
					tv.setText(R.string.pleasecompleteDriverCardBasicInfo);
					((LinearLayout) license_view_license).addView(tv);
					license_view_license.setTag(tv);
				} else {
					license_layout.setVisibility(View.VISIBLE);
					LinearLayout ll = (LinearLayout) license_view_license;
					if(null != ll.getTag())
					ll.removeView((TextView)ll.getTag());				}
				break;

			case 3:
				head_text.setText(R.string.messagePrompt);
				break;

			}

			// Whites the dot of the selected page and greys every other dot; for example,
			// selecting page 2 of 4 leaves dot 2 white and dots 0, 1 and 3 grey.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setBackgroundResource(R.drawable.circle_white);
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.circle_grey);
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clears every notification this app has posted each time the screen returns to the front.
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.cancelAll();

		// The push flag defaults to off here when unset; the flag is stored by the msgpush branch
		// of onClick.
		if (publicShare.getBoolean("ispush", false)) {
			msgpush.setBackgroundResource(R.drawable.btn_on);
			CarInfo carInfo = InitPojo.getCarInfo(mContext);
			if (null != carInfo) {
				String hphm = carInfo.getHPHM();
				// The string "null" is treated as missing too, so only a real plate number leads
				// to a service start.
				if (null != hphm && !hphm.equals("null") && !hphm.equals("")) {
					// 启动推送功能提交用户车辆信息
					new AsyncTask<String, Integer, String>() {
						@Override
						protected String doInBackground(String... arg0) {
							// The request body takes plate type, plate number and VIN from the
							// full user profile, not from the CarInfo checked above, and wraps
							// them as "Data" inside the general JSON from InitData.
							UserFullInfo ufi = InitPojo
									.getUserFullInfo(mContext);
							JSONObject data = new JSONObject();
							JSONObject jsonObject = InitData.getInstance()
									.getGeneralJSON(mContext);
							try {
								data.put("Hpzl", ufi.getHpzl());
								data.put("Hphm", ufi.getHphm());
								data.put("Clsbdh", ufi.getClsbdh());
								jsonObject.put("Data", data);
								Intent intent = new Intent(mContext,
										NotifService.class);
								intent.putExtra("json", jsonObject.toString());
								if (StatusUtil
										.isServiceRunning(mContext,
												"com.fenravex.view.service.NotifService")) {
									// A running service is stopped first so that startService
									// delivers a fresh intent carrying the new JSON.
									mContext.stopService(intent);
								}
								mContext.startService(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return null;
						}
					}.execute("");

				}
			}
		} else {
			msgpush.setBackgroundResource(R.drawable.btn_off);
			Intent intent = new Intent(mContext, NotifService.class);
			if (StatusUtil.isServiceRunning(mContext,
					"com.fenravex.view.service.NotifService")) {
				mContext.stopService(intent);
			}
		}
		// An unset status reads as 1; only 3 fills the license and car pages below.
		status = sp.getInt("Status", 1);
		if (status == 3) {
			DrivingLicenseInfo dliInfor = InitPojo.getDrivingLicenseInfo(this);
			if (dliInfor != null) {
				String YXQZ = dliInfor.getYXQZ();
				String YXQS = dliInfor.getYXQS();

				try {
					String SFZMHM = dliInfor.getSFZMHM();
					StringBuffer startSb = new StringBuffer();
					// Masks the ID number, keeping the first four and last four characters: an
					// 18-character value shows 4 characters, 10 asterisks, then 4 characters.
					// Assumes at least eight characters.
					String temp = SFZMHM.substring(4, SFZMHM.length() - 4);
					for (int i = 0; i < temp.length(); i++) {
						startSb.append("*");
					}
					licenseNumber.setText(SFZMHM.replace(temp, startSb
							.toString()));
					carType.setText(dliInfor.getZJCX());
					accumulatedPoints.setText(dliInfor.getLJJF() + "");
					SimpleDateFormat sdf = new SimpleDateFormat(
							getString(R.string.dateformat41));
					// 有效期起始设置为清分日期，当清分日期到达后，
					// 设置为一年后，设置方式为YXQS（有效期起始.setYear(YXQS.getYear()+1).
					Date qfrqDate = sdf.parse(YXQS);
					// The clearing date is the validity start, moved forward one year once if it
					// has already passed, so a start date earlier than today is shown one year
					// later.
					if (qfrqDate.before(new Date())) {
						qfrqDate.setYear(qfrqDate.getYear() + 1);
					}
					clearDate.setText(sdf.format(qfrqDate));
					// 状态码转换
					mode.setText((CharSequence) StatusMapUtil.getInstance().getMapForStatus(
							this).get(dliInfor.getZT()));
					if (null != YXQZ) {
						changeDate.setText(YXQZ);
					}
					if (null != YXQS) {
						periodStart.setText(YXQS);
					}
					if (null != YXQZ) {
						periodEnd.setText(YXQZ);
					}
					if (null != dliInfor.getGXSJ()) {
						periodGXSJ.setText(getString(R.string.update_time)
								+ dliInfor.getGXSJ());
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(this,
						R.string.pleasecompleteDriverCardBasicInfo, 1000)
						.show();

			}
			CarInfo ci = InitPojo.getCarInfo(mContext);
			if (ci != null) {
				registrationDate.setText(ci.getCCDJRQ());
				reviewDate.setText(ci.getDJRQ());
				effectiveDate.setText(ci.getYXQZ());
				retirementDate.setText(ci.getQZBFQZ());
				terminationDate.setText(ci.getBXZZRQ());
				// The car page's update time comes from the license record, so it is set only when
				// both the license record and its GXSJ exist.
				if (null != dliInfor && null != dliInfor.getGXSJ()) {
					carGXSJ.setText(getString(R.string.update_time)
							+ dliInfor.getGXSJ());
				}
			} else {

				Toast.makeText(this,
						R.string.pleasecompleteDriverCardBasicInfo, Toast.LENGTH_SHORT)
						.show();

			}
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "OnDestory");
		ExitApp.getInstance().removeActivity(this);
		// Drops the page views held by the list; the ExitApp removal above matches the
		// registration made in onCreate.
		listViews.clear();
		super.onDestroy();
	}

	/**
	 * Wires the lookup form, loads the cached cars and, when the user has a car, may prefill the
	 * form with it.
	 */
	private void initill_view() {
		mycars_ly = (LinearLayout) ill_view.findViewById(R.id.mycars_ly);
		publicShare = getSharedPreferences("public_info", Context.MODE_PRIVATE);
		ill_view.findViewById(R.id.insert_car).setOnClickListener(this);
		hpzl = (Spinner) ill_view.findViewById(R.id.hpzl);
		ArrayAdapter<String> adapter = ViewUtil.initSpinner(this,
				R.array.register_spinner_data);
		hpzl.setAdapter(adapter);
		msg = (TextView) ill_view.findViewById(R.id.msg);
		ill_view.findViewById(R.id.msg);
		// Starts the plate-type spinner on its second entry.
		hpzl.setSelection(1);
		hphm = (EditText) ill_view.findViewById(R.id.hphm);
		clsbdh = (EditText) ill_view.findViewById(R.id.clsbdh);

		// A single AllCaps filter is shared by both inputs, so typed letters are upper-cased
		// before the patterns in onClick check them.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.AllCaps();
		hphm.setFilters(FilterArray);
		clsbdh.setFilters(FilterArray);
		refreshCars();
		CarInfo ci = InitPojo.getCarInfo(this);
		List<CarIllegalSearchInfo> carslist = new ArrayList<CarIllegalSearchInfo>();
		String cacheinfos = publicShare.getString(mycarCacheName, "");
		// Prefill happens only when the user has a car and the cache entry is non-empty; with an
		// empty cache the form stays blank.
		if (null != ci && !cacheinfos.equals("")) {
			carslist = gson.fromJson(cacheinfos,
					new TypeToken<List<CarIllegalSearchInfo>>() {
					}.getType());
			boolean flag = true;
			for (CarIllegalSearchInfo carInfo : carslist) {
				// Drops the first character of the cached plate before comparing with the profile
				// plate, so cached "XAB1234" matches a profile value of "AB1234".
				if (carInfo.getHphm().substring(1, carInfo.getHphm().length())
						.equals(ci.getHPHM()))
					flag = false;
			}
			// No cached car matched, so the form is filled with the user's plate and VIN as
			// formatted by InitData; otherwise the cursor is only moved to the end of the plate
			// text.
			if (flag) {
				hphm.setText(InitData.getHphm(this, ci.getHPHM()));
				clsbdh.setText(InitData.getClsbdm(ci.getCLSBDH()));

			} else {
				Selection.setSelection(hphm.getEditableText(), hphm.getText()
						.toString().trim().length());
			}
		}

	}

	@Override
	public void onClick(View v) {
		// One handler serves the back button, the add-car button and the push toggle, told apart
		// by view id.
		switch (v.getId()) {
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.insert_car:
			// The plate must be one CJK ideograph followed by six uppercase letters or digits,
			// seven characters in all.
			if (Validator.checkIsCorrect(mContext, hphm,
					"^[\\u4e00-\\u9fa5]{1}[A-Z0-9]{6}$",
					getString(R.string.hphm))) {

				if (Validator.checkIsCorrect(mContext, clsbdh,
						"[A-Z0-9]{6}$", getString(R.string.cjh_lastsixnum))) {

					CarIllegalSearchInfo carinfo = new CarIllegalSearchInfo();
					// Keeps the text before the first colon of the spinner entry, so an entry
					// "A:B" gives plate type "A".
					String selectedItem = hpzl.getSelectedItem().toString()
							.split(":")[0];
					carinfo.setHpzl(selectedItem);
					carinfo.setHphm(hphm.getText().toString().trim());
					carinfo.setClsbdh(clsbdh.getText().toString());

					String js = gson.toJson(carinfo);// 转换为json实体
					Intent intent = new Intent(this,
							IllegalProcessCommitCar.class);
					intent.putExtra("data", js);
					intent.putExtra("flag", "1");
					// With status 1 the lookup opens at once and the car is not added to the
					// cache.
					if (sp.getInt("Status", 1) == 1) {
						startActivity(intent);
						return;
					}

					List<CarIllegalSearchInfo> carinfolist = new ArrayList<CarIllegalSearchInfo>();
					if (!publicShare.getString(mycarCacheName, "").equals("")) {
						String cacheinfos = publicShare.getString(
								mycarCacheName, "");
						if (null != cacheinfos && !cacheinfos.equals("")
								&& !cacheinfos.equals("null"))
							carinfolist = gson
									.fromJson(
											cacheinfos,
											new TypeToken<List<CarIllegalSearchInfo>>() {
											}.getType());
					}
					// At most three cars are cached; a fourth add shows a toast and neither caches
					// nor opens the lookup.
					if (carinfolist.size() >= 3) {
						Toast.makeText(this, R.string.maxaddThreecar,
								Toast.LENGTH_SHORT).show();
						return;
					}
					boolean flag = false;
					for (CarIllegalSearchInfo carIllegalSearchInfo : carinfolist) {
						// Duplicates are found by exact plate text only; a repeat shows a toast
						// and does not open the lookup.
						if (carIllegalSearchInfo.getHphm().equals(
								hphm.getText().toString().trim())) {
							Toast.makeText(this, R.string.cannotaddsame_hphm,
									Toast.LENGTH_SHORT).show();
							flag = true;
							break;
						}
					}
					if (!flag) {
						carinfolist.add(carinfo);
						// The cache is written before the list is refreshed, so storage and screen
						// agree when the lookup opens.
						publicShare
								.edit()
								.putString(mycarCacheName, gson.toJson(carinfolist))
								.commit();
						// Never empty at this point because a car was just added, so the list
						// block is always shown.
						if (carinfolist.size() == 0)
							mycars_ly.setVisibility(View.GONE);
						else {
							mycars_ly.setVisibility(View.VISIBLE);
							carlist.clear();
							carlist.addAll(carinfolist);
							adapter.notifyDataSetChanged();
						}
						startActivity(intent);
					}
				} else
					Toast.makeText(this,
							R.string.pleaseinputcorrect_cjh_lastsixnum,
							Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.msgpush:
			if (null == InitPojo.getCarInfo(this)) {
				Toast.makeText(getApplicationContext(),
						R.string.pleasecompleteyouCarInfo, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Here an unset flag counts as on, so the first tap stores off; onResume later starts
			// or stops the service from this flag.
			if (publicShare.getBoolean("ispush", true)) {
				publicShare.edit().putBoolean("ispush", false).commit();
				msgpush.setBackgroundResource(R.drawable.btn_off);
			} else {
				publicShare.edit().putBoolean("ispush", true).commit();
				msgpush.setBackgroundResource(R.drawable.btn_on);
			}

		}

	}

	/**
	 * Shows the hint text only when "Status" is 1, then reloads the cached cars from preferences,
	 * treating "" and "null" as an empty list.
	 */
	private void refreshCars() {
		if (sp.getInt("Status", 1) == 1) {
			msg.setVisibility(View.VISIBLE);
		} else {
			msg.setVisibility(View.GONE);
		}
		List<CarIllegalSearchInfo> cacheCars = new ArrayList<CarIllegalSearchInfo>();
		if (!publicShare.getString(mycarCacheName, "").equals("")) {
			String cacheinfos = publicShare.getString(mycarCacheName, "");
			if (null != cacheinfos && !cacheinfos.equals("")
					&& !cacheinfos.equals("null"))
				cacheCars = gson.fromJson(cacheinfos,
						new TypeToken<List<CarIllegalSearchInfo>>() {
						}.getType());
		}
		// An empty cache hides the list block but leaves carlist's old rows untouched.
		if (cacheCars.size() == 0)
			mycars_ly.setVisibility(View.GONE);
		else {
			mycars_ly.setVisibility(View.VISIBLE);
			carlist.clear();
			carlist.addAll(cacheCars);
			adapter.notifyDataSetChanged();
		}
	}

	public void finish() {
		super.finish();
		// Runs after every finish, including the back button branch in onClick.
		ViewUtil.recover_startRotateBig(this);
	}

}
