/*
 * Drives the app's launch under Robolectric against a stub server that AppRun sets up. Robolectric
 * only records the activities a screen starts, so each test takes the recorded intent and builds
 * the next screen itself: welcome, then splash, then home. A second test gives the server a data
 * file with one more version entry and expects a dialog on the splash screen instead of a next
 * screen. A third runs UpdateVersionService directly and reads the splash screen's private
 * progress. Every test must assign run, because tearDown stops it without a null check.
 */
package com.fenravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.service.UpdateVersionService;
import com.fenravex.view.ui.HomeActivity;
import com.fenravex.view.ui.PalmtopVehManageActivity;
import com.fenravex.view.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import server.StubServer;

/** J1: the launch from WelcomeActivity to the home screen's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Created anew by each test; tearDown calls stop on it, so a test has to set it before
	 * anything it wants cleaned up.
	 */
	private AppRun run;

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void storedAccountLogsInAndLaunchReachesHomeTabs() throws Exception {
		run = new AppRun();
		run.storeAccount("650102198506151234", "abc12345");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen is expected to have started exactly the splash activity; its intent
		// is then built by hand below.
		Intent splash = AppRun.nextStarted(welcome);
		assertEquals(PalmtopVehManageActivity.class.getName(), splash.getComponent().getClassName());
		// The splash screen's next step is only read after UILApplication's flag reaches 1, which
		// here stands for the stored account having been logged in.
		AppRun.waitFor("auto-login", () -> UILApplication.getInstance().flag == 1);

		Intent home = AppRun.nextStarted(AppRun.start(splash).get());
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		HomeActivity homeScreen = AppRun.<HomeActivity>start(home).get();
		// Each of the four tab views must be visible, not merely present in the layout.
		for (int tab : new int[] { R.id.tab_home, R.id.tab_gaosulukuang_id, R.id.tab_jjzaixianbt_id, R.id.tab_more_id }) {
			assertEquals(View.VISIBLE, homeScreen.findViewById(tab).getVisibility());
		}
		// A non-null fragment in the tab content container shows that a tab's page was really
		// attached.
		assertTrue(homeScreen.getSupportFragmentManager().findFragmentById(R.id.tab_content_id) != null);
	}

	@Test
	public void newerVersionOffersTheUpdate() throws Exception {
		// Puts the new entry at the front of the versions array by plain text replacement; if the
		// file does not contain exactly "versions": [ with that spacing, nothing changes and no
		// update would be offered.
		String data = new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), "UTF-8")
				.replace("\"versions\": [", "\"versions\": [{\"LastVersion\": 2, \"LastUpdateTime\": \"2024-01-15 10:00:00\", \"FileName\": \"v2.apk\"},");
		Path file = Files.createTempFile("data", ".json");
		Files.write(file, data.getBytes("UTF-8"));
		// The edited copy goes to a temporary file so the shared stubs file stays as it is for the
		// other tests.
		run = new AppRun(StubServer.start(0, file.toString()), 0);
		PalmtopVehManageActivity splash = Robolectric.buildActivity(PalmtopVehManageActivity.class).setup().get();
		AppRun.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// With the dialog up, the splash screen must not have moved on to any other screen.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void updateDownloadReportsItsProgressToTheLaunchScreen() throws Exception {
		run = new AppRun();
		PalmtopVehManageActivity splash = Robolectric.buildActivity(PalmtopVehManageActivity.class).setup().get();
		// The download URL points at the stub server's own port, so the service fetches a file the
		// server serves.
		Intent download = new Intent(run.app, UpdateVersionService.class).putExtra("downloadUrl",
				"http://127.0.0.1:" + run.server.port() + "/files/app/PalmtopVehManager_v1.apk");
		// Robolectric does not run started services itself, so the service is created and given
		// one start command, with flags 0 and start id 1.
		Robolectric.buildService(UpdateVersionService.class, download).create().startCommand(0, 1);
		// Read through reflection, so the test depends on the field keeping the name progress and
		// staying an int.
		Field progress = PalmtopVehManageActivity.class.getDeclaredField("progress");
		progress.setAccessible(true);
		AppRun.waitFor("the progress shown", () -> progress.getInt(splash) > 0);
	}
}
