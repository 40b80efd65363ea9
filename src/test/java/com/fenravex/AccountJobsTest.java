/*
 * Drives the app's account screens under Robolectric against a stub server, covering login,
 * registration, password reset and change, the user centre, avatar upload, record bindings and
 * notices. Each test gets a fresh AppRun in setUp and stops it in tearDown. The helpers type into
 * fields, click buttons and then poll with AppRun.waitFor while the app's background threads talk
 * to the server and write to the EachInfo preferences. Values there are encrypted, so stored()
 * decrypts them before tests parse them as JSON. SMS codes are read from the server's console
 * output, and serverLogin checks server state by posting a login request directly.
 */
package com.fenravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.controller.AESInfo;
import com.fenravex.controller.UserInforConfig;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.InitPojo;
import com.fenravex.fragment.JJZXFragment;
import com.fenravex.fragment.UserCenterFragment;
import com.fenravex.view.DialogList;
import com.fenravex.view.ForgotPwd;
import com.fenravex.view.LoginedActivity;
import com.fenravex.view.PersonalInfor;
import com.fenravex.view.R;
import com.fenravex.view.UserDataBinding;
import com.fenravex.view.service.NoticeMessageService;
import com.fenravex.view.setting.UpdatePasswd;
import com.fenravex.view.setting.UserPay;
import com.fenravex.view.ui.Apply;
import com.fenravex.view.ui.HomeActivity;
import com.fenravex.view.ui.LoginActivity;
import com.fenravex.view.ui.NoticesListActivity;
import com.fenravex.view.ui.UserCenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/** J8–J15: log in, register, forgot password, user centre, avatar, bindings, password, notices. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Credentials the stub data accepts; later tests also check whether the server still accepts
	 * or refuses them after a change.
	 */
	private static final String ACCOUNT = "650102198506151234";
	private static final String PASSWORD = "abc12345";
	/**
	 * Data for a user the stub does not know at start; registration and binding tests use them,
	 * and useServerWith inserts an account built from NEW_ID and NEW_PHONE.
	 */
	private static final String NEW_ID = "650103199002022345";
	private static final String NEW_DABH = "650100654321";
	private static final String NEW_PHONE = "13999112233";

	/**
	 * Reassigned by useServerWith, so code must read run.server afresh after that call rather than
	 * keep the old server.
	 */
	private AppRun run;

	@Before
	public void setUp() throws Exception {
		// The server starts with the shared stub data, and the app's ipaddress settings point at
		// the port it reports.
		run = new AppRun();
	}

	@After
	public void tearDown() {
		// Waits for this test's app threads before closing the server, so a late reply cannot post
		// into the next test.
		run.stop();
	}

	// ------------------------------------------------------------------ helpers

	private SharedPreferences each() {
		// The app keeps the logged-in user's data in this file, with Status and UserInfo keys as
		// AppRun.storeAccount writes them.
		return run.app.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
	}

	private String stored(String key) throws Exception {
		// Values are kept AES-encrypted, so they are decrypted here before a test parses them as
		// JSON.
		return AESInfo.decrypt(each().getString(key, ""));
	}

	private static String lastToast() {
		// Returns null when no toast has been shown yet, which lets waitForToast poll from a clean
		// start.
		Toast toast = ShadowToast.getLatestToast();
		// The text is read from the TextView with id message inside the toast's own view.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
	}

	private static void waitForToast(final String text) throws Exception {
		// equals is used, so an earlier toast with different text does not end the wait; only this
		// exact text as the latest toast does.
		AppRun.waitFor("toast " + text, () -> text.equals(lastToast()));
	}

	/**
	 * Sets the text directly with no key events, so only listeners that react to text changes see
	 * it.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean ticked(Activity a, int id) {
		// Compound drawables come in left, top, right, bottom order, so index 2 is the right-hand
		// icon; an item counts as ticked when that icon is set.
		return ((TextView) a.findViewById(id)).getCompoundDrawables()[2] != null;
	}

	/** Logs in on LoginActivity as a user would and returns the screen it opens. */
	private Intent logIn(String account, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_edit_user, account);
		type(login, R.id.login_edit_passwd, password);
		// login_button_register submits the login form; registration uses register_button instead.
		login.findViewById(R.id.login_button_register).performClick();
		// Polls until the login screen starts another screen, giving up after 20 seconds if the
		// login never completes.
		return AppRun.nextStarted(login);
	}

	/** Logs in and waits until the data thread has stored the licence, the car and the notices. */
	private Intent logInWithRecords() throws Exception {
		Intent next = logIn(ACCOUNT, PASSWORD);
		// All three keys must be filled; waiting only for Car would let a test go on before the
		// notices are stored.
		AppRun.waitFor("licence, car and notices", () -> !each().getString("Car", "").isEmpty()
				&& !each().getString("DrivingLicense", "").isEmpty() && !each().getString("NoticeList", "").isEmpty());
		return next;
	}

	/** Runs an action and returns the SMS code the server prints for the phone meanwhile. */
	private static String smsCodeAfter(String phone, Runnable action) throws Exception {
		final ByteArrayOutputStream seen = new ByteArrayOutputStream();
		final PrintStream out = System.out;
		// Every byte still goes to the real console and is also copied into seen; the stub server
		// runs in this process, so its printed SMS code lands in the copy.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				// The server writes from its own thread while the test thread reads in waitFor, so
				// both sides lock seen.
				synchronized (seen) {
					seen.write(b);
				}
			}
		}, true, "UTF-8"));
		// Matches a line such as "SMS code for 13999112233 ...: 123456" and captures the six
		// digits; the phone is put in unquoted, which works because digits have no special meaning
		// in a regex.
		final Pattern p = Pattern.compile("SMS code for " + phone + " .*: (\\d{6})");
		// A one-element array lets the lambda hand back the code, since captured locals must be
		// effectively final.
		final String[] code = new String[1];
		try {
			action.run();
			AppRun.waitFor("the SMS code", () -> {
				synchronized (seen) {
					// The whole capture is scanned again on each poll, and find returns the first
					// match, so the earliest code printed for this phone is the one used.
					Matcher m = p.matcher(seen.toString("UTF-8"));
					code[0] = m.find() ? m.group(1) : null;
				}
				return code[0] != null;
			});
		} finally {
			// Restored in finally so that a timeout does not leave later tests writing through the
			// copying stream.
			System.setOut(out);
		}
		return code[0];
	}

	/** What the server answers to a login with these credentials (the decrypted reply). */
	private JSONObject serverLogin(String account, String password) throws Exception {
		// Builds the same encrypted request the app sends at login, without going through any
		// screen.
		String js = new UserInforConfig(run.app).userLoginNewObject(account, password);
		// Tests read Result and Data from the reply: with the stub data, the right password gives
		// Result 1 (wrongResetCodeKeepsOldPassword) and an unknown account or old password gives
		// 2.
		return new JSONObject(new ConnectService(run.app).postDataToService(js));
	}

	private void useServerWith(String from, String to) throws Exception {
		// String.replace edits every occurrence of from, so the marker passed in must appear
		// exactly where the change is wanted.
		String data = new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), "UTF-8").replace(from, to);
		Path file = Files.createTempFile("data", ".json");
		Files.write(file, data.getBytes("UTF-8"));
		// The old run is stopped first so its threads end and its server closes before the new one
		// starts.
		run.stop();
		// The port argument is used only when the server is null; here the new server's own port
		// is used.
		run = new AppRun(StubServer.start(0, file.toString()), 0);
	}

	// ------------------------------------------------------------------ J8 log in

	@Test
	public void logInWithKnownAccountOpensUserCentreAndFetchesRecords() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_edit_user, ACCOUNT);
		type(login, R.id.login_edit_passwd, PASSWORD);
		login.findViewById(R.id.login_button_register).performClick();
		// A good login must open the user centre and finish the login screen.
		assertEquals(UserCenterActivity.class.getName(), AppRun.nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The records arrive after the user centre has opened, so the test waits for them.
		AppRun.waitFor("licence and car", () -> !each().getString("Car", "").isEmpty()
				&& !each().getString("DrivingLicense", "").isEmpty());
		JSONObject user = new JSONObject(stored("UserInfo"));
		assertEquals(10001, user.getLong("UserId"));
		assertEquals("650100123456", user.getString("Dabh"));
		assertFalse(user.has("DABH"));
		assertEquals("新A12345", new JSONObject(stored("Car")).getString("HPHM"));
		assertEquals("张伟", new JSONObject(stored("DrivingLicense")).getString("XM"));
		// InitPojo reads back the same stored data, so its plate must match the stored Car record.
		assertEquals("新A12345", InitPojo.getUserFullInfo(run.app).getHphm());
	}

	@Test
	public void loginAnsweredAfterTheScreenClosedStillOpensTheUserCentre() throws Exception {
		// The controller is kept so the test can drive the screen through pause, stop and destroy.
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = screen.get();
		type(login, R.id.login_edit_user, ACCOUNT);
		type(login, R.id.login_edit_passwd, PASSWORD);
		// the server answers only once the screen is gone
		synchronized (run.server) {
			login.findViewById(R.id.login_button_register).performClick();
			screen.pause().stop().destroy();
		}
		// The start is still recorded on the destroyed activity's shadow, so nextStarted can find
		// it.
		assertEquals(UserCenterActivity.class.getName(), AppRun.nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStaysLoggedOut() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_edit_user, ACCOUNT);
		type(login, R.id.login_edit_passwd, "wrong999");
		login.findViewById(R.id.login_button_register).performClick();
		// The toast shows the server's own error text, not a string from the app's resources.
		waitForToast("账号或密码错误");
		// After a refusal the password field is cleared while the account field keeps its text.
		assertEquals("", text(login, R.id.login_edit_passwd));
		assertEquals(ACCOUNT, text(login, R.id.login_edit_user));
		assertNull(shadowOf(login).getNextStartedActivity());
		// Nothing may be stored for the user after a refused login.
		assertEquals("", each().getString("UserInfo", ""));
	}

	@Test
	public void olderLoginScreenLogsIn() throws Exception {
		// PersonalInfor uses the same field and button ids as LoginActivity.
		PersonalInfor screen = Robolectric.buildActivity(PersonalInfor.class).setup().get();
		type(screen, R.id.login_edit_user, ACCOUNT);
		type(screen, R.id.login_edit_passwd, PASSWORD);
		screen.findViewById(R.id.login_button_register).performClick();
		AppRun.waitFor("the data thread", () -> !each().getString("Car", "").isEmpty());
		// A default of 1 means a missing key counts as logged out; storeAccount writes 2 for a
		// logged-in user.
		assertTrue(each().getInt("Status", 1) >= 2);
		assertEquals(ACCOUNT, InitPojo.getUserFullInfoNew(run.app).getAccount());
	}

	// ------------------------------------------------------------------ J9 register

	@Test
	public void registerWithPrintedSmsCodeThenLogIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Switches the same activity to its registration form, so register fields are then found
		// on login.
		login.findViewById(R.id.person_register).performClick();
		type(login, R.id.register_phon_edit_fore, NEW_PHONE);
		type(login, R.id.register_edit_one, NEW_ID);
		type(login, R.id.register_dabh_edit_sex, NEW_DABH);
		// The code is taken from the server's console, standing in for the text message a user
		// would receive.
		String code = smsCodeAfter(NEW_PHONE, () -> login.findViewById(R.id.btn_getcode).performClick());
		type(login, R.id.register_yzm_edit_five, code);
		type(login, R.id.register_edit_two, "pass1234");
		type(login, R.id.register_edit_three, "pass1234");
		login.findViewById(R.id.register_button).performClick();
		waitForToast(run.app.getString(R.string.registersuc));
		// After registering, the new account number must be filled into the login field.
		assertEquals(NEW_ID, text(login, R.id.login_edit_user));

		type(login, R.id.login_edit_passwd, "pass1234");
		login.findViewById(R.id.login_button_register).performClick();
		assertEquals(UserCenterActivity.class.getName(), AppRun.nextStarted(login).getComponent().getClassName());
		// The server's record for the new account must hold the NEW_DABH given at registration.
		assertEquals(NEW_DABH, serverLogin(NEW_ID, "pass1234").getJSONObject("Data").getString("Dabh"));
	}

	@Test
	public void smsCodeForPhoneNotOnLicenceOffersContactChange() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A phone different from NEW_PHONE, which the server is expected to reject as not matching
		// the records.
		type(login, R.id.register_phon_edit_fore, "13912345678");
		type(login, R.id.register_edit_one, NEW_ID);
		type(login, R.id.register_dabh_edit_sex, NEW_DABH);
		login.findViewById(R.id.btn_getcode).performClick();
		// The dialog appears only after the server replies, so the test polls for it.
		AppRun.waitFor("the mismatch dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.shown(dialog.getWindow().getDecorView()).contains("手机号码不匹配"));
		dialog.findViewById(R.id.dialog_yes).performClick();
		Intent apply = shadowOf(login).getNextStartedActivity();
		assertEquals(Apply.class.getName(), apply.getComponent().getClassName());
		// Confirming opens Apply with value 4 in its extras.
		assertEquals(4, apply.getIntExtra("value", 0));
	}

	@Test
	public void formsRefuseBadInputBeforeSending() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// "abc" breaks the username rule, and the warning appears at once with no wait.
		type(login, R.id.login_edit_user, "abc");
		type(login, R.id.login_edit_passwd, PASSWORD);
		login.findViewById(R.id.login_button_register).performClick();
		assertEquals(run.app.getString(R.string.usernameRulewarn), lastToast());

		type(login, R.id.register_yzm_edit_five, "123456");
		type(login, R.id.register_phon_edit_fore, NEW_PHONE);
		type(login, R.id.register_edit_one, NEW_ID);
		type(login, R.id.register_dabh_edit_sex, NEW_DABH);
		type(login, R.id.register_edit_two, "pass1234");
		// The repeated password differs, so the form must stop before asking the server.
		type(login, R.id.register_edit_three, "pass9999");
		login.findViewById(R.id.register_button).performClick();
		assertEquals(run.app.getString(R.string.twopwdnotsame), lastToast());

		// currentItem 1 opens the car page of UserDataBinding.
		UserDataBinding car = Robolectric.buildActivity(UserDataBinding.class, new Intent().putExtra("currentItem", 1))
				.setup().get();
		// A plate this short must be refused; the message joins three resource strings in order.
		type(car, R.id.hphm, "新A12");
		type(car, R.id.clsbdh, "654321");
		car.findViewById(R.id.submit).performClick();
		assertEquals(run.app.getString(R.string.pleaseinputcorrect) + run.app.getString(R.string.hphm)
				+ run.app.getString(R.string.hphm_hint), ShadowToast.getTextOfLatestToast());

		// currentItem 2 opens the licence page.
		UserDataBinding licence = Robolectric.buildActivity(UserDataBinding.class, new Intent().putExtra("currentItem", 2))
				.setup().get();
		type(licence, R.id.zjhm, NEW_ID);
		// A five-digit dabh must be refused locally.
		type(licence, R.id.dabh, "12345");
		licence.findViewById(R.id.submit).performClick();
		assertEquals(run.app.getString(R.string.pleaseinputcorrect) + run.app.getString(R.string.dabh2),
				ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// Result 2 for NEW_ID shows that no registration reached the server.
		assertEquals(2, serverLogin(NEW_ID, "pass1234").getInt("Result"));
	}

	// ------------------------------------------------------------------ J10 forgot password

	@Test
	public void resetForgottenPasswordWithPrintedCode() throws Exception {
		final ForgotPwd screen = Robolectric.buildActivity(ForgotPwd.class).setup().get();
		type(screen, R.id.e_phone, "13899001234");
		String code = smsCodeAfter("13899001234", () -> screen.findViewById(R.id.btn_yzm).performClick());
		type(screen, R.id.e_yzm, code);
		type(screen, R.id.e_password, "fresh777");
		screen.findViewById(R.id.commit).performClick();
		// The screen finishes only after the server accepts the reset, so the test waits for it.
		AppRun.waitFor("the screen to close", screen::isFinishing);
		assertEquals("密码已重置，请使用新密码登录", lastToast());
		// Logging in with the new password must now open the user centre.
		assertEquals(UserCenterActivity.class.getName(), logIn(ACCOUNT, "fresh777").getComponent().getClassName());
	}

	@Test
	public void wrongResetCodeKeepsOldPassword() throws Exception {
		ForgotPwd screen = Robolectric.buildActivity(ForgotPwd.class).setup().get();
		type(screen, R.id.e_phone, "13899001234");
		// No code was requested for this phone, so any code is wrong.
		type(screen, R.id.e_yzm, "000000");
		type(screen, R.id.e_password, "fresh777");
		screen.findViewById(R.id.commit).performClick();
		waitForToast("验证码错误");
		assertFalse(screen.isFinishing());
		// Result 1 with the original password shows it was left unchanged.
		assertEquals(1, serverLogin(ACCOUNT, PASSWORD).getInt("Result"));
	}

	// ------------------------------------------------------------------ J11 user centre, log out

	@Test
	public void userCentreShowsAccountAndLogOutClearsIt() throws Exception {
		// start builds the activity that the login intent names and passes it that intent.
		UserCenterActivity centre = AppRun.<UserCenterActivity>start(logInWithRecords()).get();
		assertEquals("老张", text(centre, R.id.userName));
		assertEquals(ACCOUNT, text(centre, R.id.longinmae));
		assertEquals("2", text(centre, R.id.userlevel));
		// All three items are ticked because the stub account has identity, car and licence
		// records.
		assertTrue(ticked(centre, R.id.bindIdentity) && ticked(centre, R.id.bindCar) && ticked(centre, R.id.bindLicense));

		centre.findViewById(R.id.login_exit).performClick();
		Intent home = shadowOf(centre).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// the user centre is gone from the back stack
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// Clearing happens after the click, so the test waits for UserInfo to empty.
		AppRun.waitFor("local data cleared", () -> each().getString("UserInfo", "").isEmpty());
		// The default of 1 lets this pass whether Status was reset to 1 or removed.
		assertEquals(1, each().getInt("Status", 1));
	}

	@Test
	public void olderUserCentresShowTheLoggedInUser() throws Exception {
		// Only the stored records matter here; the screen the login opens is not used.
		logInWithRecords();
		LoginedActivity logined = Robolectric.buildActivity(LoginedActivity.class).setup().get();
		assertEquals("13899001234", text(logined, R.id.user_phone));
		assertEquals("新A12345", text(logined, R.id.user_car_number));
		assertEquals("张伟", text(logined, R.id.userName));

		UserPay pay = Robolectric.buildActivity(UserPay.class).setup().get();
		assertEquals("老张", text(pay, R.id.userName));
		assertTrue(ticked(pay, R.id.bindCar) && ticked(pay, R.id.bindLicense));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The fragment is built with its host activity and added in place of the tab content.
		UserCenterFragment fragment = new UserCenterFragment(home);
		home.getSupportFragmentManager().beginTransaction().replace(R.id.tab_content_id, fragment).commit();
		// Runs the commit at once so the fragment's view exists before it is read.
		home.getSupportFragmentManager().executePendingTransactions();
		assertEquals("老张", ((TextView) fragment.getView().findViewById(R.id.userName)).getText().toString());

		logined.findViewById(R.id.login_exit).performClick();
		// LoginedActivity's log out opens the class named by this string.
		assertEquals("com.fenravex.view.BottomMenu", shadowOf(logined).getNextStartedActivity().getComponent().getClassName());
		// Here UserInfo must already be empty right after the click, with no wait.
		assertEquals("", each().getString("UserInfo", ""));
		fragment.getView().findViewById(R.id.login_exit).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		// Logging out from the fragment must swap the tab to JJZXFragment.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.tab_content_id) instanceof JJZXFragment);
	}

	// ------------------------------------------------------------------ J12 avatar

	@Test
	public void changeAvatarFromAlbumPicture() throws Exception {
		UserCenterActivity centre = AppRun.<UserCenterActivity>start(logInWithRecords()).get();
		centre.findViewById(R.id.user_pic).performClick();
		// The avatar click opens DialogList and expects a result.
		Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
		assertEquals(DialogList.class.getName(), pick.getComponent().getClassName());

		DialogList list = Robolectric.buildActivity(DialogList.class, pick).setup().get();
		list.findViewById(R.id.getpic_fromsdcard).performClick();
		assertTrue(list.isFinishing());
		// Hands DialogList's result code and intent back to the user centre, as the system would.
		shadowOf(centre).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		// the album: the user picks a picture file
		Intent album = shadowOf(centre).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// A real picture file is written so the crop step can decode it from the album result.
		File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
		picture.getParentFile().mkdirs();
		// A 160 by 120 picture is not square, so the crop step must resize it.
		Bitmap drawn = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		drawn.eraseColor(Color.rgb(30, 120, 200));
		try (FileOutputStream out = new FileOutputStream(picture)) {
			drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Plays the album app by returning the file's uri with RESULT_OK.
		shadowOf(centre).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// the crop screen: returns the picked picture, cut square, inline
		Intent crop = shadowOf(centre).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent's data must point at the picked file, which is decoded here.
		Bitmap picked = BitmapFactory.decodeFile(crop.getData().getPath());
		// Plays the crop app: scales to the outputX by outputY the app asked for and returns the
		// bitmap inline in the data extra.
		Bitmap square = Bitmap.createScaledBitmap(picked, crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true);
		shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));

		// The upload runs in the background, so the server record is polled until FacePic is
		// filled.
		AppRun.waitFor("the avatar on the server", () -> serverLogin(ACCOUNT, PASSWORD).getJSONObject("Data")
				.optString("FacePic").length() > 0);
		// FacePic holds Base64 text, and flag 0 is Base64.DEFAULT; the decoded bytes must form a
		// readable image.
		byte[] sent = android.util.Base64.decode(serverLogin(ACCOUNT, PASSWORD).getJSONObject("Data").getString("FacePic"), 0);
		assertNotNull(BitmapFactory.decodeByteArray(sent, 0, sent.length));
		// A local copy must also be saved under the account's name in JTXMS/User.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "JTXMS/User/" + ACCOUNT + "face.png").exists());
	}

	// ------------------------------------------------------------------ J13 bindings

	@Test
	public void bindLicenceAndCarThenSeeThemInUserCentre() throws Exception {
		// Inserts the new account as the first element of the accounts array; the trailing comma
		// joins it to the existing first entry.
		useServerWith("\"accounts\": [", "\"accounts\": [{\"UserId\": 10002, \"Account\": \"" + NEW_ID
				+ "\", \"Password\": \"pass1234\", \"NickName\": \"李娜\", \"MobilePhone\": \"" + NEW_PHONE
				+ "\", \"PhoneNO\": \"" + NEW_PHONE + "\", \"LastSignInTime\": \"2024-01-01 08:00:00\"},");
		logIn(NEW_ID, "pass1234");
		// The new account has no car or licence to wait for, so the public_info ispush key is used
		// as the sign that the login's data thread has run.
		AppRun.waitFor("the data thread", () -> run.app.getSharedPreferences("public_info", 0).contains("ispush"));
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// Neither car nor licence is ticked before binding.
		assertFalse(ticked(centre, R.id.bindCar) || ticked(centre, R.id.bindLicense));

		centre.findViewById(R.id.bindLicense).performClick();
		Intent licence = shadowOf(centre).getNextStartedActivity();
		// The licence item opens UserDataBinding on page 2.
		assertEquals(2, licence.getIntExtra("currentItem", -1));
		UserDataBinding licenceScreen = AppRun.<UserDataBinding>start(licence).get();
		((Spinner) licenceScreen.findViewById(R.id.sfzmmc)).setSelection(0);
		type(licenceScreen, R.id.zjhm, NEW_ID);
		type(licenceScreen, R.id.dabh, NEW_DABH);
		licenceScreen.findViewById(R.id.submit).performClick();
		// The licence is stored only after the server answers, so the test waits for it.
		AppRun.waitFor("the licence", () -> !each().getString("DrivingLicense", "").isEmpty());
		// The licence name returned must equal the new account's NickName.
		assertEquals("李娜", new JSONObject(stored("DrivingLicense")).getString("XM"));

		centre.findViewById(R.id.bindCar).performClick();
		UserDataBinding carScreen = AppRun.<UserDataBinding>start(shadowOf(centre).getNextStartedActivity()).get();
		((Spinner) carScreen.findViewById(R.id.hpzl)).setSelection(1);
		type(carScreen, R.id.hphm, "新AB6789");
		type(carScreen, R.id.clsbdh, "654321");
		carScreen.findViewById(R.id.submit).performClick();
		AppRun.waitFor("the car", () -> !each().getString("Car", "").isEmpty());

		// A new user centre is built after both bindings, and all three items must now be ticked.
		UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertTrue(ticked(again, R.id.bindIdentity) && ticked(again, R.id.bindCar) && ticked(again, R.id.bindLicense));
		UserDataBinding identity = Robolectric.buildActivity(UserDataBinding.class).setup().get();
		// With no currentItem the identity page is shown; NEW_ID has 18 digits, and the shown form
		// keeps the first six and last four with eight stars between.
		assertEquals("650103********2345", text(identity, R.id.sfzmhm));
		UserDataBinding shown = Robolectric.buildActivity(UserDataBinding.class,
				new Intent().putExtra("currentItem", 1)).setup().get();
		assertEquals("新AB6789", text(shown, R.id.show_hphm));
		// The frame number 654321 is shown with a single leading star.
		assertEquals("*654321", text(shown, R.id.show_clsbdh));
		// substring(0, 10) keeps only the date part of the shown value.
		assertEquals("2027-11-30", text(shown, R.id.show_effectiveDate).substring(0, 10));
	}

	@Test
	public void contactDetailsAreSentToServer() throws Exception {
		logInWithRecords();
		UserDataBinding contact = Robolectric.buildActivity(UserDataBinding.class,
				new Intent().putExtra("currentItem", 3)).setup().get();
		// The postal code is filled from the logged-in user's stored data.
		assertEquals("830002", text(contact, R.id.yzbm));
		type(contact, R.id.lxdz, "乌鲁木齐市新市区北京南路8号");
		contact.findViewById(R.id.submit).performClick();
		waitForToast(run.app.getString(R.string.infosubmitsuc));
		// After the success toast the server record must already hold the new address.
		assertEquals("乌鲁木齐市新市区北京南路8号", serverLogin(ACCOUNT, PASSWORD).getJSONObject("Data").getString("Address"));
		// The local copy is updated later than the server, so the test waits for it.
		AppRun.waitFor("the new address stored", () -> "乌鲁木齐市新市区北京南路8号".equals(
				InitPojo.getUserFullInfoNew(run.app).getAddress()));
	}

	// ------------------------------------------------------------------ J14 change password

	@Test
	public void changePasswordThenLogInWithNewOne() throws Exception {
		logInWithRecords();
		UpdatePasswd screen = Robolectric.buildActivity(UpdatePasswd.class).setup().get();
		type(screen, R.id.passwd_old, PASSWORD);
		type(screen, R.id.passwd_new, "newpass88");
		type(screen, R.id.passwd_new_repeat, "newpass88");
		screen.findViewById(R.id.passwd_submit).performClick();
		// The screen finishes only after the server accepts the change.
		AppRun.waitFor("the screen to close", screen::isFinishing);
		assertEquals(run.app.getString(R.string.modifyPwdSuc), lastToast());
		// The stored password must be updated to the new one.
		assertEquals("newpass88", InitPojo.getUserFullInfoNew(run.app).getPassword());
		assertEquals(UserCenterActivity.class.getName(), logIn(ACCOUNT, "newpass88").getComponent().getClassName());
		// Result 2 shows the server now refuses the old password.
		assertEquals(2, serverLogin(ACCOUNT, PASSWORD).getInt("Result"));
	}

	@Test
	public void wrongOldPasswordShowsServerMessage() throws Exception {
		logInWithRecords();
		UpdatePasswd screen = Robolectric.buildActivity(UpdatePasswd.class).setup().get();
		type(screen, R.id.passwd_old, "notmine1");
		type(screen, R.id.passwd_new, "newpass88");
		type(screen, R.id.passwd_new_repeat, "newpass88");
		screen.findViewById(R.id.passwd_submit).performClick();
		// The toast carries the server's message for a wrong old password.
		waitForToast("原密码错误");
		assertFalse(screen.isFinishing());
		// The stored password must stay as it was.
		assertEquals(PASSWORD, InitPojo.getUserFullInfoNew(run.app).getPassword());
	}

	// ------------------------------------------------------------------ J15 notices

	@Test
	public void noticesFetchedAtLoginAreListedOnce() throws Exception {
		UserCenterActivity centre = AppRun.<UserCenterActivity>start(logInWithRecords()).get();
		List<Intent> started = new ArrayList<Intent>();
		// Drains the application's queue of started services, keeping only NoticeMessageService
		// starts; the loop ends when the queue returns null.
		for (Intent i; (i = shadowOf((android.app.Application) run.app).getNextStartedService()) != null;) {
			if (NoticeMessageService.class.getName().equals(i.getComponent().getClassName())) {
				started.add(i);
			}
		}
		// Login must start the notice service exactly twice.
		assertEquals(2, started.size());
		for (Intent i : started) {
			// Started services are only recorded, so the test runs each one with its own intent.
			Robolectric.buildService(NoticeMessageService.class, i).create().startCommand(0, 1);
		}
		centre.findViewById(R.id.my_notice).performClick();
		NoticesListActivity notices = AppRun.<NoticesListActivity>start(shadowOf(centre).getNextStartedActivity()).get();
		ListAdapter rows = ((ListView) notices.findViewById(R.id.notices_listView)).getAdapter();
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < rows.getCount(); i++) {
			names.add(((Map) rows.getItem(i)).get("name"));
		}
		// The list must have one row per stored notice, so running both services did not add
		// duplicates.
		assertEquals(new JSONArray(stored("NoticeList")).length(), rows.getCount());
		// Each notice name must appear once; the list of names is shown if the count is wrong.
		assertEquals(names.toString(), 1, Collections.frequency(names, "驾驶证_清分日期"));
		assertEquals(names.toString(), 1, Collections.frequency(names, "机动车_有效期止"));
		ListView parent = (ListView) notices.findViewById(R.id.notices_listView);
		// getView with no view to reuse builds a row so its texts can be read.
		assertTrue(AppRun.shown(rows.getView(names.indexOf("驾驶证_清分日期"), null, parent)).contains("2027-03-15"));
		// The car notice row must show a remaining-time text.
		assertTrue(AppRun.shown(rows.getView(names.indexOf("机动车_有效期止"), null, parent)).contains("还有【"));
	}

	@Test
	public void newNoticesArePushedAndOpenTheList() throws Exception {
		NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Licence data in the form the service reads from its dlData extra.
		String licence = "{\"QFRQ\":\"2027-03-15\",\"YXQZ\":\"2031-03-15\",\"SYRQ\":\"2027-03-15\",\"XXTZRQ\":\"\"}";
		pushNotices("JSZ", licence);
		// New notices are posted under notification id 50.
		Notification pushed = shadowOf(nm).getNotification(50);
		assertNotNull(pushed);
		assertNull("the violation alert's id is left alone", shadowOf(nm).getNotification(48));
		// The notification's content intent must open the notices list.
		NoticesListActivity notices = AppRun.<NoticesListActivity>start(shadowOf(pushed.contentIntent).getSavedIntent()).get();
		assertTrue(AppRun.shown(notices.findViewById(R.id.notices_listView)).contains("驾驶证_清分日期"));

		nm.cancelAll();
		pushNotices("JSZ", licence);
		// The same licence data again must post nothing.
		assertNull("nothing new", shadowOf(nm).getNotification(50));
		pushNotices("JDC", "{\"YXQZ\":\"2027-08-31\",\"BXZZRQ\":\"2027-08-17\"}");
		assertNotNull("the car's notices are new", shadowOf(nm).getNotification(50));
		// After both pushes, three notices in total are stored.
		assertEquals(3, new JSONArray(stored("NoticeList")).length());
	}

	private void pushNotices(String type, String data) {
		// The service reads the notice data from dlData and its kind from type.
		Intent start = new Intent(run.app, NoticeMessageService.class).putExtra("dlData", data).putExtra("type", type);
		// Runs the service at once through create and startCommand, so its effects are visible
		// when this returns.
		Robolectric.buildService(NoticeMessageService.class, start).create().startCommand(0, 1);
	}
}
