/*
 * Keeps one shared list of open activities: callers add and remove activities, and exit() finishes
 * every listed activity, empties the list and kills the current process.
 */
package com.fenravex.domain;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the open activities; exit() finishes them all and ends the app's process.
 */
public class ExitApp {

	private static final ExitApp INSTANCE = new ExitApp();

	private List<Activity> activities = new ArrayList<Activity>();

	private ExitApp() {
	}

	public static ExitApp getInstance() {
		return INSTANCE;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public synchronized void exit() {
		// Loops over a copy, so a removeActivity call reached while finishing cannot break the
		// loop with a ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
		Process.killProcess(Process.myPid());
	}
}
