/*
 * Drives the app's older home screens under Robolectric: each test builds activities or hosts
 * fragments, taps views, then checks the text, colours, toasts and saved preferences they produce.
 * setUp records the threads already alive, opens a fresh AppRun and seeds the "location"
 * preferences with a city, and tearDown stops that run. Helpers read TextViews and the latest
 * toast, tap rows of plain and expandable lists, hand activity results back by hand, and read
 * TrendView's private temperature lists by reflection. Screens that fill in later are awaited with
 * AppRun.waitFor, and settle() waits for background requests to end before preferences they write
 * are checked.
 */
package com.fenravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.controller.AESInfo;
import com.fenravex.controller.DateFormat;
import com.fenravex.domain.InitPojo;
import com.fenravex.fragment.SigninFragment;
import com.fenravex.fragment.TrafficFragment;
import com.fenravex.fragment.WeatherFragment;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.view.BottomMenu;
import com.fenravex.view.ChangeCity;
import com.fenravex.view.Index;
import com.fenravex.view.Index1;
import com.fenravex.view.R;
import com.fenravex.view.index.HappyMoment;
import com.fenravex.view.index.NextDayWeather2;
import com.fenravex.view.index.OneTwoThreeActivity;
import com.fenravex.view.index.SearchPeopleOrCarActivity;
import com.fenravex.widget.TrendView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** J32–J36 and J42: the older home, check-in, city choice, weather, joke and small screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeJobsTest {

	/**
	 * Replaced in every setUp and stopped in tearDown; tests reach the app context and the local
	 * server's port through it.
	 */
	private AppRun run;
	/** Threads that earlier tests left running (the app's timed services), which settle() ignores. */
	private static Set<Thread> earlier;

	@Before
	public void setUp() throws Exception {
		// Taken before the new AppRun starts, so threads that run spawns are absent from the set
		// and settle() waits on them, while threads left by earlier tests are ignored.
		earlier = new HashSet<>(Thread.getAllStackTraces().keySet());
		run = new AppRun();
		// Where the location stand-in finds the phone.
		run.app.getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString("city", "乌鲁木齐市").commit();
	}

	@After
	public void tearDown() {
		// Stopping the run after each test keeps one test's server and app state from reaching the
		// next.
		run.stop();
	}

	/** Stores the known account as a login leaves it. */
	private void logIn() throws Exception {
		// Status 2 marks the logged-in state (a later test writes 1 for logged out), and UserInfo
		// is stored encrypted with AESInfo.encrypt; UserId 10001 is what the check-in test later
		// reads back in the key signNum_10001.
		run.app.getSharedPreferences("EachInfo", Context.MODE_PRIVATE).edit()
				.putInt("Status", 2)
				.putString("UserInfo", AESInfo.encrypt("{\"UserId\":10001,\"Account\":\"650102198506151234\","
						+ "\"Password\":\"abc12345\",\"NickName\":\"老王\"}"))
				.commit();
	}

	/** Waits until no other thread runs the app's code (every request is answered). */
	private static void settle() throws Exception {
		// True once every thread other than the caller that was not in the earlier snapshot has no
		// stack frame from a com.fenravex class; the caller is excluded because this test class is
		// itself in that package.
		AppRun.waitFor("the app's background work", () -> Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(e -> e.getKey() != Thread.currentThread() && !earlier.contains(e.getKey()) && Arrays.stream(e.getValue())
						.anyMatch(f -> f.getClassName().startsWith("com.fenravex."))));
	}

	private static String text(View root, int id) {
		// Throws ClassCastException when the id is not a TextView and NullPointerException when
		// the id is not under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches the whole decor view, so ids inside dialogs-free activity content and headers
		// are all reachable.
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text of the latest toast, plain or built on R.layout.toast. */
	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Returning an empty string instead of null lets waitFor conditions call contains() on it
		// before any toast appears.
		if (t == null) {
			return "";
		}
		View v = t.getView();
		// A toast built on R.layout.toast keeps its text in R.id.message; otherwise ShadowToast's
		// text of the plain toast is used.
		return v != null && v.findViewById(R.id.message) != null ? text(v, R.id.message) : ShadowToast.getTextOfLatestToast();
	}

	/** Taps the row of a list showing this text. */
	private static void tapRow(ListView list, String row) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time, and clicking that
			// row fires the click handling the adapter attached to it.
			View v = adapter.getView(i, null, list);
			// Matches the trimmed shown text exactly; the first matching row is clicked and later
			// duplicates are never reached.
			if (AppRun.shown(v).trim().equals(row)) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no row " + row);
	}

	/** Taps a city under its province in ChangeCity's expandable list. */
	private static void tapCity(ExpandableListView list, String province, String city) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			if (AppRun.shown(adapter.getGroupView(g, false, null, list)).trim().equals(province)) {
				// Expanding alone does not lay out the children, so the main looper is idled
				// before the child views are read.
				list.expandGroup(g);
				shadowOf(Looper.getMainLooper()).idle();
				for (int c = 0; c < adapter.getChildrenCount(g); c++) {
					View v = adapter.getChildView(g, c, false, null, list);
					if (AppRun.shown(v).trim().equals(city)) {
						v.performClick();
						return;
					}
				}
			}
		}
		// Reached when no group matches the province or its children hold no such city.
		throw new AssertionError("no city " + city);
	}

	/** Hands a screen's result back to the screen that asked for it. */
	private static void returnResult(Activity from, Activity to, Intent asked) {
		// Robolectric does not deliver results between activities on its own, so the code and data
		// the finishing screen set are passed to the asking screen along with the original request
		// intent.
		shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@SuppressWarnings("unchecked")
	private static List<Integer> chart(TrendView view, String field) throws Exception {
		// The field name must match TrendView's declared field exactly or getDeclaredField throws;
		// the returned list is the view's own, not a copy made here.
		Field f = TrendView.class.getDeclaredField(field);
		f.setAccessible(true);
		return (List<Integer>) f.get(view);
	}

	/**
	 * BottomMenu opens on its home tab, whose page is Index1. Robolectric starts no activity inside
	 * a TabActivity, so the page is started with the intent the tab holds.
	 */
	private Index1 olderHome() throws Exception {
		BottomMenu menu = Robolectric.buildActivity(BottomMenu.class).setup().get();
		// The home tab sits at index 2 of the TabHost, and its radio button must be checked with
		// it.
		assertEquals(2, menu.getTabHost().getCurrentTab());
		assertTrue(((android.widget.RadioButton) menu.findViewById(R.id.radio_index)).isChecked());
		Index1 home = Robolectric.buildActivity(Index1.class, new Intent(menu, Index1.class)).setup().get();
		// The car-wash text is filled only after the weather answer arrives, so it marks the page
		// as loaded.
		AppRun.waitFor("today's weather", () -> text(home, R.id.xichezhishu).length() > 0);
		return home;
	}

	private FragmentActivity host(Fragment fragment) {
		// setup() takes the host through create, start and resume before the fragment is added.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit at once so the fragment's view exists when the test calls getView().
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/**
	 * Fragments that need a listener get this one, whose two methods do nothing.
	 */
	private static final OnFunctionListener NO_LISTENER = new OnFunctionListener() {
		public void OnFunctionMethod() {
		}

		public void processMessage(Message msg) {
		}
	};

	// ---------------------------------------------------------------- J32 older home

	@Test
	public void olderHomeShowsTodayAndItsTilesOpenTheirScreens() throws Exception {
		logIn();
		Index1 home = olderHome();
		assertEquals("乌鲁木齐", text(home, R.id.cityname));
		assertEquals("-5℃/-15℃", text(home, R.id.temperature));
		assertEquals("小雪", text(home, R.id.weatherType));
		assertEquals("不宜洗车", text(home, R.id.xichezhishu));
		assertEquals("Weather forecast", text(home, R.id.weatherDetails));
		AppRun.waitFor("the news", () -> text(home, R.id.gallery_text).length() > 0);
		assertEquals("人民广场周边交通管制", text(home, R.id.gallery_text));
		assertTrue(text(home, R.id.gallery_num).startsWith("1/"));

		// tiles and screens are paired by index: for example index 2, R.id.nearby_map, must start
		// com.fenravex.view.map.MapSearchNearByActivity.
		int[] tiles = { R.id.weatherDetails, R.id.happymoment, R.id.nearby_map, R.id.illProcess, R.id.youhuiquan };
		String[] screens = { "index.NextDayWeather2", "index.HappyMoment", "map.MapSearchNearByActivity",
				"index.LicenseInfor", "index.YouHuiQuanActivity" };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent next = AppRun.nextStarted(home);
			assertEquals("com.fenravex.view." + screens[i], next.getComponent().getClassName());
		}
	}

	@Test
	public void olderHomeFollowsWhereThePhoneIs() throws Exception {
		// Overwrites the city setUp stored before the activity is built, so the location lookup
		// reports this city.
		run.app.getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString("city", "昌吉市").commit();
		Index1 home = Robolectric.buildActivity(Index1.class).setup().get();
		// The first answer (for the default city) is in before the location fix asks again.
		long end = System.currentTimeMillis() + 20000;
		// Polls every 20 ms for up to 20 seconds; on timeout the loop ends without failing and the
		// waitFor below decides the test.
		while (run.app.getSharedPreferences("EachInfo", Context.MODE_PRIVATE).getString("todayinfos", "").isEmpty()
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		AppRun.waitFor("the located city's weather", () -> text(home, R.id.cityname).equals("昌吉"));
		settle();
		assertEquals("昌吉", text(home, R.id.cityname));
		// The saved address keeps the full city name while the header shows the short one.
		assertEquals("昌吉市", run.app.getSharedPreferences("address", Context.MODE_PRIVATE).getString("CurrentAddress", ""));
	}

	@Test
	public void olderHomeSignsInOnceADay() throws Exception {
		logIn();
		Index1 home = olderHome();
		home.findViewById(R.id.daysignin).performClick();
		AppRun.waitFor("the sign-in dialog", () -> ShadowDialog.getLatestDialog() != null);
		// The dialog's shown text is split into lines, and one line must equal signinsuc with %s
		// set to 1, the first day counted.
		assertTrue(Arrays.asList(AppRun.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).split("\n"))
				.contains(home.getString(R.string.signinsuc).replace("%s", "1")));

		// A second tap on the same day must end in a toast instead of a second count.
		home.findViewById(R.id.daysignin).performClick();
		AppRun.waitFor("the second answer", () -> toast().contains("今天已经签到过了"));
	}

	@Test
	public void olderHomeAsksALoggedOutUserToLogInFirst() throws Exception {
		Index1 home = olderHome();
		home.findViewById(R.id.daysignin).performClick();
		// No wait is needed here, since the login prompt appears straight from the tap without a
		// request.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(AppRun.shown(dialog.getWindow().getDecorView()).contains(home.getString(R.string.whetherlogin)));
		home.findViewById(R.id.youhuiquan).performClick();
		// Tiles that need a login start no screen while logged out.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void olderDashboardShowsTodayTheCityNoticesAndTheLoggedInUser() throws Exception {
		logIn();
		// BottomMenu is built first because the last check reads its static radio2 button.
		Robolectric.buildActivity(BottomMenu.class).setup();
		Index index = Robolectric.buildActivity(Index.class).setup().get();
		AppRun.waitFor("today's weather", () -> text(index, R.id.temperature).length() > 0);
		assertEquals("乌鲁木齐", text(index, R.id.address));
		assertEquals("-5℃/-15℃", text(index, R.id.temperature));
		ListView notices = (ListView) index.findViewById(R.id.main_traffic_listView);
		// Exactly three notices are expected, so the wait ends only after the whole list is in.
		AppRun.waitFor("the city's notices", () -> notices.getAdapter().getCount() == 3);
		// each badge in its type's colour: 限行, 施工, 管制, newest first
		int[] colours = { R.color.xianxingC, R.color.shigongC, R.color.guanzhiC };
		// Row i's badge background must be the colour at colours[i].
		for (int i = 0; i < colours.length; i++) {
			View badge = notices.getAdapter().getView(i, null, notices).findViewById(R.id.msg_type);
			assertEquals(index.getResources().getColor(colours[i]), ((ColorDrawable) badge.getBackground()).getColor());
		}
		assertEquals("老王", text(index, R.id.traffic_header_login));

		index.findViewById(R.id.traffic_header_login).performClick();
		assertEquals("com.fenravex.view.setting.UserPay", AppRun.nextStarted(index).getComponent().getClassName());
		// Logging out leaves Status 1.
		run.app.getSharedPreferences("EachInfo", Context.MODE_PRIVATE).edit().putInt("Status", 1).commit();
		index.findViewById(R.id.traffic_header_login).performClick();
		assertEquals("com.fenravex.view.PersonalInfor", AppRun.nextStarted(index).getComponent().getClassName());
		index.findViewById(R.id.illProcess).performClick();
		// Tapping illProcess on the dashboard is expected to change radio2's background to
		// R.drawable.menu.
		assertEquals(R.drawable.menu, shadowOf(BottomMenu.radio2.getBackground()).getCreatedFromResId());
	}

	// ---------------------------------------------------------------- J33 check-in

	@Test
	public void checkInCountsOnceADayAndSaysSoOnASecondTry() throws Exception {
		logIn();
		SigninFragment signin = new SigninFragment(NO_LISTENER);
		host(signin);
		View page = signin.getView();
		page.findViewById(R.id.signButton).performClick();
		// The button's text turning into the signed string marks the check-in as answered.
		AppRun.waitFor("the check-in", () -> text(page, R.id.signButton).equals(signin.getString(R.string.signed)));
		assertEquals(signin.getString(R.string.signinsuc).replace("%s", "1"), text(page, R.id.day1));
		// XP comes from the stored user info, so the page's jinyan text must match what was saved.
		int xp = InitPojo.getUserFullInfoNew(run.app).getCurrentXP();
		assertTrue(xp > 0);
		assertEquals(String.valueOf(xp), text(page, R.id.jinyan));
		// The sign count is written after the request, so background work must end before it is
		// read.
		settle();
		assertEquals(1, run.app.getSharedPreferences("UserName", Context.MODE_PRIVATE).getInt("signNum_10001", 0));

		page.findViewById(R.id.signButton).performClick();
		AppRun.waitFor("the second answer", () -> toast().contains("今天已经签到过了"));
	}

	// ---------------------------------------------------------------- J34 choose a city

	@Test
	public void aProvinceAndCityAreChosenAndTheHomeFollowsThem() throws Exception {
		Index1 home = olderHome();
		settle();
		home.findViewById(R.id.cityname).performClick();
		// Two levels of screens: home asks for a province, the province screen asks for a city,
		// and each finishes after its tap.
		Intent askProvince = AppRun.nextStarted(home);
		Activity provinces = AppRun.start(askProvince).get();
		ListView provinceList = (ListView) provinces.findViewById(R.id.changecity_listview);
		assertEquals("新疆", AppRun.shown(provinceList.getAdapter().getView(0, null, provinceList)).trim());
		tapRow(provinceList, "新疆");
		Intent askCity = AppRun.nextStarted(provinces);
		Activity cities = AppRun.start(askCity).get();
		ListView cityList = (ListView) cities.findViewById(R.id.changecity_listview);
		assertEquals("乌鲁木齐", AppRun.shown(cityList.getAdapter().getView(0, null, cityList)).trim());
		tapRow(cityList, "昌吉");
		assertTrue(cities.isFinishing());
		// Results go back in reverse order, city screen to province screen, then province screen
		// to home.
		returnResult(cities, provinces, askCity);
		assertTrue(provinces.isFinishing());
		returnResult(provinces, home, askProvince);

		AppRun.waitFor("the chosen city's weather", () -> text(home, R.id.cityname).equals("昌吉"));
		assertEquals("较适宜洗车", text(home, R.id.xichezhishu));
		settle();
		assertEquals("昌吉", run.app.getSharedPreferences("address", Context.MODE_PRIVATE).getString("CurrentAddress", ""));
	}

	// ---------------------------------------------------------------- J35 weather

	@Test
	public void theForecastShowsFourDaysWithAChart() throws Exception {
		NextDayWeather2 forecast = Robolectric.buildActivity(NextDayWeather2.class,
				new Intent(run.app, NextDayWeather2.class).putExtra("cityname", "乌鲁木齐")).setup().get();
		AppRun.waitFor("the forecast", () -> text(forecast, R.id.weather4).length() > 0);
		assertEquals(Arrays.asList("小雪", "多云", "晴", "阴"), Arrays.asList(text(forecast, R.id.weather1),
				text(forecast, R.id.weather2), text(forecast, R.id.weather3), text(forecast, R.id.weather4)));
		Date today = new Date();
		// The first forecast day is dated today in yyyy-MM-dd form, with its weekday from
		// DateFormat.getWeekofDate.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today), text(forecast, R.id.time1));
		assertEquals(DateFormat.getWeekofDate(forecast, today), text(forecast, R.id.day1));
		TrendView chart = (TrendView) forecast.findViewById(R.id.trendView);
		// topTem and lowTem hold the highs and lows in day order, the first entry being today.
		assertEquals(Arrays.asList(-5, -3, -2, -4), chart(chart, "topTem"));
		assertEquals(Arrays.asList(-15, -14, -13, -12), chart(chart, "lowTem"));
	}

	@Test
	public void theWeatherPageFollowsTheCityChosenThere() throws Exception {
		WeatherFragment weather = new WeatherFragment(NO_LISTENER);
		FragmentActivity host = host(weather);
		View page = weather.getView();
		AppRun.waitFor("the forecast", () -> text(page, R.id.weather4).length() > 0);
		assertEquals(host.getString(R.string.AC_city_wlmq), text(page, R.id.main_header_title));
		assertEquals(Arrays.asList("Today", "Tomorrow"), Arrays.asList(text(page, R.id.day1), text(page, R.id.day2)));
		assertEquals(String.format(host.getString(R.string.traffic_wash_car), "不宜洗车"), text(page, R.id.promptcontent));
		assertEquals(Arrays.asList(-5, -3, -2, -4), chart((TrendView) page.findViewById(R.id.trendView), "topTem"));

		page.findViewById(R.id.changeCityButton).performClick();
		Intent ask = AppRun.nextStarted(host);
		ChangeCity picker = AppRun.<ChangeCity>start(ask).get();
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.citylist);
		// The picker's list has no adapter at first, so the wait ends once the provinces are
		// bound.
		AppRun.waitFor("the provinces", () -> list.getExpandableListAdapter() != null);
		tapCity(list, "新疆", "昌吉");
		returnResult(picker, host, ask);
		// Both the first day's weather and the header title must change before the new city's data
		// is treated as shown.
		AppRun.waitFor("the new city's forecast", () -> text(page, R.id.weather1).equals("晴")
				&& text(page, R.id.main_header_title).equals("昌吉"));
		assertEquals(Arrays.asList(-4, -3, -5, -7), chart((TrendView) page.findViewById(R.id.trendView), "topTem"));
		settle();
		assertEquals("昌吉", run.app.getSharedPreferences("address", Context.MODE_PRIVATE).getString("CurrentAddress", ""));
	}

	@Test
	public void aCityWithoutWeatherShowsTheServersMessage() throws Exception {
		WeatherFragment weather = new WeatherFragment(NO_LISTENER);
		FragmentActivity host = host(weather);
		View page = weather.getView();
		AppRun.waitFor("the forecast", () -> text(page, R.id.weather4).length() > 0);
		page.findViewById(R.id.changeCityButton).performClick();
		Intent ask = AppRun.nextStarted(host);
		ChangeCity picker = AppRun.<ChangeCity>start(ask).get();
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.citylist);
		AppRun.waitFor("the provinces", () -> list.getExpandableListAdapter() != null);
		tapCity(list, "北京", "北京");
		returnResult(picker, host, ask);
		// When the server has no weather for the city, nodata is shown, weathershowarea is hidden
		// and the server's message comes as a toast.
		AppRun.waitFor("the answer", () -> page.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.weathershowarea).getVisibility());
		assertEquals("暂无该城市的天气信息", toast());
	}

	// ---------------------------------------------------------------- J36 joke

	@Test
	public void theJokeOfTheDayShows() throws Exception {
		// The path is relative to the working directory, and the joke list is the one the local
		// server answers from.
		JsonArray jokes = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), "UTF-8"))
				.getAsJsonObject().getAsJsonArray("jokes");
		// The joke's index is the day of the year modulo the list size: on day 45 with 7 jokes it
		// is 45 − 6 × 7 = 3.
		String joke = jokes.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % jokes.size()).getAsJsonObject()
				.get("Description").getAsString();
		HappyMoment page = Robolectric.buildActivity(HappyMoment.class).setup().get();
		WebView view = (WebView) page.findViewById(R.id.happycontent);
		// The joke is loaded with loadDataWithBaseURL, so the wait ends once that call has been
		// recorded.
		AppRun.waitFor("the joke", () -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains(joke));
	}

	// ---------------------------------------------------------------- J42 small screens

	@Test
	public void smallScreensShowTheirPageTabsAndNotices() throws Exception {
		// The link points at the local server's port so the page loads a file it serves.
		String url = "http://127.0.0.1:" + run.server.port() + "/files/pic/news101.png";
		OneTwoThreeActivity page = Robolectric.buildActivity(OneTwoThreeActivity.class,
				new Intent(run.app, OneTwoThreeActivity.class).putExtra("LinkUrl", url)).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// A back key press with no history to go back to is expected to finish the page.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());

		SearchPeopleOrCarActivity search = Robolectric.buildActivity(SearchPeopleOrCarActivity.class).setup().get();
		// After the people tab is tapped it turns white and the car tab takes the textbc colour.
		search.findViewById(R.id.tab_people_id).performClick();
		assertEquals(search.getResources().getColor(R.color.white),
				((ColorDrawable) search.findViewById(R.id.tab_people_id).getBackground()).getColor());
		assertEquals(search.getResources().getColor(R.color.textbc),
				((ColorDrawable) search.findViewById(R.id.tab_car_id).getBackground()).getColor());

		// TrafficFragment takes no listener, unlike the sign-in and weather fragments.
		TrafficFragment traffic = new TrafficFragment();
		host(traffic);
		ListView notices = (ListView) traffic.getView().findViewById(R.id.traffic_listView);
		AppRun.waitFor("the city's notices", () -> notices.getAdapter().getCount() == 3);
		// The first of the three notices must carry this title.
		assertEquals("春节期间部分路段交通管制", text(notices.getAdapter().getView(0, null, notices), R.id.msg_title));
	}
}
