package com.fenravex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravex.controller.AESInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import server.StubServer;

/** Runs the app under Robolectric against an in-process server replacement. */
public class AppRun {

	public final StubServer server;
	public final Context app;
	private final Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());

	public AppRun() throws Exception {
		this(StubServer.start(0, "stubs/server-data.json"), 0);
	}

	/** Points the app's ipaddress settings at a server and gives the app its signature. */
	public AppRun(StubServer server, int port) throws Exception {
		this.server = server;
		app = RuntimeEnvironment.getApplication();
		String host = "http://127.0.0.1:" + (server != null ? server.port() : port);
		app.getSharedPreferences("ipaddress", Context.MODE_PRIVATE).edit()
				.putString("ip1", host + "/WebService/AppService.svc")
				.putString("ip2", host + "/services/androidservice.asmx")
				.putString("ip3", host + "/WebService/AppService.svc/CallAppService")
				.commit();
		byte[] cert = Files.readAllBytes(Paths.get("src/test/resources/app-cert.der"));
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(cert) };
	}

	/** Stores an account as the login does, so the app logs in with it at launch. */
	public void storeAccount(String account, String password) throws Exception {
		app.getSharedPreferences("EachInfo", Context.MODE_PRIVATE).edit()
				.putInt("Status", 2)
				.putString("UserInfo", AESInfo.encrypt("{\"Account\":\"" + account
						+ "\",\"Password\":\"" + password + "\"}"))
				.commit();
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the activity to start the next screen and returns that intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor("a screen started by " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Starts the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The texts a screen shows, in order, one per line. */
	public static String shown(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				sb.append(text.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/**
	 * Gives the app's own threads from this run up to two seconds to end, so that none posts to
	 * the main looper once the next test has begun, then stops the server.
	 */
	public void stop() {
		long end = System.currentTimeMillis() + 2000;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				try {
					t.join(Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		if (server != null) {
			server.stop();
		}
	}
}
