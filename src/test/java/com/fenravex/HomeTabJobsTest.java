/*
 * Robolectric tests cover the three home tabs and the screens they open, running the app against a
 * stub server and checking what reaches the views. tab() clicks a tab and idles the main looper
 * before reading the shown fragment's view. The list helpers skip header and footer rows so that
 * indexes count data rows only. assertStarted checks the next intent from AppRun.nextStarted, so
 * every click that starts a screen is followed by its own check before the next click. dataWith
 * copies the data file with extra notices or highway news for the paging tests, and
 * confirmSubmitted and assertLoginDialog recognise the app's dialogs by their message view.
 */
package com.fenravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.Toast;

import com.fenravex.domain.ConnectService;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.view.R;
import com.fenravex.view.customllist.RefreshListView;
import com.fenravex.view.ui.GaoSuDetailed;
import com.fenravex.view.ui.GdfwActivity;
import com.fenravex.view.ui.GongGaoActivtiy;
import com.fenravex.view.ui.HigLuKuangShangbaoActivity;
import com.fenravex.view.ui.HigTrafficInfoActivity;
import com.fenravex.view.ui.HomeActivity;
import com.fenravex.view.ui.JJNewsConnectActivity;
import com.fenravex.view.ui.JjFbuNewsActivtiy;
import com.fenravex.view.ui.JjzsActivity;
import com.fenravex.view.ui.LKDTActivity;
import com.fenravex.view.ui.LoginActivity;
import com.fenravex.view.ui.LscxActivity;
import com.fenravex.view.ui.LuKuangShangbaoActivity;
import com.fenravex.view.ui.NewsConnectActivity;
import com.fenravex.view.ui.SearchCarActivity;
import com.fenravex.view.ui.ShowWebImageActivity;
import com.fenravex.view.ui.SkipActivity;
import com.fenravex.view.ui.WyFbuNewsAcitvity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.IntFunction;

import server.StubServer;

/** J2–J7: the home tabs (city traffic, highway traffic, police online) and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobsTest {

	/**
	 * The account stored for the tests that need a login; one test stores it only midway, to cover
	 * the logged-out cases first.
	 */
	private static final String ACCOUNT = "650102198506151234";
	private static final String PASSWORD = "abc12345";

	private AppRun run;

	@After
	public void tearDown() {
		// run is null after the offline notices test stops its server itself, so tearDown must not
		// stop it again.
		if (run != null) {
			run.stop();
		}
	}

	// ------------------------------------------------------------------ J2 city traffic tab

	@Test
	public void cityTabShowsNoticesAndNewsAndOpensTheirScreensAndTheFullMap() throws Exception {
		run = new AppRun();
		// The stored lat and lng come back as the double extras of the full-map intent below.
		run.app.getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putString("lat", "43.8256").putString("lng", "87.6168").commit();
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = screen.get();
		View tab = tab(home, R.id.tab_home);
		ViewFlipper ticker = (ViewFlipper) tab.findViewById(R.id.flipper_scrollTitle);
		ViewFlipper police = (ViewFlipper) tab.findViewById(R.id.jjfabu_gundong_id);
		ViewFlipper drivers = (ViewFlipper) tab.findViewById(R.id.wyfabu_gundong_id);
		// All three flippers are filled from the server, so the wait covers every one before any
		// count is asserted.
		AppRun.waitFor("the city's notices and news", () -> ticker.getChildCount() > 0
				&& police.getChildCount() > 0 && drivers.getChildCount() > 0);

		// the official notices of Urumqi, newest first; police and drivers' news apart
		assertEquals(3, ticker.getChildCount());
		assertTrue(AppRun.shown(ticker.getChildAt(0)).startsWith("春节期间"));
		// The ticker scrolls its notices with a translate animation.
		assertTrue(ticker.getInAnimation() instanceof TranslateAnimation);
		assertEquals(2, police.getChildCount());
		assertTrue(AppRun.shown(police.getChildAt(0)).contains("人民广场"));
		assertEquals(2, drivers.getChildCount());
		assertTrue(AppRun.shown(drivers.getChildAt(0)).contains("北京路"));

		// Intents started while the tab loaded are cleared, so each assertStarted below sees only
		// the intent of its own click.
		shadowOf(home).clearNextStartedActivities();
		ticker.getChildAt(0).performClick();
		assertStarted(home, GongGaoActivtiy.class);
		// Police and drivers' items share the jjfabu_gonggao_id view for their click, but open
		// different screens.
		police.getChildAt(1).findViewById(R.id.jjfabu_gonggao_id).performClick();
		assertStarted(home, JjFbuNewsActivtiy.class);
		drivers.getChildAt(0).findViewById(R.id.jjfabu_gonggao_id).performClick();
		assertStarted(home, WyFbuNewsAcitvity.class);

		// back from the highway view, the full map opens on the located centre
		tab.findViewById(R.id.btn_gslk).performClick();
		// Switching to the highway view and back first checks that the full-map button still opens
		// the city map (flag sllk) afterwards.
		tab.findViewById(R.id.btn_sllk).performClick();
		tab.findViewById(R.id.btn_allscreen).performClick();
		Intent map = assertStarted(home, LKDTActivity.class);
		assertEquals("sllk", map.getStringExtra("flag"));
		assertEquals(43.8256, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(87.6168, map.getDoubleExtra("lng", 0), 1e-9);
		// The full map opens at zoom 14 on the stored centre.
		assertEquals(14, map.getIntExtra("zoom", 0));
		Activity full = AppRun.start(map).get();
		assertEquals("市内路况", ((TextView) full.findViewById(R.id.v_title)).getText().toString());

		// closed, the home screen no longer watches for the Home key
		screen.pause().stop().destroy();
		// Destroying the screen must unregister its receiver for ACTION_CLOSE_SYSTEM_DIALOGS, the
		// broadcast the system sends when the Home key closes system dialogs.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).isEmpty());
	}

	@Test
	public void tickerReplacesTheCachedNoticesWithTheServersOnes() throws Exception {
		// A notice that no longer holds is seeded under trafficinfos in EachInfo before start, as
		// a cached copy would be.
		run = new AppRun();
		// what an earlier start cached
		run.app.getSharedPreferences("EachInfo", Context.MODE_PRIVATE).edit().putString("trafficinfos",
				"{\"OfficeTrfficInfo\":[{\"NoticeID\":9,\"NoticeTitle\":\"旧公告\",\"NoticeContent\":\"已结束的交通管制\"}]}")
				.commit();
		ViewFlipper ticker = (ViewFlipper) tab(Robolectric.buildActivity(HomeActivity.class).setup().get(),
				R.id.tab_home).findViewById(R.id.flipper_scrollTitle);
		// The ticker may show the cached notice first, so the wait is for at least 3; the loop
		// then checks that none of the 3 rows is the cached one.
		AppRun.waitFor("the server's notices", () -> ticker.getChildCount() >= 3);
		assertEquals(3, ticker.getChildCount());
		for (int i = 0; i < ticker.getChildCount(); i++) {
			assertTrue(!((TextView) ticker.getChildAt(i)).getText().toString().contains("已结束的交通管制"));
		}
	}

	// ------------------------------------------------------------------ J3 official notices

	@Test
	public void noticesListPagesThroughTheOfficialNotices() throws Exception {
		// Twelve notices newer than the data file's are added, so Notice 1 is the first row.
		run = new AppRun(StubServer.start(0, dataWith("notices", 12, HomeTabJobsTest::notice)), 0);
		GongGaoActivtiy notices = Robolectric.buildActivity(GongGaoActivtiy.class).setup().get();
		RefreshListView list = (RefreshListView) notices.findViewById(R.id.xListView);
		AppRun.waitFor("page 1", () -> rows(list) > 0);
		// The first page holds 10 rows.
		assertEquals(10, rows(list));
		String row = row(list, 0);
		assertTrue(row, row.contains("Notice 1") && row.contains("Road closed 1"));
		loadMore(list);
		AppRun.waitFor("page 2", () -> rows(list) > 10);
		// the twelve new notices, then those of the data file, of every city
		assertEquals(16, rows(list));
		assertTrue(row(list, 12).contains("春节期间部分路段交通管制"));
		assertTrue(row(list, 14).contains("延安北路管网改造"));
		loadMore(list);
		// A third load finds nothing more: the footer switches to the last-data text and the count
		// stays 16.
		AppRun.waitFor("the end of the list", () -> footer(list).equals(notices.getString(R.string.p2refresh_refresh_lastdata)));
		assertEquals(16, rows(list));

		// opened again, it starts over at page 1 and "more" brings page 2
		GongGaoActivtiy again = Robolectric.buildActivity(GongGaoActivtiy.class).setup().get();
		// The second screen starts again with 10 rows, so paging does not carry over from the
		// first one.
		RefreshListView shown = (RefreshListView) again.findViewById(R.id.xListView);
		AppRun.waitFor("page 1", () -> rows(shown) > 0);
		assertEquals(10, rows(shown));
		loadMore(shown);
		AppRun.waitFor("page 2", () -> rows(shown) > 10);
		assertEquals(16, rows(shown));
	}

	@Test
	public void noticesShownBeforeComeFromTheCacheWhenTheServerIsDown() throws Exception {
		run = new AppRun();
		GongGaoActivtiy notices = Robolectric.buildActivity(GongGaoActivtiy.class).setup().get();
		RefreshListView list = (RefreshListView) notices.findViewById(R.id.xListView);
		AppRun.waitFor("the notices", () -> rows(list) > 0);
		// Reading through to the end lets the screen store what it showed before the server is
		// stopped; run is set to null so tearDown does not stop it a second time.
		loadMore(list);
		AppRun.waitFor("the end of the list", () -> footer(list).equals(notices.getString(R.string.p2refresh_refresh_lastdata)));
		run.stop();
		run = null;

		GongGaoActivtiy offline = Robolectric.buildActivity(GongGaoActivtiy.class).setup().get();
		RefreshListView cached = (RefreshListView) offline.findViewById(R.id.xListView);
		AppRun.waitFor("the cached notices", () -> rows(cached) > 0);
		// With the server stopped, the 4 rows come from what the first screen stored.
		assertEquals(4, rows(cached));
		assertTrue(row(cached, 0).contains("春节期间部分路段交通管制"));
	}

	// ------------------------------------------------------------------ J4 city traffic news

	@Test
	public void cityNewsListsShowPoliceAndDriversNewsAndOpenTheArticle() throws Exception {
		run = new AppRun();
		JjFbuNewsActivtiy police = Robolectric.buildActivity(JjFbuNewsActivtiy.class).setup().get();
		RefreshListView list = (RefreshListView) police.findViewById(R.id.xListView);
		AppRun.waitFor("the police news", () -> rows(list) > 0);
		assertEquals(2, rows(list));
		// The row text joins title, description and date, each followed by a newline.
		assertEquals("人民广场周边交通管制\n今晚18时起人民广场周边道路实行交通管制，请驾驶人提前绕行。\n2024-01-28\n", row(list, 0));
		assertTrue(row(list, 1).contains("友好路施工请绕行"));
		loadMore(list);
		AppRun.waitFor("the end of the list", () -> footer(list).equals(police.getString(R.string.p2refresh_refresh_lastdata)));

		click(list, 0);
		Intent open = assertStarted(police, NewsConnectActivity.class);
		// The article id travels as a string extra, "101" for the first police item.
		assertEquals("101", open.getStringExtra("newsid"));
		NewsConnectActivity article = AppRun.<NewsConnectActivity>start(open).get();
		assertEquals("人民广场周边交通管制", ((TextView) article.findViewById(R.id.main_header_title)).getText().toString());
		ShadowWebView page = shadowOf((android.webkit.WebView) article.findViewById(R.id.newsContent));
		// The article body goes to the WebView through loadDataWithBaseURL, so the wait polls
		// until that call has been made.
		AppRun.waitFor("the article", () -> page.getLastLoadDataWithBaseURL() != null);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("今晚18时起人民广场周边道路实行交通管制"));

		WyFbuNewsAcitvity drivers = Robolectric.buildActivity(WyFbuNewsAcitvity.class).setup().get();
		RefreshListView wy = (RefreshListView) drivers.findViewById(R.id.xListView);
		AppRun.waitFor("the drivers' news", () -> rows(wy) > 0);
		assertEquals(2, rows(wy));
		assertTrue(row(wy, 0).contains("北京路早高峰缓行"));
		click(wy, 1);
		assertEquals("104", assertStarted(drivers, NewsConnectActivity.class).getStringExtra("newsid"));
	}

	// ------------------------------------------------------------------ J5 road reports

	@Test
	public void loggedInUserReportsCityAndHighwayRoadConditions() throws Exception {
		run = new AppRun();
		run.storeAccount(ACCOUNT, PASSWORD);
		JjFbuNewsActivtiy news = Robolectric.buildActivity(JjFbuNewsActivtiy.class).setup().get();
		news.findViewById(R.id.shilei_shangbao_id).performClick();
		// The report button opens the city form only because an account is stored.
		LuKuangShangbaoActivity city = AppRun.<LuKuangShangbaoActivity>start(
				assertStarted(news, LuKuangShangbaoActivity.class)).get();
		type(city, R.id.luduan_msg_id, "北京路");
		type(city, R.id.fx_msg_id, "北向南");
		// lukuang_yd_id picks the road condition; without a condition the form refuses to send, as
		// the second test shows.
		city.findViewById(R.id.lukuang_yd_id).performClick();
		type(city, R.id.summary_msg_id, "车多缓行");
		city.findViewById(R.id.chat_send_message_id).performClick();
		confirmSubmitted(city);

		Intent road = new Intent(run.app, GaoSuDetailed.class).putExtra("roadId", "G30").putExtra("roadName", "G30连霍高速");
		GaoSuDetailed detail = Robolectric.buildActivity(GaoSuDetailed.class, road).setup().get();
		detail.findViewById(R.id.gaosu_shangbao_id).performClick();
		// The road's id reaches the highway form as roadId, and its name becomes the form's
		// header.
		Intent open = assertStarted(detail, HigLuKuangShangbaoActivity.class);
		assertEquals("G30", open.getStringExtra("roadId"));
		HigLuKuangShangbaoActivity highway = AppRun.<HigLuKuangShangbaoActivity>start(open).get();
		assertEquals("G30连霍高速", ((TextView) highway.findViewById(R.id.main_header_title)).getText().toString());
		type(highway, R.id.fx_msg_id, "往奎屯方向");
		((android.widget.Spinner) highway.findViewById(R.id.sjlx_sp_id)).setSelection(1);
		type(highway, R.id.description_id, "K3850处车多缓行");
		highway.findViewById(R.id.chat_send_message_id).performClick();
		confirmSubmitted(highway);

		// the server now holds both reports as the user's messages
		SendDataBasicInfo<String> query = InitPojo.getBasicInfo(run.app);
		// The query marked USF02 is posted straight through ConnectService with the app's basic
		// info, outside any screen, so the asserts read what the server now holds.
		query.setMarker("USF02");
		String held = new ConnectService(run.app).postDataToService(new Gson().toJson(query));
		// The city report is stored as one composed string of road, direction, condition and
		// summary; the highway report names the road by the roadName extra, not its id.
		assertTrue(held, held.contains("路段：北京路；方向：北向南；路况：拥堵；车多缓行"));
		assertTrue(held, held.contains("路段：G30连霍高速；方向：往奎屯方向"));
		assertTrue(held, held.contains("K3850处车多缓行"));
	}

	@Test
	public void roadReportsAskToLogInWithoutLoginAndRefuseMissingFields() throws Exception {
		run = new AppRun();
		JjFbuNewsActivtiy news = Robolectric.buildActivity(JjFbuNewsActivtiy.class).setup().get();
		news.findViewById(R.id.shilei_shangbao_id).performClick();
		// Logged out, the city report button shows the login dialog, and yes opens LoginActivity.
		assertLoginDialog().findViewById(R.id.dialog_yes).performClick();
		assertStarted(news, LoginActivity.class);

		Intent road = new Intent(run.app, GaoSuDetailed.class).putExtra("roadId", "G30").putExtra("roadName", "G30连霍高速");
		GaoSuDetailed detail = Robolectric.buildActivity(GaoSuDetailed.class, road).setup().get();
		detail.findViewById(R.id.gaosu_shangbao_id).performClick();
		assertLoginDialog();
		// On the highway screen the button only shows the dialog; no screen starts while it is
		// unanswered.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());

		// the drivers' list opens the form; sending it asks to log in
		WyFbuNewsAcitvity drivers = Robolectric.buildActivity(WyFbuNewsAcitvity.class).setup().get();
		drivers.findViewById(R.id.shilei_shangbao_id).performClick();
		LuKuangShangbaoActivity form = AppRun.<LuKuangShangbaoActivity>start(
				assertStarted(drivers, LuKuangShangbaoActivity.class)).get();
		type(form, R.id.luduan_msg_id, "北京路");
		// The drivers' list opens the form without a login check; the check only comes when the
		// report is sent.
		form.findViewById(R.id.lukuang_ct_id).performClick();
		form.findViewById(R.id.chat_send_message_id).performClick();
		assertLoginDialog();

		// logged in, the forms want a road and a condition, or a description
		run.storeAccount(ACCOUNT, PASSWORD);
		LuKuangShangbaoActivity city = Robolectric.buildActivity(LuKuangShangbaoActivity.class).setup().get();
		city.findViewById(R.id.chat_send_message_id).performClick();
		// An empty road toasts pleaseinput followed by the road label, read with ShadowToast's
		// text getter; the missing condition is read from the app's toast view through toast().
		assertEquals(city.getString(R.string.pleaseinput) + city.getString(R.string.luduan_str), ShadowToast.getTextOfLatestToast());
		type(city, R.id.luduan_msg_id, "北京路");
		city.findViewById(R.id.chat_send_message_id).performClick();
		assertEquals("请选择路况", toast());
		HigLuKuangShangbaoActivity highway = Robolectric.buildActivity(HigLuKuangShangbaoActivity.class, road).setup().get();
		highway.findViewById(R.id.chat_send_message_id).performClick();
		// The highway form with an empty description toasts pleaseinput followed by leirong_str;
		// the strings come from app resources, so city serves for both.
		assertEquals(city.getString(R.string.pleaseinput) + city.getString(R.string.leirong_str), ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ J6 highway traffic tab

	@Test
	public void highwayTabListsRoadsAndOpensARoadsNewsAndTheHighwayNews() throws Exception {
		run = new AppRun();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View tab = tab(home, R.id.tab_gaosulukuang_id);
		ListView roads = (ListView) tab.findViewById(R.id.gaosu_listView_id);
		ViewFlipper police = (ViewFlipper) tab.findViewById(R.id.jjfabu_gundong_id);
		ViewFlipper drivers = (ViewFlipper) tab.findViewById(R.id.wyfabu_gundong_id);
		AppRun.waitFor("the roads and the highway news", () -> roads.getAdapter().getCount() > 0
				&& police.getChildCount() > 0 && drivers.getChildCount() > 0);
		// Three roads arrive; each flipper holds three highway items.
		assertEquals(3, roads.getAdapter().getCount());
		assertEquals("G30连霍高速", AppRun.shown(roads.getAdapter().getView(0, null, roads)).trim());
		assertEquals(3, police.getChildCount());
		assertEquals(3, drivers.getChildCount());

		// Cleared so the intent checked next is the one from the row click, not from the tab's
		// loading.
		shadowOf(home).clearNextStartedActivities();
		// The row is freshly bound, and 0 is passed as both its position and its id.
		roads.performItemClick(roads.getAdapter().getView(0, null, roads), 0, 0);
		Intent open = assertStarted(home, GaoSuDetailed.class);
		assertEquals("G30", open.getStringExtra("roadId"));
		assertEquals("G30连霍高速", open.getStringExtra("roadName"));
		GaoSuDetailed road = AppRun.<GaoSuDetailed>start(open).get();
		RefreshListView news = (RefreshListView) road.findViewById(R.id.gaosumorelist);
		AppRun.waitFor("the road's news", () -> rows(news) > 0);
		// The road's own list shows its two news items, newest first.
		assertEquals(2, rows(news));
		assertTrue(row(news, 0).contains("G30乌奎段车流量大"));
		assertTrue(row(news, 1).contains("G30连霍高速K3850段施工"));
		click(news, 1);
		assertEquals("201", assertStarted(road, NewsConnectActivity.class).getStringExtra("newsid"));

		police.getChildAt(0).findViewById(R.id.jjfabu_gonggao_id).performClick();
		Intent policeNews = assertStarted(home, HigTrafficInfoActivity.class);
		// type "1" opens the police highway list; the drivers' flipper opens the same screen with
		// its own type.
		assertEquals("1", policeNews.getStringExtra("type"));
		HigTrafficInfoActivity list = AppRun.<HigTrafficInfoActivity>start(policeNews).get();
		RefreshListView rows = (RefreshListView) list.findViewById(R.id.xListView);
		AppRun.waitFor("the police's highway news", () -> rows(rows) > 0);
		assertEquals(3, rows(rows));
		click(rows, 0);
		assertEquals("201", assertStarted(list, NewsConnectActivity.class).getStringExtra("newsid"));

		drivers.getChildAt(0).findViewById(R.id.jjfabu_gonggao_id).performClick();
		HigTrafficInfoActivity reported = AppRun.<HigTrafficInfoActivity>start(assertStarted(home, HigTrafficInfoActivity.class)).get();
		RefreshListView reports = (RefreshListView) reported.findViewById(R.id.xListView);
		AppRun.waitFor("the drivers' highway news", () -> rows(reports) > 0);
		assertEquals(3, rows(reports));
		assertTrue(row(reports, 0).contains("G30乌奎段车流量大"));
	}

	@Test
	public void highwayNewsLoadsTheNextPageEachTime() throws Exception {
		// 30 items dated at minutes 58 down to 29 of one hour, all newer than the data file's,
		// make three full pages of 10.
		run = new AppRun(StubServer.start(0, dataWith("news", 30, HomeTabJobsTest::highwayNews)), 0);
		Intent open = new Intent(run.app, HigTrafficInfoActivity.class).putExtra("type", "1");
		HigTrafficInfoActivity screen = Robolectric.buildActivity(HigTrafficInfoActivity.class, open).setup().get();
		RefreshListView list = (RefreshListView) screen.findViewById(R.id.xListView);
		AppRun.waitFor("page 1", () -> rows(list) > 0);
		assertEquals(10, rows(list));
		loadMore(list);
		AppRun.waitFor("page 2", () -> rows(list) > 10);
		assertEquals(20, rows(list));
		// Row 10 is item 11, the first row of page 2.
		assertTrue(row(list, 10).contains("Highway item 11"));
		loadMore(list);
		AppRun.waitFor("page 3", () -> rows(list) > 20);
		assertEquals(30, rows(list));
		assertTrue(row(list, 20).contains("Highway item 21"));

		// opened again, the list shows the pages read so far and goes on with page 4
		HigTrafficInfoActivity again = Robolectric.buildActivity(HigTrafficInfoActivity.class, open).setup().get();
		RefreshListView shown = (RefreshListView) again.findViewById(R.id.xListView);
		AppRun.waitFor("the pages read", () -> rows(shown) > 0);
		// Opened again, this screen shows all 30 rows read so far, unlike the notices list that
		// starts over at page 1.
		assertEquals(30, rows(shown));
		loadMore(shown);
		AppRun.waitFor("page 4", () -> rows(shown) > 30);
		// Page 4 holds the data file's 3 highway police items, making 33.
		assertEquals(33, rows(shown));
		assertTrue(row(shown, 30).contains("G30连霍高速K3850段施工"));
	}

	// ------------------------------------------------------------------ J7 police online tab

	@Test
	public void policeOnlineTilesOpenTheirPagesAndTheViolationAndOfficeEntries() throws Exception {
		run = new AppRun();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View tab = tab(home, R.id.tab_jjzaixianbt_id);
		// Cleared so each tile's click is matched by the check that follows it.
		shadowOf(home).clearNextStartedActivities();

		tab.findViewById(R.id.ywbldh_id).performClick();
		JJNewsConnectActivity guide = AppRun.<JJNewsConnectActivity>start(assertStarted(home, JJNewsConnectActivity.class)).get();
		assertEquals("业务办理导航", ((TextView) guide.findViewById(R.id.main_header_title)).getText().toString());
		// The guide page loads its web address straight into the WebView.
		assertEquals("http://cgs.ncsjj.gov.cn/index.html",
				shadowOf((android.webkit.WebView) guide.findViewById(R.id.newsContent)).getLastLoadedUrl());

		tab.findViewById(R.id.wfcx_id).performClick();
		Intent skip = assertStarted(home, SkipActivity.class);
		// flag wfcx makes the SkipActivity show its violation section.
		assertEquals("wfcx", skip.getStringExtra("flag"));
		SkipActivity violations = AppRun.<SkipActivity>start(skip).get();
		assertEquals(View.VISIBLE, violations.findViewById(R.id.wfcx).getVisibility());
		violations.findViewById(R.id.clwf_id).performClick();
		assertStarted(violations, SearchCarActivity.class);
		tab.findViewById(R.id.wscgs_id).performClick();
		SkipActivity office = AppRun.<SkipActivity>start(assertStarted(home, SkipActivity.class)).get();
		assertEquals(View.VISIBLE, office.findViewById(R.id.wscgs).getVisibility());

		tab.findViewById(R.id.sgkc_id).performClick();
		assertEquals(home.getString(R.string.module_construction), toast());

		tab.findViewById(R.id.jjzs_id).performClick();
		JjzsActivity voice = AppRun.<JjzsActivity>start(assertStarted(home, JjzsActivity.class)).get();
		voice.findViewById(R.id.jjxw_id).performClick();
		assertEquals("1", assertStarted(voice, JJNewsConnectActivity.class).getStringExtra("type"));
		voice.findViewById(R.id.jjwb_id).performClick();
		JJNewsConnectActivity weibo = AppRun.<JJNewsConnectActivity>start(assertStarted(voice, JJNewsConnectActivity.class)).get();
		// The weibo page hides its header.
		assertEquals(View.GONE, weibo.findViewById(R.id.header_id).getVisibility());

		tab.findViewById(R.id.lscx_id).performClick();
		LscxActivity green = AppRun.<LscxActivity>start(assertStarted(home, LscxActivity.class)).get();
		green.findViewById(R.id.ncjt915).performClick();
		assertStarted(green, JJNewsConnectActivity.class);
		green.findViewById(R.id.ncjtyy915).performClick();
		assertStarted(green, JJNewsConnectActivity.class);

		tab.findViewById(R.id.jjgg_id).performClick();
		assertStarted(home, GongGaoActivtiy.class);

		tab.findViewById(R.id.gdfw_id).performClick();
		GdfwActivity more = AppRun.<GdfwActivity>start(assertStarted(home, GdfwActivity.class)).get();
		more.findViewById(R.id.wsga_id).performClick();
		// Each entry of the more-services screen passes its title as the newstitle extra.
		assertEquals("南充市网上公安", assertStarted(more, JJNewsConnectActivity.class).getStringExtra("newstitle"));
	}

	@Test
	public void aPictureTappedInAPoliceWebPageOpensOnItsOwn() throws Exception {
		run = new AppRun();
		Intent open = new Intent(run.app, JJNewsConnectActivity.class).putExtra("urlstr", "http://cgs.ncsjj.gov.cn/index.html")
				.putExtra("type", "1").putExtra("newstitle", "业务办理导航");
		JJNewsConnectActivity page = Robolectric.buildActivity(JJNewsConnectActivity.class, open).setup().get();
		// The object the page registered as imagelistner is fetched from the WebView; openImage
		// takes three strings.
		Object bridge = shadowOf((android.webkit.WebView) page.findViewById(R.id.newsContent)).getJavascriptInterface("imagelistner");
		Method openImage = bridge.getClass().getMethod("openImage", String.class, String.class, String.class);
		// a page's script reaches only methods marked for it
		assertTrue(openImage.isAnnotationPresent(android.webkit.JavascriptInterface.class));

		// The picture URL points at the test server's files path on its own port.
		String picture = "http://127.0.0.1:" + run.server.port() + "/files/pic/news101.png";
		// The third argument, the picture's URL, becomes the image extra of the picture screen.
		openImage.invoke(bridge, "news101.png,", "", picture);
		Intent shown = assertStarted(page, ShowWebImageActivity.class);
		assertEquals(picture, shown.getStringExtra("image"));
		ShowWebImageActivity image = AppRun.<ShowWebImageActivity>start(shown).get();
		assertEquals(picture, ((TextView) image.findViewById(R.id.show_webimage_imagepath_textview)).getText().toString());
		image.findViewById(R.id.show_webimage_imageview).performClick();
		// A tap on the picture closes its screen.
		assertTrue(image.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	/** Clicks a home tab and returns the view of the fragment it shows. */
	private static View tab(HomeActivity home, int tabId) throws Exception {
		// Idling the main looper lets the fragment transaction commit before the fragment is
		// looked up in tab_content_id.
		home.findViewById(tabId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.tab_content_id).getView();
	}

	/** The data rows a refresh list holds (without its header and footer). */
	private static int rows(ListView list) {
		// For example, a list with one header, one footer and an adapter count of 12 has 10 data
		// rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The texts of data row i. */
	private static String row(ListView list, int i) {
		// Shifts past the header rows so that i = 0 is the first data row.
		int position = i + list.getHeaderViewsCount();
		return AppRun.shown(list.getAdapter().getView(position, null, list));
	}

	/** Taps data row i. */
	private static void click(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		// The id is the adapter's own id for that position, as a real tap would pass it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** Taps the list's "load more" footer. */
	private static void loadMore(RefreshListView list) {
		((View) list.findViewById(R.id.load_more).getParent()).performClick();
	}

	private static String footer(RefreshListView list) {
		// The footer's load_more text changes to p2refresh_refresh_lastdata once no more pages
		// exist, which the tests wait for.
		return ((TextView) list.findViewById(R.id.load_more)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The text of the app's own toast (ToastView) shown last. */
	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Assumes a toast was shown; with none, t is null and this line throws.
		return ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
	}

	private static Dialog assertLoginDialog() {
		// Checks that the latest dialog is showing and asks whetherlogin, then returns it so the
		// caller can answer it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.whetherlogin),
				((TextView) dialog.findViewById(R.id.dialog_showmessage)).getText().toString());
		return dialog;
	}

	/** Waits for the "submitted" dialog, confirms it and checks the form closes. */
	private static void confirmSubmitted(Activity form) throws Exception {
		String done = form.getString(R.string.submitinfosuc);
		// Each part is checked in turn because the latest dialog may be null or may have no
		// message view while the send is in flight.
		AppRun.waitFor("the report accepted", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_showmessage) != null
				&& done.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_showmessage)).getText().toString()));
		// dialog_sure confirms the success dialog, after which the form must be finishing.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		assertTrue(form.isFinishing());
	}

	/** The data file with count more items in one of its lists. */
	private static String dataWith(String list, int count, IntFunction<JsonObject> item) throws Exception {
		// The whole data file is parsed so the items can be appended to the end of the named
		// array; the screens order rows by date, not by position in the file.
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), "UTF-8"))
				.getAsJsonObject();
		for (int i = 1; i <= count; i++) {
			data.getAsJsonArray(list).add(item.apply(i));
		}
		Path file = Files.createTempFile("data", ".json");
		Files.write(file, data.toString().getBytes("UTF-8"));
		// The temporary copy's path is what StubServer.start receives.
		return file.toString();
	}

	/** Police news on G30, newer than the data file's; item 1 the newest. */
	private static JsonObject highwayNews(int i) {
		JsonObject n = new JsonObject();
		n.addProperty("NewsID", 9000 + i);
		n.addProperty("Category", "gslk");
		n.addProperty("Road", "G30");
		n.addProperty("Source", "1");
		n.addProperty("Tags", "2");
		n.addProperty("Title", "Highway item " + i);
		n.addProperty("Description", "Slow traffic " + i);
		// Minutes run 59 - i, so item 1 is at 10:58 and item 30 at 10:29: a higher i is older.
		n.addProperty("ShowDate", String.format("2025-01-01 10:%02d:00", 59 - i));
		return n;
	}

	/** An official notice of Urumqi, newer than the data file's; notice 1 the newest. */
	private static JsonObject notice(int i) {
		JsonObject n = new JsonObject();
		n.addProperty("NoticeID", 900 + i);
		n.addProperty("City", "乌鲁木齐");
		n.addProperty("NoticeType", "管制");
		n.addProperty("NoticeSource", "1");
		n.addProperty("NoticeTitle", "Notice " + i);
		n.addProperty("NoticeContent", "Road closed " + i);
		// Same time scheme as highwayNews: notice 1 at 10:58 is the newest, notice 12 at 10:47 the
		// oldest of the added ones.
		n.addProperty("NoticeTime", String.format("2025-01-01 10:%02d:00", 59 - i));
		n.addProperty("OverTime", "2035-01-01 00:00:00");
		return n;
	}

	private static Intent assertStarted(Activity from, Class<?> screen) throws Exception {
		// Fails when the next started screen is not the expected class, and returns the intent so
		// its extras can be checked.
		Intent next = AppRun.nextStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
