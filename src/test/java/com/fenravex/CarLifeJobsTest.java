/*
 * Robolectric tests drive the car-life screens against a stub server that reads the data file.
 * Each test builds an activity and waits for rows the server fills. It then taps rows, buttons and
 * dialog answers as a user would, and follows each started intent into the next screen. Tests that
 * need a user call loggedIn, or loggedInWith, which first rewrites one string of the data file
 * into a temporary copy so one record can differ. The run field holds the per-test app and server
 * for the helpers and is stopped in tearDown, which also clears the spinner property that one test
 * sets.
 */
package com.fenravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.fenravex.fragment.FourServiceSearchItemFragment;
import com.fenravex.view.BuinessInfo;
import com.fenravex.view.ChangeCar;
import com.fenravex.view.EmergencyRescue;
import com.fenravex.view.FourService;
import com.fenravex.view.FourServiceBrandList;
import com.fenravex.view.FourServiceCarList;
import com.fenravex.view.FourServiceDetail;
import com.fenravex.view.FourServiceListActivity;
import com.fenravex.view.FourServiceNews;
import com.fenravex.view.MaintainActivity;
import com.fenravex.view.NewFourService;
import com.fenravex.view.R;
import com.fenravex.view.RentVel;
import com.fenravex.view.RepairVel;
import com.fenravex.view.ResuceHelp;
import com.fenravex.view.VelInsurance;
import com.fenravex.view.YouHuiQuanDetailActivity;
import com.fenravex.view.index.FriendsHome;
import com.fenravex.view.index.YouHuiQuanActivity;
import com.fenravex.view.map.MapSearchNearByActivity;
import com.fenravex.view.map_gd.SearLocationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** J37–J41: nearby map, coupons, car-life news, car services, rescue guides. */
@RunWith(RobolectricTestRunner.class)
public class CarLifeJobsTest {

	/**
	 * Every test assigns this before it builds any screen; it is read by tearDown and by the tests
	 * that edit preferences through run.app.
	 */
	private AppRun run;

	@After
	public void tearDown() {
		// Cleared after every test because carLifeNewsListsTheIssueAndOpensAnArticle sets it, and
		// a JVM-wide system property would otherwise carry into the tests that run after it.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		// Null only when a test failed before creating its run, so tearDown must not assume one
		// exists.
		if (run != null) {
			run.stop();
		}
	}

	/** A server on the data file, and a stored logged-in account. */
	private void loggedIn() throws Exception {
		run = new AppRun();
		// The account is stored as logged in; the claim test later reaches the logged-out branch
		// by changing the EachInfo Status preference rather than by skipping this.
		run.storeAccount("650102198506151234", "abc12345");
	}

	/** A server on the data file with one edit, and a stored logged-in account. */
	private void loggedInWith(String from, String to) throws Exception {
		// Reads the data file as text; the assertTrue fails the test when from no longer occurs,
		// since replace would then change nothing and the test would quietly run on unedited data.
		String data = new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), "UTF-8");
		assertTrue(data.contains(from));
		Path file = Files.createTempFile("data", ".json");
		// String.replace changes every occurrence, so for example "\"TotalCount\": 100," becomes 0
		// in every record that had 100, not only in coupon 1001.
		Files.write(file, data.replace(from, to).getBytes("UTF-8"));
		run = new AppRun(StubServer.start(0, file.toString()), 0);
		run.storeAccount("650102198506151234", "abc12345");
	}

	private static String lastToast() {
		// Returns null when no toast has been shown yet, so wait conditions can call equals on the
		// expected string first without a null check.
		Toast toast = ShadowToast.getLatestToast();
		// The text is read from the message view inside the toast's own layout, by R.id.message,
		// not from the toast's plain text.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until a list shows the given number of rows (its adapter's count). */
	private static void waitRows(String what, final AbsListView list, final int rows) throws Exception {
		// The adapter is checked for null first because a screen may set it only once its data
		// arrives; the count must match exactly, so a list with more rows keeps the wait going.
		AppRun.waitFor(what, () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
	}

	/** Taps a list row as a user would. */
	private static void tapRow(AbsListView list, int position) {
		// The row view is freshly bound from the adapter, not the one on screen, and the position
		// doubles as the id passed to the item click listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The overlays of a type on a map. */
	private static <T extends Overlay> List<T> overlays(MapView map, Class<T> type) {
		// Keeps the map's overlay order, so index 0 is the first overlay of the type; an empty
		// result is what the waits treat as not loaded yet.
		List<T> out = new ArrayList<T>();
		for (Overlay o : map.getOverlays()) {
			if (type.isInstance(o)) {
				out.add(type.cast(o));
			}
		}
		return out;
	}

	// J37 nearby on a map ----------------------------------------------------------------------

	@Test
	public void nearbyCategoryListsPlacesAndTappedPlaceGetsARoute() throws Exception {
		// The stored lat and lng are the position the nearby search is expected to use, as the
		// latitude check below shows.
		run = new AppRun();
		run.app.getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putString("lat", "43.8256").putString("lng", "87.5831").commit();
		MapSearchNearByActivity map = Robolectric.buildActivity(MapSearchNearByActivity.class).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// The category grid is counted without waiting, so its 8 entries are present as soon as it
		// is shown.
		map.findViewById(R.id.shownearbyitem).performClick();
		GridView grid = (GridView) map.findViewById(R.id.searchnearbyarea);
		assertEquals(8, grid.getAdapter().getCount());
		// Category 4 is tapped; the first place found must carry the name at index 4 of
		// drawer_list, so the category and the result are matched by position.
		tapRow(grid, 4);
		AppRun.waitFor("places", () -> !overlays(mapView, PoiOverlay.class).isEmpty());
		PoiOverlay places = overlays(mapView, PoiOverlay.class).get(0);
		assertEquals(map.getResources().getStringArray(R.array.drawer_list)[4], places.getPoi(0).name);
		// The stored lat 43.8256 comes back as latitudeE6 43825600 (43.8256 × 1,000,000), so the
		// first place lies exactly at the stored location.
		assertEquals(43825600, places.getPoi(0).pt.getLatitudeE6());

		// onTap(int) is not public, so reflection with setAccessible calls it on place 0 instead
		// of a touch on the map.
		Method tap = PoiOverlay.class.getDeclaredMethod("onTap", int.class);
		tap.setAccessible(true);
		tap.invoke(places, 0);
		// The tap adds a popup view as a child of the map; no route exists until that popup is
		// clicked, which the next assertion checks.
		AppRun.waitFor("the popup and the route", () -> mapView.getChildCount() > 0);
		assertTrue(overlays(mapView, RouteOverlay.class).isEmpty());
		// Clicking the popup draws exactly one route overlay and removes the popup, so the map
		// ends with no child views.
		mapView.getChildAt(0).performClick();
		assertEquals(1, overlays(mapView, RouteOverlay.class).size());
		assertEquals(0, mapView.getChildCount());
	}

	@Test
	public void typedKeywordIsSearchedNearbyAndEmptyTextIsNot() throws Exception {
		run = new AppRun();
		ActivityController<MapSearchNearByActivity> screen = Robolectric.buildActivity(MapSearchNearByActivity.class).setup();
		MapSearchNearByActivity map = screen.get();
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		AutoCompleteTextView search = (AutoCompleteTextView) map.findViewById(R.id.editSearch);
		// With the field empty, searching only shows the startsearch toast and adds no place
		// overlay.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRun.waitFor("the search toast", () -> map.getString(R.string.startsearch).equals(lastToast()));
		assertTrue(overlays(mapView, PoiOverlay.class).isEmpty());

		search.setText("加油站");
		// With a keyword, the first place found is named after the typed word.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRun.waitFor("places", () -> !overlays(mapView, PoiOverlay.class).isEmpty());
		assertEquals("加油站", overlays(mapView, PoiOverlay.class).get(0).getPoi(0).name);

		// a retry's loading dialog goes with the screen
		map.findViewById(R.id.retry).performClick();
		// The latest dialog right after the retry click is the retry's loading dialog; the
		// controller then runs the lifecycle in its required order, pause, stop, destroy, and the
		// dialog must be dismissed by the end.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		screen.pause().stop().destroy();
		assertFalse(loading.isShowing());
	}

	// J38 coupons ----------------------------------------------------------------------------

	@Test
	public void couponIsClaimedUsedForItsCodeAndShownUsed() throws Exception {
		loggedIn();
		YouHuiQuanActivity coupons = Robolectric.buildActivity(YouHuiQuanActivity.class).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.list);
		// ListView.getCount includes the load-more footer, so 3 coupons make 4.
		AppRun.waitFor("3 coupons and the load-more row", () -> list.getCount() == 4);
		tapRow(list, 0);
		Intent detailIntent = AppRun.nextStarted(coupons);
		// Row 0 is coupon 1001, whose id reaches the detail screen as a long extra named ItemId.
		assertEquals(1001L, detailIntent.getLongExtra("ItemId", 0));
		YouHuiQuanDetailActivity detail = AppRun.<YouHuiQuanDetailActivity>start(detailIntent).get();
		AppRun.waitFor("the detail", () -> text(detail, R.id.yhq_name).equals("别克保养工时八折券"));
		// The first argument is the failure message; yhq_num is a format string, and both values
		// 100 mean the detail shows 100 of 100 before any claim.
		assertEquals("none claimed yet", String.format(detail.getString(R.string.yhq_num), 100, 100), text(detail, R.id.yhq_num));
		detail.findViewById(R.id.yhqget).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		// The detail screen finishes itself once the claim succeeds, so isFinishing is the sign
		// that the server accepted it.
		AppRun.waitFor("the claim", () -> detail.isFinishing());

		// myYHQ opens a second YouHuiQuanActivity that lists the user's own coupons.
		coupons.findViewById(R.id.myYHQ).performClick();
		ActivityController<YouHuiQuanActivity> myScreen = AppRun.start(AppRun.nextStarted(coupons));
		YouHuiQuanActivity mine = myScreen.get();
		ListView myList = (ListView) mine.findViewById(R.id.list);
		waitRows("my coupons", myList, 1);
		tapRow(myList, 0);
		Intent soldIntent = AppRun.nextStarted(mine);
		// flag 1 marks a detail opened from the user's own list, where the button reads use
		// instead of offering a claim.
		assertEquals(1, soldIntent.getIntExtra("flag", 0));
		YouHuiQuanDetailActivity sold = AppRun.<YouHuiQuanDetailActivity>start(soldIntent).get();
		assertEquals(sold.getString(R.string.use), text(sold, R.id.yhqget));
		sold.findViewById(R.id.yhqget).performClick();
		// Using the coupon opens BuinessInfo with an eight-digit code extra, which appears in
		// text_code and as the drawable of buiness_info_image.
		Intent qrIntent = AppRun.nextStarted(sold);
		assertEquals(BuinessInfo.class.getName(), qrIntent.getComponent().getClassName());
		BuinessInfo qr = AppRun.<BuinessInfo>start(qrIntent).get();
		String code = qrIntent.getStringExtra("code");
		assertTrue(code.matches("\\d{8}"));
		assertTrue(text(qr, R.id.text_code).contains(code));
		assertNotNull(((ImageView) qr.findViewById(R.id.buiness_info_image)).getDrawable());

		qr.findViewById(R.id.returnbackbutton).performClick();
		assertTrue(qr.isFinishing());
		// Pause then resume lets the list screen reload on return; the wait clicks to_used on
		// every poll, so the used tab is asked for again until it holds the one coupon.
		myScreen.pause().resume();
		AppRun.waitFor("my used coupon", () -> {
			mine.findViewById(R.id.to_used).performClick();
			return myList.getAdapter().getCount() == 1;
		});
		assertEquals("别克保养工时八折券", ((TextView) myList.getAdapter().getView(0, null, myList).findViewById(R.id.Yhq_name)).getText().toString());
		tapRow(myList, 0);
		YouHuiQuanDetailActivity used = AppRun.<YouHuiQuanDetailActivity>start(AppRun.nextStarted(mine)).get();
		// Opened from the used tab, the button shows the used string instead of use.
		assertEquals(used.getString(R.string.used), text(used, R.id.yhqget));
	}

	@Test
	public void couponsListByCategoryAndPageOn() throws Exception {
		// Nine extra category-1 coupons, ids 1101 to 1109, are spliced in directly after the
		// opening of the coupons array; each ends with a comma so the original first record
		// follows and the JSON stays valid.
		StringBuilder more = new StringBuilder("\"coupons\": [");
		for (int i = 1; i <= 9; i++) {
			more.append("{\"ItemID\": ").append(1100 + i).append(", \"CategoryID\": 1, \"Title\": \"保养券").append(i)
					.append("\", \"Pic\": \"coupon1001.png\", \"Price\": 0, \"TotalCount\": 5, \"OverTime\": \"2035-12-31 23:59:59\"},");
		}
		loggedInWith("\"coupons\": [", more.toString());
		YouHuiQuanActivity coupons = Robolectric.buildActivity(YouHuiQuanActivity.class).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.list);
		// The first page fills 10 coupon rows plus the load-more footer, 11 in all.
		AppRun.waitFor("the first page", () -> list.getAdapter() != null && list.getCount() == 11);
		assertEquals("保养", text(coupons, R.id.to_all));
		assertEquals(coupons.getString(R.string.load_more_data), text(coupons, R.id.tv_load_more));

		// Selecting row 10 (the footer) and idling the looper lays the list out scrolled to its
		// end; onScrollStateChanged with SCROLL_STATE_IDLE is then called directly, as a finished
		// scroll would call it, to load the next page.
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		coupons.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page brings the count to 13, and the footer text switches from load_more_data
		// to no_more_data.
		AppRun.waitFor("the second page", () -> list.getCount() == 13);
		assertEquals(coupons.getString(R.string.no_more_data), text(coupons, R.id.tv_load_more));

		ViewGroup categories = (ViewGroup) coupons.findViewById(R.id.allYHQ);
		// allYHQ holds one text view per category; child 1 is the washing category, whose list
		// then has 3 rows counting the footer.
		assertEquals(3, categories.getChildCount());
		TextView wash = (TextView) categories.getChildAt(1);
		assertEquals("洗车", wash.getText().toString());
		wash.performClick();
		AppRun.waitFor("the washing coupons", () -> list.getCount() == 3);
		assertEquals("精洗一次", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.Yhq_name)).getText().toString());
	}

	@Test
	public void claimAsksALoggedOutUserToLogInAndShowsTheServersRefusal() throws Exception {
		// Every TotalCount of 100 becomes 0, so coupon 1001 has none left and the server refuses
		// the claim.
		loggedInWith("\"TotalCount\": 100,", "\"TotalCount\": 0,");
		Intent open = new Intent(run.app, YouHuiQuanDetailActivity.class).putExtra("ItemId", 1001L);
		YouHuiQuanDetailActivity detail = Robolectric.buildActivity(YouHuiQuanDetailActivity.class, open).setup().get();
		AppRun.waitFor("the detail", () -> text(detail, R.id.yhq_name).equals("别克保养工时八折券"));

		// With Status 1 in EachInfo the screen treats the user as logged out and asks to log in;
		// dialog_no closes the dialog without leaving the detail.
		run.app.getSharedPreferences("EachInfo", Context.MODE_PRIVATE).edit().putInt("Status", 1).commit();
		detail.findViewById(R.id.yhqget).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals(detail.getString(R.string.whetherlogin), ((TextView) login.findViewById(R.id.dialog_showmessage)).getText().toString());
		login.findViewById(R.id.dialog_no).performClick();

		// With Status 2 the claim goes to the server after the confirmation, and its refusal
		// arrives as a toast while the detail stays open.
		run.app.getSharedPreferences("EachInfo", Context.MODE_PRIVATE).edit().putInt("Status", 2).commit();
		detail.findViewById(R.id.yhqget).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		AppRun.waitFor("the refusal", () -> "该优惠券已领完".equals(lastToast()));
		assertFalse(detail.isFinishing());
	}

	// J39 car-life news ----------------------------------------------------------------------

	@Test
	public void carLifeNewsListsTheIssueAndOpensAnArticle() throws Exception {
		// the gallery turns every 3 s; Robolectric's own spinner selection reports no selected view
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		loggedIn();
		ActivityController<FriendsHome> homeScreen = Robolectric.buildActivity(FriendsHome.class).setup();
		FriendsHome home = homeScreen.get();
		ListView news = (ListView) home.findViewById(R.id.news_lv);
		// Two rows are the current issue's news; the gallery is awaited separately because it
		// fills on its own.
		waitRows("this issue's news", news, 2);
		// gallery_num reads position/total, so 1/3 means the first of three pictures is shown, and
		// gallery_text is that picture's caption.
		AppRun.waitFor("the gallery", () -> text(home, R.id.gallery_num).equals("1/3"));
		assertEquals("雪地驾驶安全指南", text(home, R.id.gallery_text));
		View row = news.getAdapter().getView(1, null, news);
		assertEquals("第二期：轮胎的日常检查", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
		// The click goes to the row view itself rather than through the list's item click.
		row.performClick();
		Intent articleIntent = AppRun.nextStarted(home);
		// The home screen is paused as it would be when the article covers it.
		homeScreen.pause();
		// The article id travels as the int extra NewsID, 701 for the second row.
		assertEquals(701, articleIntent.getIntExtra("NewsID", 0));
		FourServiceNews article = AppRun.<FourServiceNews>start(articleIntent).get();
		AppRun.waitFor("the article", () -> text(article, R.id.newsTitle).equals("第二期：轮胎的日常检查"));
		// author and time carry text before their values, so only the endings are compared.
		assertTrue(text(article, R.id.author).endsWith("车友之家"));
		assertTrue(text(article, R.id.time).endsWith("2024-01-08"));
	}

	// J40 car services -----------------------------------------------------------------------

	/** Taps a group row of an expandable list as a user would. */
	private static void tapGroup(ExpandableListView list, int group) {
		// Group rows sit at flat positions that count the groups and any expanded children before
		// them, so the packed group position is turned into its flat index for performItemClick;
		// the group index is passed as the id.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(list.getExpandableListAdapter().getGroupView(group, false, null, list), flat, group);
	}

	/** Taps a child row of an expandable list as a user would: its view's click. */
	private static void tapChild(ExpandableListView list, int group, int child, int id) {
		// Clicks a view inside the child row, for rows whose own views hold the click listener;
		// the row is newly bound from the adapter.
		list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(id).performClick();
	}

	@Test
	public void brandListsItsShopsAndAShopShowsDetailsAndLocation() throws Exception {
		loggedIn();
		NewFourService brands = Robolectric.buildActivity(NewFourService.class).setup().get();
		ExpandableListView groups = (ExpandableListView) brands.findViewById(R.id.four_service_car_item_group_lv);
		// Three letter groups arrive from the server; the group headers' shown texts each end in a
		// newline, giving "A\nB\nD\n" when joined.
		AppRun.waitFor("the brands", () -> groups.getExpandableListAdapter().getGroupCount() == 3);
		String letters = "";
		for (int g = 0; g < 3; g++) {
			letters += AppRun.shown(groups.getExpandableListAdapter().getGroupView(g, true, null, groups));
		}
		assertEquals("A\nB\nD\n", letters);
		// Group 1 holds two brands; tapping child 0 passes that brand's name as the data extra.
		assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(1));
		tapChild(groups, 1, 0, R.id.child_ly);
		Intent listIntent = AppRun.nextStarted(brands);
		assertEquals("别克", listIntent.getStringExtra("data"));
		FourServiceListActivity shops = AppRun.<FourServiceListActivity>start(listIntent).get();
		ListView shopList = (ListView) shops.findViewById(R.id.lv);
		waitRows("the shops", shopList, 1);
		tapRow(shopList, 0);
		Intent detailIntent = AppRun.nextStarted(shops);
		// The shop's id travels as the int extra CompanyID, 1 for the only shop of this brand.
		assertEquals(1, detailIntent.getIntExtra("CompanyID", 0));
		FourServiceDetail detail = AppRun.<FourServiceDetail>start(detailIntent).get();
		AppRun.waitFor("the shop", () -> text(detail, R.id.tel).equals("0991-4567890"));
		assertEquals("乌鲁木齐市沙依巴克区西虹西路88号", text(detail, R.id.address));
		detail.findViewById(R.id.goToMap).performClick();
		Intent mapIntent = AppRun.nextStarted(detail);
		assertEquals(SearLocationActivity.class.getName(), mapIntent.getComponent().getClassName());
		// Coordinates travel as float extras; 43.8256 is not exact in a float, hence the 0.0001
		// tolerance.
		assertEquals(43.8256f, mapIntent.getFloatExtra("latitude", 0), 0.0001f);
		assertEquals(87.5831f, mapIntent.getFloatExtra("longitude", 0), 0.0001f);
		// The map screen is started only to check that it builds with those extras.
		AppRun.start(mapIntent);
		// The detail's own lv list holds the shop's promotions; row 0 opens news 801.
		ListView promotions = (ListView) detail.findViewById(R.id.lv);
		tapRow(promotions, 0);
		assertEquals(801, AppRun.nextStarted(detail).getIntExtra("NewsID", 0));
	}

	@Test
	public void brandSearchAndLetterBarFindTheBrand() throws Exception {
		loggedIn();
		NewFourService brands = Robolectric.buildActivity(NewFourService.class).setup().get();
		ExpandableListView groups = (ExpandableListView) brands.findViewById(R.id.four_service_car_item_group_lv);
		AppRun.waitFor("the brands", () -> groups.getExpandableListAdapter().getGroupCount() == 3);
		brands.findViewById(R.id.searchButton).performClick();
		assertEquals(View.VISIBLE, brands.findViewById(R.id.inputarea).getVisibility());
		EditText search = (EditText) brands.findViewById(R.id.search_et);

		// An empty field toasts cannotempty_search, and a brand absent from the list toasts
		// nodatatosearch.
		brands.findViewById(R.id.search_btn).performClick();
		assertEquals(brands.getString(R.string.cannotempty_search), lastToast());
		search.setText("宝马");
		brands.findViewById(R.id.search_btn).performClick();
		assertEquals(brands.getString(R.string.nodatatosearch), lastToast());
		search.setText("大众");
		brands.findViewById(R.id.search_btn).performClick();
		// getSelectedPosition returns a packed position; the brand found is child 0 of group 2,
		// the D group.
		AppRun.waitFor("the brand row", () -> groups.getSelectedPosition()
				== ExpandableListView.getPackedPositionForChild(2, 0));

		View letters = brands.findViewById(R.id.four_service_assortView);
		// The letter bar is split into 26 equal bands, so 1.5/26 of its height is the middle of
		// the second band, letter B; with a height of 520 px, y is 30. That touch selects group 1.
		float y = letters.getHeight() * (1.5f / 26);
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		AppRun.waitFor("the B group", () -> groups.getSelectedPosition() == ExpandableListView.getPackedPositionForGroup(1));
	}

	@Test
	public void olderScreensReadTheCachedBrandsAndTheShopService() throws Exception {
		loggedIn();
		NewFourService brands = Robolectric.buildActivity(NewFourService.class).setup().get();
		ExpandableListView newGroups = (ExpandableListView) brands.findViewById(R.id.four_service_car_item_group_lv);
		// The newer brand screen is loaded first; the older FourServiceBrandList is then asserted
		// without any wait, relying on the brands the newer screen stored.
		AppRun.waitFor("the brands", () -> newGroups.getExpandableListAdapter().getGroupCount() == 3);

		FourServiceBrandList cached = Robolectric.buildActivity(FourServiceBrandList.class).setup().get();
		ExpandableListView groups = (ExpandableListView) cached.findViewById(R.id.four_service_car_item_group_lv);
		assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
		tapChild(groups, 1, 0, R.id.child_ly);
		Intent carsIntent = AppRun.nextStarted(cached);
		assertEquals("别克", carsIntent.getStringExtra("data"));
		FourServiceCarList cars = AppRun.<FourServiceCarList>start(carsIntent).get();
		assertEquals("别克", text(cars, R.id.main_header_title));
		ListView models = (ListView) cars.findViewById(R.id.lv);
		waitRows("the brand's models", models, 3);
		// Model rows are maps keyed by Category; row 2 is the third model of the brand.
		assertEquals("昂科威", ((Map) models.getAdapter().getItem(2)).get("Category"));

		// flag "2" with its title opens the maintenance list, whose one shop is company 4.
		Intent maintain = new Intent(run.app, MaintainActivity.class).putExtra("flag", "2").putExtra("title", "保养");
		MaintainActivity shops = Robolectric.buildActivity(MaintainActivity.class, maintain).setup().get();
		ListView shopList = (ListView) shops.findViewById(R.id.lv);
		waitRows("the maintenance shops", shopList, 1);
		tapRow(shopList, 0);
		Intent detailIntent = AppRun.nextStarted(shops);
		assertEquals(4, detailIntent.getIntExtra("CompanyID", 0));
		FourServiceDetail detail = AppRun.<FourServiceDetail>start(detailIntent).get();
		AppRun.waitFor("the shop", () -> text(detail, R.id.tel).equals("0991-2345678"));

		// The fragment is hosted in a bare FragmentActivity; the wait ends once the file it writes
		// holds BrandItems.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FourServiceSearchItemFragment()).commit();
		File saved = new File(host.getFilesDir() + "SB02.txt");
		AppRun.waitFor("the saved brands", () -> saved.exists() && new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("BrandItems"));
	}

	@Test
	public void shopAndRescuePagesListContactsWithCallButtons() throws Exception {
		loggedIn();
		FourService shops = Robolectric.buildActivity(FourService.class).setup().get();
		ExpandableListView shopGroups = (ExpandableListView) shops.findViewById(R.id.ExpandableListView01);
		// The 4S list's adapter is set only when the data arrives, so it is awaited before its
		// groups are read.
		AppRun.waitFor("the 4S shops", () -> shopGroups.getExpandableListAdapter() != null);
		assertEquals(3, shopGroups.getExpandableListAdapter().getGroupCount());
		assertEquals("天山别克4S店\n", AppRun.shown(shopGroups.getExpandableListAdapter().getGroupView(0, true, null, shopGroups)));
		String child = AppRun.shown(shopGroups.getExpandableListAdapter().getChildView(0, 0, true, null, shopGroups));
		// The child row joins the shop's phone with its dated news items; the whole child text is
		// the failure message.
		assertTrue(child, child.contains("0991-4567890") && child.contains("2024-01-05:\n别克冬季免费检测活动"));

		// methodName jy chooses the rescue contacts, and title becomes the screen's header.
		Intent rescueIntent = new Intent(run.app, EmergencyRescue.class).putExtra("methodName", "jy").putExtra("title", "道路救援");
		EmergencyRescue rescue = Robolectric.buildActivity(EmergencyRescue.class, rescueIntent).setup().get();
		ExpandableListView rescueGroups = (ExpandableListView) rescue.findViewById(R.id.ExpandableListView02);
		AppRun.waitFor("the rescue contacts", () -> rescueGroups.getExpandableListAdapter() != null);
		assertEquals("道路救援", text(rescue, R.id.main_header_title));
		assertEquals(1, rescueGroups.getExpandableListAdapter().getGroupCount());
		assertEquals("畅通道路救援\n", AppRun.shown(rescueGroups.getExpandableListAdapter().getGroupView(0, true, null, rescueGroups)));
		// child_btn starts ACTION_CALL with a tel: URI for the contact's number, so the call is
		// placed without the dialer step.
		tapChild(rescueGroups, 0, 0, R.id.child_btn);
		Intent call = shadowOf(rescue).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0991-3998800", call.getDataString());

		// with the server out of reach the page says so and closes its loading dialog
		run.app.getSharedPreferences("ipaddress", Context.MODE_PRIVATE).edit()
				.putString("ip1", "http://127.0.0.1:1/WebService/AppService.svc").commit();
		// ip1 now names port 1 on the loopback address, so the request cannot connect; the latest
		// dialog right after setup is the new screen's loading dialog.
		Robolectric.buildActivity(EmergencyRescue.class, rescueIntent).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		AppRun.waitFor("the failure", () -> run.app.getString(R.string.connectexception).equals(lastToast()));
		AppRun.waitFor("the dialog closed", () -> !loading.isShowing());
	}

	// J41 rescue and help guides ------------------------------------------------------------------

	@Test
	public void rescueGuideExpandsAGroupToItsNumberAndDials() throws Exception {
		run = new AppRun();
		ResuceHelp help = Robolectric.buildActivity(ResuceHelp.class).setup().get();
		ExpandableListView list = (ExpandableListView) help.findViewById(R.id.ExpandableListView06);
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());
		// Expanding group 2 collapses group 1, so only one group is open at a time.
		tapGroup(list, 1);
		assertTrue(list.isGroupExpanded(1));
		tapGroup(list, 2);
		assertFalse(list.isGroupExpanded(1));
		assertTrue(list.isGroupExpanded(2));
		View child = list.getExpandableListAdapter().getChildView(2, 0, true, null, list);
		// The child row reads the service's name, area and number, each followed by a newline.
		assertEquals("急救中心\n全国\n120\n", AppRun.shown(child));
		// dial starts ACTION_DIAL, which opens the dialer with the number filled in instead of
		// calling it.
		child.findViewById(R.id.dial).performClick();
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:120", dial.getDataString());

		// The three other guides pair by index with their list ids, and each shows 5 groups.
		int[] lists = { R.id.ExpandableListView04, R.id.ExpandableListView05, R.id.ExpandableListView03 };
		List<Class<? extends Activity>> guides = List.of(RentVel.class, RepairVel.class, VelInsurance.class);
		for (int i = 0; i < lists.length; i++) {
			Activity guide = Robolectric.buildActivity(guides.get(i)).setup().get();
			assertEquals(5, ((ExpandableListView) guide.findViewById(lists[i])).getExpandableListAdapter().getGroupCount());
		}
	}

	@Test
	public void carBrandIsPickedFromItsPinyinGroup() throws Exception {
		run = new AppRun();
		ChangeCar picker = Robolectric.buildActivity(ChangeCar.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.listInfo);
		// Each row is one pinyin letter with the brand under it, two rows in all.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("A\n奥迪\n", AppRun.shown(list.getAdapter().getView(0, null, list)));
		assertEquals("B\n宝马\n", AppRun.shown(list.getAdapter().getView(1, null, list)));
		// Tapping row 1 finishes the picker with its brand name set as the CARNAME result extra.
		tapRow(list, 1);
		assertTrue(picker.isFinishing());
		assertEquals("宝马", shadowOf(picker).getResultIntent().getStringExtra("CARNAME"));
	}
}
