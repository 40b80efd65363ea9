package com.fenravex.tools;

import android.content.Context;

import com.fenravex.common.FinalVarible;
import com.fenravex.controller.Logger;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.AndroidBugInfo;
import com.fenravex.pojo.SendDataBasicInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's uncaught-exception handler: logs the crash, reports it to the server (marker BI01,
 * Data = AndroidBugInfo) on a background thread, then hands on to the handler that was the
 * default before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	/** How long the crashing thread waits for the report before handing on. */
	private static final long REPORT_WAIT_MS = 5000;
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler previousHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/** Installs this handler; calling it again only updates the context. */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		final String trace = sw.toString();
		Logger.e(TAG, trace);
		final AndroidBugInfo bug = new AndroidBugInfo();
		bug.setBugInfo(trace);
		if (ex.getStackTrace().length > 0) {
			bug.setBugFunc(ex.getStackTrace()[0].toString());
		}
		Thread report = new Thread(new Runnable() {
			@Override
			public void run() {
				SendDataBasicInfo<AndroidBugInfo> send = InitPojo.getBasicInfo(context);
				bug.setBugAccount(send.getAccount());
				send.setData(bug);
				send.setMarker(FinalVarible.MET_COMMITBUGINFO);
				new ConnectService(context).postDataToService(
						InitPojo.getGson(context).toJson(send));
			}
		});
		report.start();
		try {
			report.join(REPORT_WAIT_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
