/*
 * Drives the settings, WeChat sharing, feedback, reminder and crash-report flows under
 * Robolectric. Each test builds its first activity or service directly and follows the intents it
 * starts through AppRun. Every test assigns a fresh AppRun to the shared run field. tearDown stops
 * it and resets the two static WXAPIFactory fields, so an installed flag or a captured request
 * cannot leak into the next test. Helpers read what a user would see: the latest toast, the latest
 * showing dialog that has a given button, and the text of every list row. Conditions are polled
 * through AppRun.waitFor rather than fixed sleeps, because the app answers on background threads.
 */
package com.fenravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenravex.fragment.ConfigFragment;
import com.fenravex.view.Config;
import com.fenravex.view.DialogList;
import com.fenravex.view.IPAddressManager;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.map_gd.SearLocationActivity;
import com.fenravex.view.service.AppUpdateService;
import com.fenravex.view.service.ServiceListener;
import com.fenravex.view.service.TimingRemindService;
import com.fenravex.view.setting.AboutUsActivity;
import com.fenravex.view.setting.FeedBackActivity;
import com.fenravex.view.setting.FeedBackListActivity;
import com.fenravex.view.setting.MyChattingActivity;
import com.fenravex.view.setting.MyFeedBack;
import com.fenravex.view.share.ShareActivity;
import com.fenravex.view.share.ShareDialog;
import com.fenravex.view.ui.HomeActivity;
import com.fenravex.view.ui.LoginActivity;
import com.fenravex.view.ui.LuKuangSearchActivity;
import com.fenravex.view.ui.WelcomeActivity;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.zip.ZipFile;

import server.StubServer;

/**
 * J28 settings (about, update check, server address), J29 share to WeChat, J30 feedback and J31
 * reminders and crash reports, each run from its first screen or service against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Used to log in, as the remembered user of the logged-out reminder, and as the account the
	 * crash report must name.
	 */
	private static final String ACCOUNT = "650102198506151234";
	private static final String PASSWORD = "abc12345";

	/**
	 * Assigned at the start of every test and stopped in tearDown. The null check there covers a
	 * test that failed before assigning it.
	 */
	private AppRun run;

	@After
	public void tearDown() {
		// These fields are static and outlive a test. Resetting them keeps
		// withoutWeChatTheShareSaysSoAndStays, which needs no installed app and a null lastReq,
		// independent of test order.
		WXAPIFactory.wxAppInstalled = false;
		WXAPIFactory.lastReq = null;
		if (run != null) {
			run.stop();
		}
	}

	/** Logs the known account in as the launch does (UA01 stores the full user record). */
	private void login() throws Exception {
		// The account must be stored before WelcomeActivity is built, because the launch reads it
		// during setup.
		run.storeAccount(ACCOUNT, PASSWORD);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Logged in here means the application's flag has reached 1. Callers rely on that before
		// opening screens that need a user.
		AppRun.waitFor("auto-login", () -> UILApplication.getInstance().flag == 1);
	}

	private static String text(int id) {
		return UILApplication.getInstance().getString(id);
	}

	private static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		// An empty string rather than null lets callers use contains directly. With no toast,
		// contains simply fails and waitFor keeps polling.
		return toast == null ? "" : AppRun.shown(toast.getView());
	}

	/** The latest dialog when it is one of DialogConfig's with the given button shown. */
	private static Dialog dialogWith(int button) {
		// Returns null when there is no dialog, the dialog is hidden, or the button is absent or
		// not visible. A waitFor on a non-null result therefore waits for the right dialog to be
		// on screen.
		Dialog d = ShadowDialog.getLatestDialog();
		View b = d == null || !d.isShowing() ? null : d.findViewById(button);
		return b != null && b.getVisibility() == View.VISIBLE ? d : null;
	}

	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// getView with a null convertView renders every row, including rows a ListView would
			// not lay out. The trailing "--" line keeps rows apart, so "category\n" can be matched
			// inside a single row.
			sb.append(AppRun.shown(a.getView(i, null, list))).append("--\n");
		}
		return sb.toString();
	}

	private StubServer serverWithVersion2() throws Exception {
		// String.replace rewrites each occurrence of the opening of the versions array so that it
		// starts with a version-2 entry. If the data had no such key, nothing would change and no
		// newer version would be offered.
		String data = new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), "UTF-8")
				.replace("\"versions\": [", "\"versions\": [{\"LastVersion\": 2, \"LastUpdateTime\": \"2024-01-15 10:00:00\", \"FileName\": \"v2.apk\"},");
		// The edited copy goes to a temp file, so the shared stub data on disk stays as it is for
		// the other tests.
		Path file = Files.createTempFile("data", ".json");
		Files.write(file, data.getBytes("UTF-8"));
		return StubServer.start(0, file.toString());
	}

	// ---------------------------------------------------------------- J28 settings

	@Test
	public void settingsOpenAboutAndTheSameVersionSaysSo() throws Exception {
		run = new AppRun();
		Config config = Robolectric.buildActivity(Config.class).setup().get();
		// Each click only records an intent. nextStarted takes that intent from the activity so
		// its target can be checked or started.
		config.findViewById(R.id.aboutus).performClick();
		Intent about = AppRun.nextStarted(config);
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		AboutUsActivity aboutScreen = AppRun.<AboutUsActivity>start(about).get();
		assertTrue(AppRun.shown(aboutScreen.getWindow().getDecorView()).contains("Version 1.0"));
		aboutScreen.findViewById(R.id.aboutusMap).performClick();
		assertEquals(SearLocationActivity.class.getName(), AppRun.nextStarted(aboutScreen).getComponent().getClassName());
		config.findViewById(R.id.bindshare).performClick();
		assertEquals(ShareActivity.class.getName(), AppRun.nextStarted(config).getComponent().getClassName());

		// The default server data holds no newer version, so the check answers with the
		// versionequal toast.
		config.findViewById(R.id.update).performClick();
		AppRun.waitFor("the same-version toast", () -> latestToast().contains(text(R.string.versionequal)));
		// A null latest dialog shows that no update offer was ever created during this test, not
		// merely that one was hidden.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void newerVersionDownloadsTheFileTheServerServes() throws Exception {
		// This server's data holds the version-2 entry, so the update check has a newer file to
		// offer.
		run = new AppRun(serverWithVersion2(), 0);
		Config config = Robolectric.buildActivity(Config.class).setup().get();
		config.findViewById(R.id.update).performClick();
		AppRun.waitFor("the update offer", () -> dialogWith(R.id.dialog_yes) != null);
		// The dialog is looked up again before clicking, because the lambda above only tested for
		// it.
		dialogWith(R.id.dialog_yes).findViewById(R.id.dialog_yes).performClick();

		// A one-element array lets the lambda keep the intent it found. getNextStartedService
		// removes the entry it returns, so the first non-null result must be kept.
		Intent[] service = new Intent[1];
		AppRun.waitFor("the download service", () -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		assertEquals(AppUpdateService.class.getName(), service[0].getComponent().getClassName());
		// Robolectric records started services but does not run them, so the test builds and
		// starts the download service from the captured intent.
		Robolectric.buildService(AppUpdateService.class, service[0]).create().startCommand(0, 1);

		Intent[] install = new Intent[1];
		AppRun.waitFor("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// The installer is identified by the package-archive MIME type, and its data path must be
		// the file saved under external storage.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File saved = new File(Environment.getExternalStorageDirectory(), "PalmtopVehManager5/v2.apk");
		assertEquals(saved.getAbsolutePath(), install[0].getData().getPath());
		// Opening the saved file as a zip and reading version.txt proves that the bytes came from
		// the server's v2.apk. A merely created file would not pass.
		try (ZipFile apk = new ZipFile(saved)) {
			String version = new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), "UTF-8");
			assertTrue(version, version.contains("LastVersion=2\nFileName=v2.apk"));
		}
		assertTrue(latestToast().contains(text(R.string.downloadok)));
	}

	@Test
	public void downloadSentWithoutALengthStillEndsInTheInstaller() throws Exception {
		run = new AppRun();
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/v3.apk", ex -> {
			// With com.sun.net.httpserver, a length of 0 means chunked transfer and no
			// Content-Length header. The service must therefore read until the end of the stream.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(new byte[3000]);
			ex.close();
		});
		files.start();
		try {
			// The download service is started directly with fileName and url extras, skipping the
			// update dialog.
			Intent service = new Intent(run.app, AppUpdateService.class).putExtra("fileName", "v3.apk")
					.putExtra("url", "http://127.0.0.1:" + files.getAddress().getPort() + "/v3.apk");
			Robolectric.buildService(AppUpdateService.class, service).create().startCommand(0, 1);
			Intent[] install = new Intent[1];
			AppRun.waitFor("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
			// The saved file must hold all 3000 bytes sent, although no length was announced.
			assertEquals(3000, new File(install[0].getData().getPath()).length());
		} finally {
			// Stopping in finally frees the local port even when an assertion fails.
			files.stop(0);
		}
	}

	@Test
	public void serverAddressPickedIsStored() throws Exception {
		run = new AppRun();
		// opened before any address is stored, the screen still shows the choices
		IPAddressManager first = Robolectric.buildActivity(IPAddressManager.class).setup().get();
		// With no URL stored yet, the screen must stay open rather than finish.
		assertFalse(first.isFinishing());
		// the splash stores the first address when none is set
		run.app.getSharedPreferences("Users", Context.MODE_PRIVATE).edit()
				.putString("URL", text(R.string.service_one)).commit();
		IPAddressManager screen = Robolectric.buildActivity(IPAddressManager.class).setup().get();
		Spinner address = (Spinner) screen.findViewById(R.id.server_edit);
		// The spinner starts at the stored address. Index 1 is then picked.
		assertEquals(text(R.string.service_one), address.getSelectedItem().toString());
		address.setSelection(1);
		screen.findViewById(R.id.okButton).performClick();
		assertEquals(text(R.string.service_two),
				run.app.getSharedPreferences("Users", Context.MODE_PRIVATE).getString("URL", null));
		// OK both stores the choice under URL in the Users preferences and finishes the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void settingsFragmentAsksToLogInForFeedbackThenOpensTheChat() throws Exception {
		run = new AppRun();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The fragment is built with the activity and added by hand.
		ConfigFragment settings = new ConfigFragment(home);
		home.getSupportFragmentManager().beginTransaction().add(R.id.tab_content_id, settings).commit();
		// Idling the main looper runs the commit, so getView is non-null afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		View view = settings.getView();
		// This drops the intents HomeActivity started during setup, so each later
		// getNextStartedActivity returns only what a click started.
		shadowOf(home).clearNextStartedActivities();

		view.findViewById(R.id.feedback).performClick();
		// Status is not yet 2, so feedback shows warnlogin and opens LoginActivity instead of the
		// chat.
		assertTrue(latestToast().contains(text(R.string.warnlogin)));
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Writing Status 2 into EachInfo is enough for the fragment to treat the user as logged
		// in. No server login is needed.
		run.app.getSharedPreferences("EachInfo", Context.MODE_PRIVATE).edit().putInt("Status", 2).commit();
		view.findViewById(R.id.feedback).performClick();
		assertEquals(MyChattingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		view.findViewById(R.id.bindshare).performClick();
		assertEquals(ShareActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- J29 share to WeChat

	@Test
	public void shareSendsTheWebPageToAWeChatFriend() throws Exception {
		run = new AppRun();
		// Without this flag the share refuses, as the no-WeChat test shows.
		WXAPIFactory.wxAppInstalled = true;
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		((EditText) share.findViewById(R.id.contentToShare)).setText("No violations this month");
		share.findViewById(R.id.button_share_tofriend).performClick();

		// lastReq holds the request the share handed to the stubbed WeChat API.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		// The friend button sends to a chat session, as a web page titled with the typed text and
		// with a non-empty thumbnail.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("No violations this month", req.message.title);
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("http"));
		assertTrue(req.message.thumbData.length > 0);
		// After sending, the share screen finishes.
		assertTrue(share.isFinishing());
	}

	@Test
	public void shareDialogSendsTheTextToTheTimeline() throws Exception {
		run = new AppRun();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		((EditText) share.findViewById(R.id.contentToShare)).setText("Drive safely");
		// The share activity is passed as both arguments of ShareDialog.
		ShareDialog dialog = new ShareDialog(share, share);
		dialog.show();
		dialog.findViewById(R.id.shareTofriendCircle).performClick();

		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		// The circle button sends to the timeline, as plain text rather than a web page.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("Drive safely", ((WXTextObject) req.message.mediaObject).text);
		// Both the dialog and the activity close after sending.
		assertFalse(dialog.isShowing());
		assertTrue(share.isFinishing());
	}

	@Test
	public void withoutWeChatTheShareSaysSoAndStays() throws Exception {
		run = new AppRun();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		share.findViewById(R.id.button_share_togroup).performClick();
		// wxAppInstalled is false after tearDown, so the group button shows wxnotinstalled, sends
		// nothing and leaves the screen open.
		assertTrue(latestToast().contains(text(R.string.wxnotinstalled)));
		assertNull(WXAPIFactory.lastReq);
		assertFalse(share.isFinishing());
	}

	@Test
	public void dialogListShareRowsReturnTheChoice() throws Exception {
		run = new AppRun();
		// mark 3 selects which group of rows is shown. The seletelist_three group must be visible.
		Intent intent = new Intent(run.app, DialogList.class).putExtra("mark", 3);
		DialogList list = Robolectric.buildActivity(DialogList.class, intent).setup().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.seletelist_three).getVisibility());
		list.findViewById(R.id.shareto_weixingroup).performClick();
		// The chosen row's view id comes back as the result code, and the list finishes.
		assertEquals(R.id.shareto_weixingroup, shadowOf(list).getResultCode());
		assertTrue(list.isFinishing());
	}

	// ---------------------------------------------------------------- J30 feedback

	@Test
	public void feedbackOfEachCategoryIsSentAndListedWithTheReply() throws Exception {
		run = new AppRun();
		// Feedback needs a logged-in user, so login runs first.
		login();
		String[] categories = run.app.getResources().getStringArray(R.array.feedback_categray);
		for (int i = 0; i < categories.length; i++) {
			FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
			((Spinner) form.findViewById(R.id.feedbackCat)).setSelection(i);
			// Idling lets the spinner's selection callback run before the text is typed and sent.
			shadowOf(Looper.getMainLooper()).idle();
			((EditText) form.findViewById(R.id.feedbackContent)).setText("Feedback number " + i);
			form.findViewById(R.id.commit).performClick();
			// The dialog_sure button marks the submitted dialog. Confirming it must finish the
			// form.
			AppRun.waitFor("the submitted dialog", () -> dialogWith(R.id.dialog_sure) != null);
			dialogWith(R.id.dialog_sure).findViewById(R.id.dialog_sure).performClick();
			assertTrue(form.isFinishing());
		}

		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		form.findViewById(R.id.myfeedback_image).performClick();
		Intent mine = AppRun.nextStarted(form);
		assertEquals(MyFeedBack.class.getName(), mine.getComponent().getClassName());
		MyFeedBack list = AppRun.<MyFeedBack>start(mine).get();
		ListView rows = (ListView) list.findViewById(R.id.feedback_listView);
		// The list must hold exactly one row per submitted category.
		AppRun.waitFor("the feedback list", () -> rows.getAdapter().getCount() == categories.length);
		String shown = rows(rows);
		for (int i = 0; i < categories.length; i++) {
			// Each category must appear followed by a line break, that is, as the first line of
			// its row text.
			assertTrue(shown, shown.contains(categories[i] + "\n"));
			String sent = "Feedback number " + i;
			// Equal first and last indexes mean the sent text appears at most once. They are also
			// equal, both -1, when the text does not appear at all.
			assertEquals(shown, shown.indexOf(sent), shown.lastIndexOf(sent));
		}
		// each row shows the service desk's reply, not the user's text again
		for (int i = 1; i <= categories.length; i++) {
			// The loop expects a reply text containing each number from 1 up to the count of
			// categories.
			assertTrue(shown, shown.contains("第" + i + "号反馈已收到"));
		}
	}

	@Test
	public void emptyFeedbackIsRefusedByTheForm() throws Exception {
		run = new AppRun();
		login();
		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) form.findViewById(R.id.feedbackContent)).setText("   ");
		form.findViewById(R.id.commit).performClick();
		assertTrue(latestToast().contains(text(R.string.inputwarn)));
		assertNull(ShadowDialog.getLatestDialog());

		MyFeedBack list = Robolectric.buildActivity(MyFeedBack.class).setup().get();
		// With nothing sent for this user, MyFeedBack shows its usernofeedback text.
		AppRun.waitFor("the empty list", () -> AppRun.shown(list.findViewById(R.id.nodata_showinfo))
				.contains(text(R.string.usernofeedback)));
	}

	@Test
	public void chatPostsTheTypedMessageAndListsIt() throws Exception {
		run = new AppRun();
		login();
		FeedBackListActivity categories = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
		categories.findViewById(R.id.tousu_id).performClick();
		Intent chatIntent = AppRun.nextStarted(categories);
		MyChattingActivity chat = AppRun.<MyChattingActivity>start(chatIntent).get();
		ListView chatRows = (ListView) chat.findViewById(R.id.id_chat_listView);
		// This dereferences the latest dialog directly, so it relies on the chat screen having
		// shown one while its history loads.
		AppRun.waitFor("the history request", () -> !ShadowDialog.getLatestDialog().isShowing());
		// No messages exist yet, so the history is empty.
		assertEquals(0, chatRows.getAdapter().getCount());

		((EditText) chat.findViewById(R.id.id_chat_msg)).setText("The light at Youhao Road is broken");
		chat.findViewById(R.id.id_chat_send).performClick();
		// The wait ends when the only row shows the typed text with the mark line below it, after
		// the server accepted the message.
		AppRun.waitFor("the delivery mark", () -> chatRows.getChildCount() == 1
				&& AppRun.shown(chatRows.getChildAt(0)).contains("The light at Youhao Road is broken\n送达"));
		// LocalDate.toString gives yyyy-MM-dd, the form the row must contain.
		String today = LocalDate.now().toString();
		assertTrue("sent today", AppRun.shown(chatRows.getChildAt(0)).contains(today));

		// the message screen asks for the history and shows the typed text above it, posting it too
		LuKuangSearchActivity box = Robolectric.buildActivity(LuKuangSearchActivity.class).setup().get();
		ListView boxRows = (ListView) box.findViewById(R.id.id_chat_listView);
		((EditText) box.findViewById(R.id.id_chat_msg)).setText("Any news?");
		box.findViewById(R.id.id_chat_send).performClick();
		// Two rows are expected: the new message and the one already in the history.
		AppRun.waitFor("the history and the delivery mark", () -> boxRows.getChildCount() == 2
				&& AppRun.shown(boxRows.getChildAt(0)).contains("送达"));
		String first = AppRun.shown(boxRows.getChildAt(0));
		String second = AppRun.shown(boxRows.getChildAt(1));
		// The newest message is on top with today's date. The earlier chat message, fetched as
		// history, is below it.
		assertTrue(first, first.contains("Any news?") && first.contains(today));
		assertTrue(second, second.contains("The light at Youhao Road is broken"));
	}

	// ---------------------------------------------------------------- J31 reminders, crash reports

	/** Starts the service the splash starts, and the reminder service it starts in turn. */
	private void startReminders() throws Exception {
		// Robolectric does not run started services, so each one is built by hand from the intent
		// its starter recorded.
		Robolectric.buildService(ServiceListener.class).create().startCommand(0, 1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// ServiceListener must have started the reminder service, whose intent is reused so its
		// extras carry over.
		assertEquals(TimingRemindService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(TimingRemindService.class, started).create().startCommand(0, 1);
	}

	/** The result is shown five minutes after the check: lets that time pass until it is. */
	private void waitForReminder() throws Exception {
		// Each poll moves the main looper's clock on five minutes, letting the delayed result run.
		// waitFor repeats this until notification 2 exists.
		AppRun.waitFor("the reminder", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
			return reminder() != null;
		});
	}

	private Notification reminder() {
		NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 2 is the notification these tests treat as the reminder.
		return shadowOf(nm).getNotification(2);
	}

	@Test
	public void reminderServiceFindsWhatIsDueAndNotifies() throws Exception {
		run = new AppRun();
		login();
		startReminders();
		waitForReminder();
		// For a logged-in user the fetched reminders are saved under GetWarnInfo.
		assertTrue(run.app.getSharedPreferences("EachInfo", 0).getString("GetWarnInfo", "").contains("InfoTitle"));
	}

	@Test
	public void loggedOutReminderAsksForTheRememberedUser() throws Exception {
		run = new AppRun();
		// registration remembers the account without logging in
		run.app.getSharedPreferences("Users", Context.MODE_PRIVATE).edit().putString("Users", ACCOUNT).commit();
		startReminders();
		waitForReminder();
		// Without a login, the reminders for the remembered account land under WarningInfoNoCheck
		// instead.
		assertTrue(run.app.getSharedPreferences("EachInfo", 0).getString("WarningInfoNoCheck", "").contains("InfoTitle"));
	}

	@Test
	public void reminderWithoutNetworkSaysSo() throws Exception {
		run = new AppRun(null, 1);
		startReminders();
		AppRun.waitFor("the network toast", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
			// Time is advanced in the same way until the pleasecheckNet toast has been shown.
			return ShadowToast.showedToast(text(R.string.pleasecheckNet));
		});
		// A failed check must not post the reminder notification.
		assertNull(reminder());
	}

	@Test
	public void uncaughtExceptionIsReportedToTheServer() throws Exception {
		run = new AppRun();
		// The account is stored without logging in. The report must still name it.
		run.storeAccount(ACCOUNT, PASSWORD);
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("settings test crash");
		});
		crashing.start();
		// join returns only after the thread has died, and its uncaught-exception handling runs on
		// that thread first. The report must reach the server before then, since no wait follows.
		crashing.join();
		List<JsonObject> reports = run.server.crashReports();
		// Exactly one report is expected, carrying the exception's message and the stored account.
		assertEquals(1, reports.size());
		assertTrue(reports.get(0).get("BugInfo").getAsString().contains("settings test crash"));
		assertEquals(ACCOUNT, reports.get(0).get("BugAccount").getAsString());
	}
}
