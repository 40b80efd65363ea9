/*
 * Tests the vehicle-office forms under Robolectric against a stub server. setUp logs in through
 * LoginActivity and waits for the stored licence record; each form test then fills fields, plays
 * the camera with snap and commits. submitted then reads the success intent and fetches the
 * server's record by the serial number the app stored, and uploaded runs the UploadImage service
 * the form queued and checks the two photos the server got. The photo files under /sdcard/JTXMS
 * and the static SetSignActivity.current_image_path are shared by all tests, so both are reset
 * before each test and the files cleared again after it. The order within a test matters: the
 * click that starts the camera must come before snap, and uploaded must follow submitted.
 */
package com.fenravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.controller.AESInfo;
import com.fenravex.view.BsznActivity;
import com.fenravex.view.BsznDetailActivity;
import com.fenravex.view.BuinessInfo;
import com.fenravex.view.BuinessSelect;
import com.fenravex.view.BuinessSuccess;
import com.fenravex.view.DefinedCameraActivity;
import com.fenravex.view.DialogList;
import com.fenravex.view.ExchangeCardFiveLast;
import com.fenravex.view.ExchangeCardOneLast;
import com.fenravex.view.ExchangeCardTwoLast;
import com.fenravex.view.GalleryActivity;
import com.fenravex.view.ImageZoom;
import com.fenravex.view.R;
import com.fenravex.view.SetSignActivity;
import com.fenravex.view.index.TrafficBuiness;
import com.fenravex.view.service.UploadImage;
import com.fenravex.view.ui.Apply;
import com.fenravex.view.ui.ExchangeCardOwnerAndDriver;
import com.fenravex.view.ui.LoginActivity;
import com.fenravex.view.ui.NewsConnectActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * J20–J27: the vehicle-office jobs (applications, photos, tracking, business hall, e-signature).
 * The app keeps its photos under /sdcard/JTXMS, as on the phone; the tests play the camera app by
 * writing JPEG files where the app's camera intent asks, and decode pictures for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = OfficeJobsTest.ReadOnlyOpen.class)
public class OfficeJobsTest {

	/**
	 * The login every test uses; the contact tests expect the birth date sent to be read from it,
	 * characters 7 to 14, 19850615 giving 1985-06-15.
	 */
	private static final String ACCOUNT = "650102198506151234";
	private static final String PASSWORD = "abc12345";
	private static final File PHOTOS = new File("/sdcard/JTXMS");
	/**
	 * Where the app saves the front photo of a document and, for the signature screen, the
	 * signature picture.
	 */
	private static final File FRONT = new File(PHOTOS, "10001_image_positive.jpg");
	/**
	 * Where the app saves the back photo; tests compare these bytes with what the server received.
	 */
	private static final File BACK = new File(PHOTOS, "10001_image_opposite.jpg");

	private AppRun run;
	/** The success page the last form opened. */
	private Intent success;

	/**
	 * Photos are cleared and the static path reset before the app starts, so a file or path left
	 * by an earlier test cannot fill a photo slot.
	 */
	@Before
	public void setUp() throws Exception {
		// the phone's storage with the app's photo folder
		PHOTOS.mkdirs();
		clearPhotos();
		SetSignActivity.current_image_path = "";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaScanner under the media store authority so the camera intent finds the
		// provider it is scanned through.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		run = new AppRun();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_edit_user, ACCOUNT);
		type(login, R.id.login_edit_passwd, PASSWORD);
		login.findViewById(R.id.login_button_register).performClick();
		// The started intent is not followed; the test only needs the login to have moved on.
		AppRun.nextStarted(login);
		// Waits for the app to store Status 3 in EachInfo; the default of 1 keeps the wait going
		// while nothing is stored yet.
		AppRun.waitFor("the licence record", () -> each().getInt("Status", 1) == 3);
	}

	@After
	public void tearDown() {
		run.stop();
		// Clearing again leaves the folder empty, which removeFolders needs.
		clearPhotos();
	}

	@AfterClass
	public static void removeFolders() {
		// File.delete only removes an empty directory, so the folder goes only once tearDown has
		// emptied it, and its parent only if nothing else is in it.
		PHOTOS.delete();
		PHOTOS.getParentFile().delete();
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * Opens a file asked for reading only for reading, as a device does: the stock shadow opens
	 * every file for writing, so decoding a missing picture would create it.
	 */
	@Implements(className = "libcore.io.Linux", isInAndroidSdk = false, minSdk = 26)
	public static class ReadOnlyOpen extends ShadowLinux {
		@Implementation
		@Override
		protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
			// O_ACCMODE masks out the access bits; any request to write or read-write goes to the
			// stock shadow unchanged.
			if ((flags & OsConstants.O_ACCMODE) != OsConstants.O_RDONLY) {
				return super.open(path, flags, mode);
			}
			try {
				// Mode r never creates a file: a missing path throws, and the error is reported as
				// ENOENT, as a device's open does.
				return new RandomAccessFile(path, "r").getFD();
			} catch (IOException e) {
				throw new ErrnoException("open", OsConstants.ENOENT);
			}
		}
	}

	/**
	 * The device's media provider as far as a camera intent needs it: for an app targeting an old
	 * SDK the system scans the file:// output before the camera starts, and the scan names the file.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// No query or write is needed by the camera intent, so each of these answers with
			// nothing.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void clearPhotos() {
		// listFiles gives null when the folder does not exist; only files directly in the folder
		// are deleted.
		File[] files = PHOTOS.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * EachInfo holds the encrypted UserInfo and the Status that setUp waits for.
	 */
	private SharedPreferences each() {
		return run.app.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Users holds CurrentLsh, the serial number of the last application sent.
	 */
	private SharedPreferences users() {
		return run.app.getSharedPreferences("Users", Context.MODE_PRIVATE);
	}

	/**
	 * Throws ClassCastException if the id is not an EditText.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns null when no toast has been shown yet. A toast with a custom view carries its text
	 * in R.id.message; any other toast's text comes from ShadowToast.
	 */
	private static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		if (toast.getView() != null && toast.getView().findViewById(R.id.message) != null) {
			return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * A solid RGB picture without alpha, which the JPEG writer can encode.
	 */
	private static BufferedImage picture(int rgb, int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new java.awt.Color(rgb));
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}

	/** Acts as the camera app: writes a JPEG where the app asked for it and reports success. */
	private static File snap(Activity a, int rgb, int w, int h) throws Exception {
		// Drops the next entry from the plain started-activity queue so later
		// getNextStartedActivity checks see only what the app starts afterwards; the camera
		// request itself is read from the for-result queue.
		shadowOf(a).getNextStartedActivity();
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
		// The file is written exactly at the app's EXTRA_OUTPUT path, FRONT or BACK for the
		// document slots.
		File f = new File(((Uri) req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(picture(rgb, w, h), "jpg", f);
		// Replies with null data, as a camera does once it has written to EXTRA_OUTPUT.
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
		return f;
	}

	/** Photographs the front and back of a document on a form. */
	private static void snapBoth(Activity form) throws Exception {
		// upLoadPlus fills the front slot and upLoad the back; the two sizes differ so a mix-up
		// between the files would show.
		form.findViewById(R.id.upLoadPlus).performClick();
		snap(form, 0xCC2222, 320, 240);
		form.findViewById(R.id.upLoad).performClick();
		snap(form, 0x2222CC, 240, 320);
	}

	/**
	 * inJustDecodeBounds reads only the header; a missing file leaves the sizes at -1 and, thanks
	 * to ReadOnlyOpen, is not created.
	 */
	private static int[] size(File f) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		return new int[] { o.outWidth, o.outHeight };
	}

	/**
	 * Encodes the whole file, so the comparison with the server's Photos entry checks the exact
	 * bytes uploaded.
	 */
	private static String base64(File f) throws Exception {
		return Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath()));
	}

	/** Waits for the success page, then runs the photo upload the form started, as the system would. */
	private JsonObject submitted(Activity form) throws Exception {
		// The form is expected to start BuinessSuccess; the intent is kept in success so tests can
		// check its Title extra.
		success = AppRun.nextStarted(form);
		assertEquals(BuinessSuccess.class.getName(), success.getComponent().getClassName());
		// The serial arrives with the server's answer; the empty default keeps the wait going
		// until it is stored.
		AppRun.waitFor("the serial number", () -> !users().getString("CurrentLsh", "").isEmpty());
		String lsh = users().getString("CurrentLsh", "");
		JsonObject app = run.server.application(lsh);
		assertNotNull(app);
		return app;
	}

	/**
	 * Skips any other started services until it reaches UploadImage, and fails once the queue is
	 * empty.
	 */
	private JsonObject uploaded(String lsh) throws Exception {
		Intent service;
		do {
			service = shadowOf((Application) run.app).getNextStartedService();
			assertNotNull("the upload was not started", service);
		} while (!UploadImage.class.getName().equals(service.getComponent().getClassName()));
		// Robolectric does not run started services, so the queued intent is run here with one
		// start command.
		Robolectric.buildService(UploadImage.class, service).create().startCommand(0, 1);
		AppRun.waitFor("the upload's answer", () -> "Pictures uploaded".equals(lastToast()));
		JsonObject app = run.server.application(lsh);
		// Exactly two photos, front and back, must be on the record.
		assertEquals(2, app.getAsJsonObject("Photos").size());
		return app;
	}

	/**
	 * Joins the visible text of every row, building each row's view from the adapter.
	 */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			sb.append(AppRun.shown(a.getView(i, null, list)));
		}
		// the application list shows its texts in full-width characters
		StringBuilder half = new StringBuilder();
		for (char c : sb.toString().toCharArray()) {
			// U+3000 becomes a space, and U+FF01 to U+FF5E shift down by 0xFEE0 to ASCII, so
			// U+FF30 becomes P (U+0050).
			half.append(c == '\u3000' ? ' ' : c >= '\uFF01' && c <= '\uFF5E' ? (char) (c - 0xFEE0) : c);
		}
		return half.toString();
	}

	/**
	 * Opens a form directly with its title and value extras, without going through Apply.
	 */
	private Activity form(Class<? extends Activity> type, String title, int value) {
		Intent i = new Intent(run.app, type).putExtra("title", title).putExtra("value", value);
		return Robolectric.buildActivity(type, i).setup().get();
	}

	// ------------------------------------------------------------------ J20 contact details

	@Test
	public void ownerContactChangeIsSentWithItsPhotos() throws Exception {
		// value 3 makes Apply open the owner contact form, as the next assertion checks.
		Apply apply = Robolectric.buildActivity(Apply.class, new Intent().putExtra("value", 3)).setup().get();
		apply.findViewById(R.id.apply_button_apply).performClick();
		Activity form = AppRun.start(shadowOf(apply).getNextStartedActivity()).get();
		assertTrue(form instanceof ExchangeCardOwnerAndDriver);
		// The ID number is shown masked: the first six and last four characters are kept and the
		// eight between become asterisks.
		assertEquals("650102********1234", ((EditText) form.findViewById(R.id.zjhm_edit)).getText().toString());
		assertEquals("新A12345", ((EditText) form.findViewById(R.id.hphm_edit)).getText().toString());
		// The phone and address are typed before the photos are taken.
		type(form, R.id.current_telephone_edit, "13899005678");
		type(form, R.id.address_edit, "乌鲁木齐市新市区北京路8号");
		snapBoth(form);
		form.findViewById(R.id.commit).performClick();

		JsonObject app = submitted(form);
		// The server record carries the business codes the form chose; for the owner contact
		// change they are 4, V and D.
		assertEquals(4, app.get("Ywh").getAsInt());
		assertEquals("V", app.get("Ywfl").getAsString());
		assertEquals("D", app.get("Ywlx").getAsString());
		assertEquals(ACCOUNT, app.get("Sfzmhm").getAsString());
		JsonObject sent = app.getAsJsonObject("Request");
		assertEquals("13899005678", sent.get("LXDH").getAsString());
		assertEquals("1985-06-15", sent.get("CSRQ").getAsString());
		assertEquals(ACCOUNT, sent.get("SFZMHM").getAsString());
		JsonObject photos = uploaded(app.get("Lsh").getAsString()).getAsJsonObject("Photos");
		assertEquals(base64(FRONT), photos.get("B1").getAsString());
		assertEquals(base64(BACK), photos.get("B2").getAsString());
	}

	@Test
	public void driverContactFormChecksPhoneAndPhotosBeforeSending() throws Exception {
		// value 1 opens the same form for a driver, where the licence number shows the account
		// unmasked.
		Activity form = Robolectric.buildActivity(ExchangeCardOwnerAndDriver.class,
				new Intent().putExtra("value", 1)).setup().get();
		assertEquals(ACCOUNT, ((EditText) form.findViewById(R.id.jszh_edit)).getText().toString());
		// The checks run in a fixed order, one toast per click: phone missing, phone invalid, then
		// photos missing.
		form.findViewById(R.id.commit).performClick();
		assertEquals("Please enter: Phone number", lastToast());
		type(form, R.id.current_telephone_edit, "12345");
		form.findViewById(R.id.commit).performClick();
		assertEquals("Please check: Phone number", lastToast());
		type(form, R.id.current_telephone_edit, "13899005678");
		form.findViewById(R.id.commit).performClick();
		assertEquals("Please add the photos this application needs", lastToast());
		// Nothing was started, so no application left the form.
		assertNull(shadowOf(form).getNextStartedActivity());
		// a document number with letters where an ID card has its birth date is sent without one
		each().edit().putString("UserInfo", AESInfo.encrypt(AESInfo.decrypt(each().getString("UserInfo", ""))
				.replace("\"Sfzmhm\":\"" + ACCOUNT, "\"Sfzmhm\":\"JG2023ZB00451234"))).commit();
		// UserInfo is changed before the commit, so the form reads the new document number when it
		// sends, and the birth date comes out empty.
		snapBoth(form);
		form.findViewById(R.id.commit).performClick();
		JsonObject app = submitted(form);
		assertEquals("Change driver contact details", success.getStringExtra("Title"));
		assertEquals(5, app.get("Ywh").getAsInt());
		// The file number is read from the stored user info, not from the form.
		assertEquals("650100123456", app.getAsJsonObject("Request").get("DABH").getAsString());
		assertEquals("", app.getAsJsonObject("Request").get("CSRQ").getAsString());
	}

	// ------------------------------------------------------------------ J21 vehicle licence

	@Test
	public void vehicleLicenceReplacementByPostIsSentWithItsPhotos() throws Exception {
		// value 1 makes Apply open the vehicle licence form.
		Apply apply = Robolectric.buildActivity(Apply.class, new Intent().putExtra("value", 1)).setup().get();
		apply.findViewById(R.id.apply_button_apply).performClick();
		Activity form = AppRun.start(shadowOf(apply).getNextStartedActivity()).get();
		assertTrue(form instanceof ExchangeCardOneLast);
		// The contact phone is filled in from the stored user info.
		assertEquals("13899001234", ((EditText) form.findViewById(R.id.lianxi_dianhua_edit)).getText().toString());
		snapBoth(form);
		((Spinner) form.findViewById(R.id.lingzheng_spinner)).setSelection(0);
		// Spinner position 0 means delivery by post, so the address is required before anything is
		// sent.
		form.findViewById(R.id.commit).performClick();
		assertEquals("请输入邮寄地址", lastToast());
		type(form, R.id.youji_address_edit, "乌鲁木齐市天山区解放北路100号");
		form.findViewById(R.id.commit).performClick();

		JsonObject app = submitted(form);
		assertEquals("Replace a plate or vehicle licence", success.getStringExtra("Title"));
		assertEquals(2, app.get("Ywh").getAsInt());
		assertEquals("V", app.get("Ywfl").getAsString());
		assertEquals("K", app.get("Ywlx").getAsString());
		assertEquals("B", app.get("Ywyy").getAsString());
		assertEquals("1", app.get("Sqyy").getAsString());
		// Position 0 gives Lqfs 1; in the driving-licence test position 1 gives 2.
		assertEquals("1", app.get("Lqfs").getAsString());
		JsonObject photos = uploaded(app.get("Lsh").getAsString()).getAsJsonObject("Photos");
		assertEquals(base64(FRONT), photos.get("B1").getAsString());
		assertEquals(base64(BACK), photos.get("B2").getAsString());
	}

	// ------------------------------------------------------------------ J22 driving licence

	@Test
	public void drivingLicenceReplacementCollectedAtTheOffice() throws Exception {
		// value 2 makes Apply open the driving-licence form.
		Apply apply = Robolectric.buildActivity(Apply.class, new Intent().putExtra("value", 2)).setup().get();
		apply.findViewById(R.id.apply_button_apply).performClick();
		Activity form = AppRun.start(shadowOf(apply).getNextStartedActivity()).get();
		assertTrue(form instanceof ExchangeCardTwoLast);
		snapBoth(form);
		((Spinner) form.findViewById(R.id.lingzheng_spinner)).setSelection(1);
		form.findViewById(R.id.commit).performClick();

		JsonObject app = submitted(form);
		assertEquals(1, app.get("Ywh").getAsInt());
		assertEquals("D", app.get("Ywfl").getAsString());
		assertEquals("C", app.get("Ywlx").getAsString());
		assertEquals("2", app.get("Lqfs").getAsString());
		uploaded(app.get("Lsh").getAsString());
	}

	@Test
	public void largeFrontPhotoIsShrunkAndLeavesTheBackPhotoAlone() throws Exception {
		Activity form = form(ExchangeCardTwoLast.class, "补换驾驶证", 0);
		form.findViewById(R.id.upLoadPlus).performClick();
		// A 960x1280 front picture is saved at 480x640, half each side; the 320x240 back picture
		// stays as taken.
		snap(form, 0xCC2222, 960, 1280);
		assertEquals(480, size(FRONT)[0]);
		assertEquals(640, size(FRONT)[1]);
		form.findViewById(R.id.upLoad).performClick();
		snap(form, 0x2222CC, 320, 240);
		assertEquals(320, size(BACK)[0]);
		assertEquals(240, size(BACK)[1]);
	}

	@Test
	public void postedLicenceNeedsAddressAndPostcode() throws Exception {
		Activity form = form(ExchangeCardTwoLast.class, "补换驾驶证", 0);
		((Spinner) form.findViewById(R.id.lingzheng_spinner)).setSelection(0);
		form.findViewById(R.id.commit).performClick();
		assertEquals("请输入邮寄地址", lastToast());
		type(form, R.id.youji_address_edit, "乌鲁木齐市天山区解放北路100号");
		// A postcode of only a space counts as missing.
		type(form, R.id.bianma_edit, " ");
		form.findViewById(R.id.commit).performClick();
		assertEquals("请输入邮政编码", lastToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	// ------------------------------------------------------------------ J23 inspection certificate

	@Test
	public void inspectionCertificateReplacementUploadsItsPhotos() throws Exception {
		// Opened directly with value 0, as the other directly built forms are.
		Activity form = form(ExchangeCardFiveLast.class, "补换机动车检验合格证", 0);
		snapBoth(form);
		assertTrue(FRONT.exists() && BACK.exists());
		((Spinner) form.findViewById(R.id.lingzheng_spinner)).setSelection(1);
		form.findViewById(R.id.commit).performClick();

		JsonObject app = submitted(form);
		assertEquals("Replace an inspection certificate", success.getStringExtra("Title"));
		assertEquals(3, app.get("Ywh").getAsInt());
		assertEquals("C", app.get("Ywlx").getAsString());
		assertEquals("H", app.get("Ywyy").getAsString());
		JsonObject photos = uploaded(app.get("Lsh").getAsString()).getAsJsonObject("Photos");
		// Only the back photo's bytes are compared here; uploaded already checks that two photos
		// arrived.
		assertEquals(base64(BACK), photos.get("B2").getAsString());
	}

	// ------------------------------------------------------------------ J24 photos

	@Test
	public void photoMenuShowsRetakesAndDeletesAPhoto() throws Exception {
		Activity form = form(ExchangeCardTwoLast.class, "补换驾驶证", 0);
		snapBoth(form);
		// With a photo already in the slot, the click opens a menu activity naming the file
		// instead of the camera.
		form.findViewById(R.id.upLoadPlus).performClick();
		Intent menu = shadowOf(form).getNextStartedActivity();
		assertEquals("10001_image_positive.jpg", menu.getStringExtra("ImageName"));

		// The same menu intent is built three times, once for each action: show, retake, delete.
		DialogList show = AppRun.<DialogList>start(menu).get();
		show.findViewById(R.id.scanpic).performClick();
		GalleryActivity gallery = AppRun.<GalleryActivity>start(shadowOf(show).getNextStartedActivity()).get();
		Gallery pages = (Gallery) gallery.findViewById(R.id.gallery);
		// The gallery has one page per photo taken, two here.
		assertEquals(2, pages.getAdapter().getCount());
		AppRun.waitFor("the photo in the gallery", () -> pages.getChildCount() > 0
				&& ((ImageView) pages.getSelectedView()).getDrawable() != null);

		DialogList retake = AppRun.<DialogList>start(menu).get();
		retake.findViewById(R.id.takepic).performClick();
		// Retaking first asks for confirmation in a dialog.
		Dialog sure = ShadowDialog.getLatestDialog();
		sure.findViewById(R.id.dialog_yes).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(retake).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap thumb = BitmapFactory.decodeStream(new ByteArrayInputStream(jpeg(0x22CC22, 160, 120)));
		// This time the camera answers only with a thumbnail bitmap in the data extra; the app
		// writes it over FRONT, so the front becomes 160 wide.
		shadowOf(retake).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
		assertEquals(160, size(FRONT)[0]);
		assertTrue(retake.isFinishing());

		// PHOTO_ONE makes the zoom screen show the front photo, now the 160-wide thumbnail.
		ImageZoom zoom = Robolectric.buildActivity(ImageZoom.class,
				new Intent().putExtra("IMAGE_NAME", "PHOTO_ONE")).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) zoom.findViewById(R.id.myImage)).getDrawable()).getBitmap();
		assertEquals(160, shown.getWidth());

		DialogList delete = AppRun.<DialogList>start(menu).get();
		delete.findViewById(R.id.deletepic).performClick();
		// Deleting from the front photo's menu removes only the front file.
		assertFalse(FRONT.exists());
		assertTrue(BACK.exists());
	}

	/**
	 * Kept in memory and decoded into a Bitmap to stand for the camera's thumbnail.
	 */
	private static byte[] jpeg(int rgb, int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture(rgb, w, h), "jpg", out);
		return out.toByteArray();
	}

	@Test
	public void cameraTakesOnePictureForAQuickDoubleTapAndReturnsOnBack() throws Exception {
		DefinedCameraActivity camera = Robolectric.buildActivity(DefinedCameraActivity.class).setup().get();
		SurfaceView sv = (SurfaceView) camera.findViewById(R.id.surfaceView);
		// The fake holder does not call its callbacks, so surfaceCreated is called by hand before
		// the shutter is pressed.
		for (SurfaceHolder.Callback c : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(sv.getHolder());
		}
		camera.findViewById(R.id.takePhoto).performClick();
		// The second click comes straight after the first, and still only one picture is counted.
		camera.findViewById(R.id.takePhoto).performClick();
		assertEquals(1, photoNum(camera));
		// Volume up must not close the camera; back must close it with RESULT_OK.
		camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(camera.isFinishing());
		camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		// The result's data extra is the text [] rather than a list of photo paths.
		assertEquals("[]", shadowOf(camera).getResultIntent().getStringExtra("data"));
	}

	/**
	 * Reads the private counter through reflection, so it depends on the field's name and type.
	 */
	private static int photoNum(DefinedCameraActivity camera) throws Exception {
		Field f = DefinedCameraActivity.class.getDeclaredField("photoNum");
		f.setAccessible(true);
		return f.getInt(camera);
	}

	// ------------------------------------------------------------------ J25 tracking

	@Test
	public void myApplicationsListsWhatWasSentAndOneShowsItsCode() throws Exception {
		Robolectric.buildActivity(BuinessSelect.class).setup();
		// Before anything is sent, the list screen reports that there are no applications.
		AppRun.waitFor("the empty list", () -> "You have no applications".equals(lastToast()));

		Activity form = form(ExchangeCardTwoLast.class, "补换驾驶证", 0);
		((Spinner) form.findViewById(R.id.lingzheng_spinner)).setSelection(1);
		// This form is sent without photos; the test needs only the record it creates.
		form.findViewById(R.id.commit).performClick();
		String lsh = submitted(form).get("Lsh").getAsString();

		BuinessSelect mine = Robolectric.buildActivity(BuinessSelect.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.select_listView);
		// The row appears once the list has loaded the new application.
		AppRun.waitFor("the list", () -> list.getAdapter().getCount() == 1);
		String row = rows(list);
		// The row must name the business, show it as pending and carry the serial number.
		assertTrue(row, row.contains("Replace a driving licence") && row.contains("Pending") && row.contains(lsh));

		BuinessInfo info = Robolectric.buildActivity(BuinessInfo.class, new Intent().putExtra("Lsh", lsh)).setup().get();
		ImageView code = (ImageView) info.findViewById(R.id.buiness_info_image);
		// The QR picture is filled in once the server answers for this serial number.
		AppRun.waitFor("the QR picture", () -> code.getDrawable() != null);
		assertEquals("Hold the screen up to the QR code scanner", lastToast());
	}

	@Test
	public void unknownSerialNumberShowsTheServersMessage() throws Exception {
		// A serial number the server does not know; the toast shows the server's own message word
		// for word.
		Robolectric.buildActivity(BuinessInfo.class, new Intent().putExtra("Lsh", "000000000000")).setup();
		AppRun.waitFor("the server's message", () -> "业务流水号不存在".equals(lastToast()));
	}

	// ------------------------------------------------------------------ J26 business hall

	@Test
	public void businessHallShowsThreeTabsAndOpensTheApplications() throws Exception {
		TrafficBuiness hall = Robolectric.buildActivity(TrafficBuiness.class).setup().get();
		String tabs = AppRun.shown(hall.findViewById(android.R.id.content));
		// The screen's text begins with the title followed by the three tab labels, one per line.
		assertTrue(tabs, tabs.startsWith("Vehicle office\nBusiness\nRegulations\nGuides\n"));
		ViewPager pager = (ViewPager) hall.findViewById(R.id.traffic_pagers_id);
		assertEquals(3, pager.getAdapter().getCount());
		AppRun.waitFor("the business list", () -> hall.findViewById(R.id.traffic_listView_id) != null);
		ListView work = (ListView) hall.findViewById(R.id.traffic_listView_id);
		// The business tab lists six entries; position 0 opens Apply with value 3 and position 2
		// opens the list of applications.
		assertEquals(6, work.getAdapter().getCount());
		work.performItemClick(null, 0, 0);
		Intent apply = shadowOf(hall).getNextStartedActivity();
		assertEquals(Apply.class.getName(), apply.getComponent().getClassName());
		assertEquals(3, apply.getIntExtra("value", 0));
		work.performItemClick(null, 2, 2);
		assertEquals(BuinessSelect.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());

		// The wait runs until the regulations list holds two rows; items returns -1 while the list
		// has not been inflated, so the wait carries on.
		AppRun.waitFor("the regulations", () -> items(hall, R.id.bszn_listview_id) == 2);
		assertShowsAllRows(hall, R.id.bszn_listview_id);
		hall.findViewById(R.id.laws_and_regulations_id).performClick();
		AppRun.waitFor("the regulations shown", () -> AppRun.shown(hall.findViewById(R.id.bszn_listview_id)).contains("道路交通安全法"));
		AppRun.waitFor("the guides", () -> items(hall, R.id.lawsAndRegulationsView) == 3);
		assertShowsAllRows(hall, R.id.lawsAndRegulationsView);
		hall.findViewById(R.id.guest_directory_id).performClick();
		ListView guides = (ListView) hall.findViewById(R.id.lawsAndRegulationsView);
		// The item id is taken from the list so the click reports the same id a tap would.
		guides.performItemClick(null, 1, guides.getItemIdAtPosition(1));
		Intent article = shadowOf(hall).getNextStartedActivity();
		assertEquals(NewsConnectActivity.class.getName(), article.getComponent().getClassName());
	}

	/** The rows a pull-to-refresh list holds, without its header and footer. */
	private static int items(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// Only lists wrapped in a HeaderViewListAdapter are supported; any other adapter throws
		// ClassCastException.
		return lv == null ? -1 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The list has been told of every row its adapter holds, as it is on the first load. */
	private static void assertShowsAllRows(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// ListView.getCount keeps the count from when the adapter last notified it, so a mismatch
		// shows rows the list was not told about.
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
	}

	@Test
	public void guideListOpensAGuideText() throws Exception {
		BsznActivity list = Robolectric.buildActivity(BsznActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.bszn_lv);
		// The adapter is set only once the guide titles have loaded.
		AppRun.waitFor("the guides", () -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		String titles = rows(lv);
		assertTrue(titles, titles.contains("如何绑定我的车辆"));
		lv.performItemClick(null, 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		BsznDetailActivity detail = AppRun.<BsznDetailActivity>start(next).get();
		WebView web = (WebView) detail.findViewById(R.id.bszn_summary);
		// The guide text arrives through loadData on the WebView, recorded by its shadow.
		AppRun.waitFor("the guide text", () -> shadowOf(web).getLastLoadData() != null);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("用户中心"));
	}

	// ------------------------------------------------------------------ J27 e-signature

	@Test
	public void signatureIsSetAndReadBack() throws Exception {
		SetSignActivity sign = Robolectric.buildActivity(SetSignActivity.class).setup().get();
		// Opening the screen queries the stored signature; with none stored, a toast asks for a
		// picture and a password.
		AppRun.waitFor("the signet query", () -> "请设置签章图片和签章密码".equals(lastToast()));
		sign.findViewById(R.id.upLoadPlus).performClick();
		// The signature picture goes to the front photo slot, so it lands in FRONT.
		snap(sign, 0x222222, 320, 160);
		type(sign, R.id.pwd1, "sign1234");
		type(sign, R.id.pwd2, "sign1234");
		sign.findViewById(R.id.commit).performClick();
		// The screen closes itself once the server has stored the signature.
		AppRun.waitFor("the signet stored", sign::isFinishing);
		assertEquals("签章信息提交成功", lastToast());

		SetSignActivity again = Robolectric.buildActivity(SetSignActivity.class).setup().get();
		LinearLayout shown = (LinearLayout) again.findViewById(R.id.sign_ly);
		// Opened again, the screen shows the stored signature with status 1 and its picture as the
		// first child.
		AppRun.waitFor("the signet shown", () -> AppRun.shown(shown).contains("签章状态：1"));
		assertNotNull(((ImageView) shown.getChildAt(0)).getDrawable());
	}

	@Test
	public void signatureRetakenFromThePhotoMenuIsSent() throws Exception {
		// With FRONT already present, upLoadPlus opens the photo menu, marked as a signature,
		// instead of the camera.
		ImageIO.write(picture(0x444444, 320, 160), "jpg", FRONT);
		ActivityController<SetSignActivity> c =
				Robolectric.buildActivity(SetSignActivity.class).setup();
		SetSignActivity sign = c.get();
		sign.findViewById(R.id.upLoadPlus).performClick();
		Intent menu = shadowOf(sign).getNextStartedActivity();
		assertTrue(menu.getBooleanExtra("isSign", false));
		DialogList retake = AppRun.<DialogList>start(menu).get();
		retake.findViewById(R.id.takepic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(retake).getNextStartedActivityForResult();
		Bitmap photo = BitmapFactory.decodeStream(new ByteArrayInputStream(jpeg(0x666666, 300, 150)));
		// The retaken picture comes back only as a bitmap in the data extra.
		shadowOf(retake).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The signature screen is paused and resumed, as when the menu closes over it, before the
		// passwords are typed.
		c.pause().resume();

		type(sign, R.id.pwd1, "sign1234");
		type(sign, R.id.pwd2, "sign1234");
		sign.findViewById(R.id.commit).performClick();
		AppRun.waitFor("the signet stored", sign::isFinishing);
		assertEquals("签章信息提交成功", lastToast());
	}

	@Test
	public void signatureFormRefusesUnequalPasswordsAndAMissingPhoto() throws Exception {
		// Unequal passwords are refused first; once they match, a missing picture is refused and
		// the screen stays open.
		SetSignActivity sign = Robolectric.buildActivity(SetSignActivity.class).setup().get();
		type(sign, R.id.pwd1, "sign1234");
		type(sign, R.id.pwd2, "sign4321");
		sign.findViewById(R.id.commit).performClick();
		assertEquals("密码填写有误", lastToast());
		type(sign, R.id.pwd2, "sign1234");
		sign.findViewById(R.id.commit).performClick();
		assertEquals("请拍摄签章图片", lastToast());
		assertFalse(sign.isFinishing());
	}
}
