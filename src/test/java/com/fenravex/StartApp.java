package com.fenravex;

import android.app.Activity;
import android.content.Intent;

import com.fenravex.view.ui.HomeActivity;
import com.fenravex.view.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: runs the launcher under Robolectric against the server replacement listening on
 * 127.0.0.1:${server.port} and prints what each screen shows until the home screen. With
 * -Daccount=ID -Dpassword=PW a stored account logs in at launch.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun run = new AppRun(null, Integer.parseInt(System.getProperty("server.port", "8012")));
		if (System.getProperty("account") != null) {
			run.storeAccount(System.getProperty("account"), System.getProperty("password"));
		}
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		while (!(screen instanceof HomeActivity)) {
			print(screen);
			Intent next = AppRun.nextStarted(screen);
			screen = AppRun.start(next).get();
		}
		print(screen);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.print(AppRun.shown(screen.getWindow().getDecorView()));
	}
}
