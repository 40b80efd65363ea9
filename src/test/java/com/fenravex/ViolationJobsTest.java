/*
 * Checks violation lookups by plate and by driver, saved cars, reminder notifications and fine
 * payment against the server replacement. Each test gets a fresh AppRun in setUp, stopped in
 * tearDown, and most tests log in first through the app's own UserInforConfig call. Searches open
 * SkipActivity's violations menu, fill the plate or driver form, and follow the started intent
 * into a result list, waiting for rows because results arrive from background threads. Reminder
 * tests run the record queries and then the service those queries started. The payment test calls
 * the WebView's JavaScript bridge by reflection in the page's order. Tests seed and read the app's
 * SharedPreferences to set up and check state.
 */
package com.fenravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.controller.UserInforConfig;
import com.fenravex.view.Bank;
import com.fenravex.view.IllegalProcess;
import com.fenravex.view.R;
import com.fenravex.view.WebViewActivity;
import com.fenravex.view.index.LicenseInfor;
import com.fenravex.view.index.LicenseInfor2;
import com.fenravex.view.service.GetDataThread;
import com.fenravex.view.service.NotifJSZService;
import com.fenravex.view.service.NotifService;
import com.fenravex.view.ui.IllegalJszProcessCommitNEW;
import com.fenravex.view.ui.IllegalJszProcessCommitOnbound;
import com.fenravex.view.ui.IllegalProcessCommit;
import com.fenravex.view.ui.IllegalProcessCommitAll;
import com.fenravex.view.ui.IllegalProcessCommitCar;
import com.fenravex.view.ui.IllegalProcessCommitCarOnbound;
import com.fenravex.view.ui.LoginActivity;
import com.fenravex.view.ui.SearchCarActivity;
import com.fenravex.view.ui.SearchPeopleActivity;
import com.fenravex.view.ui.SkipActivity;
import com.fenravex.view.ui.UserCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** J16–J19: violations by plate and by driver, saved cars and reminders, paying a fine. */
@RunWith(RobolectricTestRunner.class)
public class ViolationJobsTest {

	/**
	 * Serves as both the login account and the driver ID, so the driver list shows its masked
	 * form.
	 */
	private static final String ACCOUNT = "650102198506151234";

	private AppRun run;

	@Before
	public void setUp() throws Exception {
		// A new AppRun per test keeps server counts and preferences from carrying over between
		// tests.
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/** Logs in with the app's own login call, as the login screen does. */
	private void logIn() throws Exception {
		// The handler is bound to the main looper, the thread the app's login answer is posted to.
		new UserInforConfig(run.app).LogHandle(ACCOUNT, "abc12345", new Handler(Looper.getMainLooper()));
		// The default of 1 keeps the wait going while Status is still unset. Status 2 means the
		// login succeeded.
		AppRun.waitFor("the login", () -> prefs("EachInfo").getInt("Status", 1) == 2);
	}

	private SharedPreferences prefs(String name) {
		return run.app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The violations menu, as the police-online tab opens it. */
	private Activity searchScreen(int tile) throws Exception {
		// The wfcx flag opens the violations menu. Clicking a tile records the intent for the
		// search form, which is then started.
		Intent skip = new Intent(run.app, SkipActivity.class).putExtra("flag", "wfcx");
		SkipActivity menu = Robolectric.buildActivity(SkipActivity.class, skip).setup().get();
		menu.findViewById(tile).performClick();
		return AppRun.start(AppRun.nextStarted(menu)).get();
	}

	/** Types a plate (after the region character) and a VIN tail into a by-plate form and searches. */
	private static void searchPlate(Activity form, String plate, String vinTail) {
		((EditText) form.findViewById(R.id.hphm)).setText(plate);
		((EditText) form.findViewById(R.id.clsbdh)).setText(vinTail);
		// A button press with an invalid field only toasts. With valid fields it starts the result
		// screen.
		form.findViewById(R.id.insert_car).performClick();
	}

	private static void searchDriver(Activity form, String id, String fileNo) {
		((EditText) form.findViewById(R.id.zjhm)).setText(id);
		((EditText) form.findViewById(R.id.dabh)).setText(fileNo);
		form.findViewById(R.id.insert_people).performClick();
	}

	/** Starts a violation list and waits until it shows rows. */
	private static Activity listOf(Intent intent) throws Exception {
		Activity list = AppRun.start(intent).get();
		ListView rows = (ListView) list.findViewById(R.id.ill_lv);
		// The wait ends only when rows are present, so this helper is not for searches that find
		// nothing.
		AppRun.waitFor("the violation rows", () -> rows.getAdapter().getCount() > 0);
		return list;
	}

	private static String shown(Activity screen) {
		return AppRun.shown(screen.getWindow().getDecorView());
	}

	/** The text of the last toast, plain or with the app's own toast view. */
	private static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			// Null, not an empty string, so assertEquals against an expected message fails when no
			// toast was shown.
			return null;
		}
		// A toast with a custom view carries its text in the R.id.message TextView, otherwise the
		// shadow's recorded text is used.
		return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
	}

	/** Clicks the link of a text built with ViewUtil.addMark. */
	private static void clickLink(TextView text) {
		Spanned s = (Spanned) text.getText();
		// The first ClickableSpan is taken. The cast assumes the view's text is Spanned.
		s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(text);
	}

	// J16 by plate ------------------------------------------------------------------------------

	@Test
	public void plateWithSeveralViolationsShowsThemAllWithPointsAndFines() throws Exception {
		logIn();
		Activity form = searchScreen(R.id.clwf_id);
		assertEquals(SearchCarActivity.class, form.getClass());
		// "A12345" is the plate after the region character, with a six-character VIN tail.
		searchPlate(form, "A12345", "123456");
		Intent next = AppRun.nextStarted(form);
		assertEquals(IllegalProcessCommitCar.class.getName(), next.getComponent().getClassName());
		String list = shown(listOf(next));
		// The plate is displayed with a separator dot after the region letters.
		assertTrue(list, list.contains("新A•12345"));
		for (String row : new String[] { "北京路与友好路交叉口\n机动车不按交通信号灯规定通行\nPoints: 6\nFine: 200 yuan",
				"河滩快速路K12+300\n机动车超过规定时速未达20%\nPoints: 3\nFine: 100 yuan",
				"人民路百货大楼门前\n机动车违反规定停放\nPoints: 0\nFine: 50 yuan" }) {
			assertTrue(list, list.contains(row));
		}
		// the searched car is kept for this account
		AppRun.waitFor("the car kept", () -> prefs("public_info").getString("my_cars_10001", "").contains("新A12345"));

		// J18: the older result screen lists the same records with their status
		Activity older = AppRun.start(new Intent(next).setClass(run.app, IllegalProcessCommit.class)).get();
		ListView rows = older.findViewById(R.id.ill_lv);
		// The adapter stays null until results arrive, so the wait is on the adapter itself rather
		// than a count.
		AppRun.waitFor("the older rows", () -> rows.getAdapter() != null);
		assertEquals(3, rows.getAdapter().getCount());
		// Row 2 is the third record. Its status label must be followed directly by the status
		// text.
		String row = AppRun.shown(rows.getAdapter().getView(2, null, rows));
		assertTrue(row, row.contains("机动车违反规定停放") && row.contains(run.app.getString(R.string.status) + "已处理"));
	}

	@Test
	public void plateWithNoViolationsSaysSo() throws Exception {
		logIn();
		Activity form = searchScreen(R.id.clwf_id);
		searchPlate(form, "AB6789", "654321");
		Intent next = AppRun.nextStarted(form);
		Activity list = AppRun.start(next).get();
		// With no records, the no_ill view becomes visible.
		AppRun.waitFor("the answer", () -> list.findViewById(R.id.no_ill).getVisibility() == View.VISIBLE);
		// The list is made INVISIBLE, not GONE, on this path.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.ill_lv).getVisibility());
		assertTrue(shown(list).contains(run.app.getString(R.string.noIllegalRecord)));

		// J18: the older result screen answers the same search, with the account's state
		Activity older = AppRun.start(new Intent(next).setClass(run.app, IllegalProcessCommit.class)).get();
		TextView count = older.findViewById(R.id.wfcs);
		AppRun.waitFor("the older answer", () -> count.getText().length() > 0);
		// The count is "0" followed by the times unit string.
		assertEquals("0" + run.app.getString(R.string.times), count.getText().toString());
		assertEquals(View.VISIBLE, older.findViewById(R.id.hintTv).getVisibility());
		assertEquals(View.VISIBLE, older.findViewById(R.id.status_ly).getVisibility());
	}

	@Test
	public void formsRefuseWrongFormatsBeforeAnyQuery() throws Exception {
		// No login is needed, because format checks run before any query.
		Activity cars = searchScreen(R.id.clwf_id);
		// "A1234" has five characters where six are needed. Next, "12345" is one digit short of a
		// six-digit VIN tail.
		searchPlate(cars, "A1234", "123456");
		assertEquals(run.app.getString(R.string.pleaseinputcorrect) + run.app.getString(R.string.hphm), lastToast());
		searchPlate(cars, "A12345", "12345");
		assertEquals(run.app.getString(R.string.pleaseinputcorrect) + run.app.getString(R.string.cjh_lastsixnum), lastToast());
		// No started activity confirms that no result screen was opened after either refusal.
		assertNull(shadowOf(cars).getNextStartedActivity());

		Activity drivers = searchScreen(R.id.jsrwf_id);
		// An 11-digit file number fails. The 17-character ID on the next search fails against an
		// 18-character one.
		searchDriver(drivers, ACCOUNT, "65010012345");
		assertEquals(run.app.getString(R.string.pleaseinputcorrect) + run.app.getString(R.string.dabh2), lastToast());
		searchDriver(drivers, "65010219850615123", "650100123456");
		assertEquals(run.app.getString(R.string.pleaseinputcorrect) + run.app.getString(R.string.zjhm2), lastToast());
		assertNull(shadowOf(drivers).getNextStartedActivity());
	}

	@Test
	public void serverRefusalOfAWrongVinOrFileNumberIsShown() throws Exception {
		logIn();
		Activity cars = searchScreen(R.id.clwf_id);
		// The tail 654321 does not match this plate, so the server refuses. The toast must equal
		// the server's text exactly.
		searchPlate(cars, "A12345", "654321");
		AppRun.start(AppRun.nextStarted(cars));
		AppRun.waitFor("the refusal", () -> "号牌号码与车辆识别代号不符或车辆不存在".equals(lastToast()));

		Activity drivers = searchScreen(R.id.jsrwf_id);
		// Likewise, this file number does not match the account's ID.
		searchDriver(drivers, ACCOUNT, "650100654321");
		AppRun.start(AppRun.nextStarted(drivers));
		AppRun.waitFor("the refusal", () -> "身份证明号码与档案编号不符或驾驶证不存在".equals(lastToast()));
	}

	@Test
	public void loggedOutPlateSearchShowsOnlyTheCountAndALoginLink() throws Exception {
		Activity form = searchScreen(R.id.clwf_id);
		// Logged out, the form shows its msg view.
		assertEquals(View.VISIBLE, form.findViewById(R.id.msg).getVisibility());
		searchPlate(form, "A12345", "123456");
		Intent next = AppRun.nextStarted(form);
		// Without a login, the search goes to the Onbound screen, which gets only a count.
		assertEquals(IllegalProcessCommitCarOnbound.class.getName(), next.getComponent().getClassName());
		Activity result = AppRun.start(next).get();
		TextView msg = (TextView) result.findViewById(R.id.unbound_msg);
		// The count text must report 3 records, while no detail such as a place name may appear.
		AppRun.waitFor("the count", () -> msg.getText().toString().startsWith("您当前有3条违法记录"));
		assertFalse(shown(result).contains("北京路"));
		// The count text contains a link. Clicking it opens LoginActivity.
		clickLink(msg);
		assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(result).getComponent().getClassName());
	}

	@Test
	public void myViolationsFromTheUserCentreListTheAccountsCar() throws Exception {
		logIn();
		Activity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		centre.findViewById(R.id.my_wf_id).performClick();
		Intent next = AppRun.nextStarted(centre);
		assertEquals(IllegalProcessCommitAll.class.getName(), next.getComponent().getClassName());
		Activity list = listOf(next);
		// The user-centre entry lists the account's own car: three records under the same dotted
		// plate.
		assertEquals(3, ((ListView) list.findViewById(R.id.ill_lv)).getAdapter().getCount());
		assertTrue(shown(list).contains("新A•12345"));
	}

	// J17 by driver -----------------------------------------------------------------------------

	@Test
	public void driverViolationsByIdAndFileNumber() throws Exception {
		logIn();
		Activity form = searchScreen(R.id.jsrwf_id);
		assertEquals(SearchPeopleActivity.class, form.getClass());
		searchDriver(form, ACCOUNT, "650100123456");
		Intent next = AppRun.nextStarted(form);
		assertEquals(IllegalJszProcessCommitNEW.class.getName(), next.getComponent().getClassName());
		Activity list = listOf(next);
		String shown = shown(list);
		// The ID is shown masked, with the middle digits replaced by six stars.
		assertTrue(shown, shown.contains("650102******1234"));
		assertEquals(3, ((ListView) list.findViewById(R.id.ill_lv)).getAdapter().getCount());
		// The first record's points and fine must match those of the plate search.
		assertTrue(shown, shown.contains("Points: 6\nFine: 200 yuan"));
	}

	@Test
	public void loggedOutDriverSearchShowsOnlyTheCountUnderTheDriverTitle() throws Exception {
		Activity form = searchScreen(R.id.jsrwf_id);
		searchDriver(form, "650104197811113456", "650100777888");
		Intent next = AppRun.nextStarted(form);
		assertEquals(IllegalJszProcessCommitOnbound.class.getName(), next.getComponent().getClassName());
		Activity result = AppRun.start(next).get();
		TextView msg = (TextView) result.findViewById(R.id.unbound_msg);
		// One record is reported for this driver, under the driver-search title rather than the
		// plate one.
		AppRun.waitFor("the count", () -> msg.getText().toString().startsWith("您当前有1条违法记录"));
		assertEquals(run.app.getString(R.string.illegal_search_people),
				((TextView) result.findViewById(R.id.main_header_title)).getText().toString());
	}

	// J18 saved cars and reminders --------------------------------------------------------------

	/** A finger down on a row at x 20 and up at x upX. */
	private static void touch(ListView list, View row, float upX) {
		// The touch is aimed at the row's vertical middle so it lands on that row.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		// The up event comes 100 ms later. An upX of 20 makes no move, a tap. An upX of 120 moves
		// 100 pixels right, which the list treats as a swipe.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, upX, y, 0));
	}

	@Test
	public void savedCarIsKeptAndDeleted() throws Exception {
		logIn();
		LicenseInfor2 screen = Robolectric.buildActivity(LicenseInfor2.class).setup().get();
		((Spinner) screen.findViewById(R.id.hpzl)).setSelection(0);
		// The region character is not typed here. The saved plate still contains it, as the
		// preference check shows.
		searchPlate(screen, "A9F001", "778899");
		Intent next = AppRun.nextStarted(screen);
		// Exactly one query is counted for the account at the server, so one search means one
		// request.
		AppRun.waitFor("the query counted", () -> run.server.queryCount("query:" + ACCOUNT) == 1);
		Activity list = listOf(next);
		assertEquals(1, ((ListView) list.findViewById(R.id.ill_lv)).getAdapter().getCount());
		AppRun.waitFor("the car kept", () -> prefs("public_info").getString("my_cars_10001", "").contains("新A9F001"));
		list.onBackPressed();
		// Robolectric does not deliver activity results by itself. The back press's result code is
		// handed to the form by hand.
		shadowOf(screen).receiveResult(next, shadowOf(list).getResultCode(), null);

		ListView cars = (ListView) screen.findViewById(R.id.mycars_cache);
		// Idling lets the form refresh its saved-car list after the result.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, cars.getAdapter().getCount());
		// a tap opens the saved car, a swipe to the right asks to delete it
		View row = cars.getChildAt(0);
		// A tap with no move opens the saved car's own results: one record, with the dotted plate.
		touch(cars, row, 20);
		Activity chosen = listOf(AppRun.nextStarted(screen));
		assertTrue(shown(chosen).contains("新A•9F001"));
		assertEquals(1, ((ListView) chosen.findViewById(R.id.ill_lv)).getAdapter().getCount());
		// The same row swiped right shows the delete confirmation.
		touch(cars, row, 120);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.dialog_yes).performClick();
		// Two seconds of main-looper time lets the delayed removal run. The stored list must then
		// be the empty JSON array, and the adapter empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppRun.waitFor("the car deleted", () -> prefs("public_info").getString("my_cars_10001", "").equals("[]"));
		assertEquals(0, cars.getAdapter().getCount());
	}

	@Test
	public void licensePageOpensTheChosenSavedCarAndDeletesIt() throws Exception {
		logIn();
		LicenseInfor screen = Robolectric.buildActivity(LicenseInfor.class).setup().get();
		((Spinner) screen.findViewById(R.id.hpzl)).setSelection(0);
		// This form is given the full plate, region character included.
		searchPlate(screen, "新A9F001", "778899");
		Intent typed = AppRun.nextStarted(screen);
		assertEquals(1, ((ListView) listOf(typed).findViewById(R.id.ill_lv)).getAdapter().getCount());

		ListView cars = (ListView) screen.findViewById(R.id.mycars_cache);
		shadowOf(Looper.getMainLooper()).idle();
		// performItemClick on the first row opens that saved car.
		cars.performItemClick(cars.getChildAt(0), 0, 0);
		Activity chosen = listOf(AppRun.nextStarted(screen));
		// the saved car's one violation, not the three of the account's own car
		assertEquals(1, ((ListView) chosen.findViewById(R.id.ill_lv)).getAdapter().getCount());
		assertTrue(shown(chosen).contains("新A•9F001"));

		assertTrue("a long press is not also a click",
				cars.getOnItemLongClickListener().onItemLongClick(cars, cars.getChildAt(0), 0, 0));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.dialog_yes).performClick();
		// Deletion here is checked without a wait, so it must have finished within the dialog
		// click.
		assertEquals("[]", prefs("public_info").getString("my_cars_10001", ""));
		assertEquals(0, cars.getAdapter().getCount());
	}

	/**
	 * Runs the record queries the login screen starts after a login, and starts the reminder
	 * service they start, from the intent they gave it.
	 */
	private void startReminderAfterLogin(Class<? extends Service> type) throws Exception {
		logIn();
		// A plain Activity is enough as the context GetDataThread needs.
		Activity loginScreen = Robolectric.buildActivity(Activity.class).setup().get();
		new Thread(new GetDataThread(loginScreen)).start();
		Intent[] started = new Intent[1];
		AppRun.waitFor(type.getSimpleName() + " started", () -> {
			Intent next;
			// getNextStartedService removes what it returns. Each poll drains the queue and keeps
			// the last intent of the wanted type, so other services started on the way are
			// skipped.
			while ((next = shadowOf((Application) run.app).getNextStartedService()) != null) {
				if (next.getComponent().getClassName().equals(type.getName())) {
					started[0] = next;
				}
			}
			return started[0] != null;
		});
		// The service is run from the captured intent, as the query thread started it.
		Robolectric.buildService(type, started[0]).create().startCommand(0, 1);
	}

	@Test
	public void carReminderFindsANewViolationAndNotifies() throws Exception {
		// two violations were seen by an earlier poll
		prefs("trafficmessageinfocar").edit().putString("6501001000456", "6501001000456").putString("6501001000456_rjzt", "")
				.putString("6501001000789", "6501001000789").putString("6501001000789_rjzt", "").commit();
		startReminderAfterLogin(NotifService.class);
		NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 48 is the car reminder, and the new record's id must be stored too.
		AppRun.waitFor("the notification", () -> shadowOf(nm).getNotification(48) != null);
		AppRun.waitFor("the new one stored", () -> prefs("trafficmessageinfocar").contains("6501001000123"));

		// The notification's PendingIntent holds the intent it would open. That intent is started
		// as a list.
		Intent open = shadowOf(shadowOf(nm).getNotification(48).contentIntent).getSavedIntent();
		Activity list = listOf(open);
		assertEquals(3, ((ListView) list.findViewById(R.id.ill_lv)).getAdapter().getCount());
		assertTrue(shown(list).contains("新A•12345"));
		// Opening the list must cancel notification 48.
		assertNull("opening the list clears the notice", shadowOf(nm).getNotification(48));

		// an hour later nothing is new: a changed handling state is only recorded, not notified
		prefs("trafficmessageinfocar").edit().putString("6501001000123_rjzt", "1").commit();
		// One hour of main-looper time brings the next poll. It rewrites the state to the server's
		// empty value and must not notify.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		AppRun.waitFor("the next poll", () -> prefs("trafficmessageinfocar").getString("6501001000123_rjzt", "").isEmpty());
		assertNull(shadowOf(nm).getNotification(48));
	}

	@Test
	public void driverReminderNotifiesAndOpensTheAccountsLicence() throws Exception {
		startReminderAfterLogin(NotifJSZService.class);
		NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 49 is the driver reminder. It must open the driver list for the logged-in
		// account.
		AppRun.waitFor("the notification", () -> shadowOf(nm).getNotification(49) != null);
		Notification n = shadowOf(nm).getNotification(49);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(IllegalJszProcessCommitNEW.class.getName(), open.getComponent().getClassName());
		Activity list = listOf(open);
		assertEquals(3, ((ListView) list.findViewById(R.id.ill_lv)).getAdapter().getCount());
		assertTrue(shown(list).contains("650102******1234"));
	}

	// J19 paying a fine -------------------------------------------------------------------------

	/** Calls a method of the page's JavaScript bridge, as the page's script does. */
	private static void fromPage(WebView page, String method) throws Exception {
		// getJavascriptInterface returns the object registered under the name "android". Its
		// public no-argument method is found by name.
		Object bridge = shadowOf(page).getJavascriptInterface("android");
		Method m = bridge.getClass().getMethod(method);
		// setAccessible lets the call go through even when the bridge's class itself is not
		// public.
		m.setAccessible(true);
		m.invoke(bridge);
	}

	@Test
	public void finePaymentRunsThroughItsThreeOperations() throws Exception {
		logIn();
		// The Data extra names the record to pay for. The page first loads the detail page.
		Intent intent = new Intent(run.app, IllegalProcess.class).putExtra("Data", "6501001000123");
		IllegalProcess pay = Robolectric.buildActivity(IllegalProcess.class, intent).setup().get();
		WebView page = (WebView) pay.findViewById(R.id.webview);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/iSM_V3/ill_detail.jsp?"));

		fromPage(page, "getIllInfo");
		// Each bridge call answers by loading a javascript URL that calls back into the page, so
		// the last loaded URL holds the answer.
		AppRun.waitFor("InitPenalty", () -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:setInfo("));
		String info = shadowOf(page).getLastLoadedUrl();
		// The record reaches the page as a JSON string inside the script call, hence the escaped
		// quotes around each field.
		assertTrue(info, info.contains("机动车不按交通信号灯规定通行") && info.contains("\\\"WFJE\\\":\\\"200\\\"")
				&& info.contains("\\\"RFZT\\\":\\\"未处理\\\"") && info.contains("WFTIME"));

		fromPage(page, "getUserAgreement");
		AppRun.waitFor("UserAgreement", () -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:setUserAgreement("));
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("用户协议"));

		// the driver accepts the agreement; the page closes with the admission
		fromPage(page, "closePage");
		// Closing the page sends the admission. A plain alert with the handeing message then
		// appears.
		AppRun.waitFor("AsyncAdmitGuilt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(run.app.getString(R.string.handeingAndPleasewaitmomenttosearch), shadowOf(done).getMessage().toString());
		fromPage(page, "getIllInfo");
		// Asking for the record again must now show the admitted state.
		AppRun.waitFor("the admission held", () -> shadowOf(page).getLastLoadedUrl().contains("已认罚"));

		// Pressing OK moves on to the Bank screen, which first asks whether to pay.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = AppRun.nextStarted(pay);
		assertEquals(Bank.class.getName(), next.getComponent().getClassName());
		Activity bank = AppRun.start(next).get();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertTrue(AppRun.shown(ask.getWindow().getDecorView()).contains(run.app.getString(R.string.handleillegalinfofinish_ispaymongy)));
		ask.findViewById(R.id.dialog_yes).performClick();
		// Picking a bank opens WebViewActivity, which must load that bank's site.
		bank.findViewById(R.id.bank_icbc).performClick();
		Intent web = AppRun.nextStarted(bank);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		WebView site = (WebView) AppRun.start(web).get().findViewById(R.id.webview);
		assertEquals("https://wap.icbc.com.cn", shadowOf(site).getLastLoadedUrl());
	}
}
