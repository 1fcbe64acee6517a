/*
 * Opens screens the way a user reaches them. launch starts the activity that the package manager
 * names as the launcher, and pick clicks a list row and captures the intent that the click
 * started. start builds the activity named by that intent and runs the main looper until it is
 * idle. openGunList and openGun chain these calls, so each test gets a screen through the same
 * intents the app itself sends.
 */
package com.gv.codboguns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens the app's screens the way the app does: the launcher first, then each started intent. */
final class AppStart {

	private AppStart() {
	}

	static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
	}

	static ActivityController<? extends Activity> start(Intent intent) {
		try {
			// The class comes from the intent's component, so an intent with no component fails
			// here with a NullPointerException, and an unknown class name ends as an
			// AssertionError.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			// Runs the work the activity posted during setup before any test looks at the screen.
			shadowOf(Looper.getMainLooper()).idle();
			return controller;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static ListView list(Activity screen) {
		return (ListView) screen.findViewById(android.R.id.list);
	}

	/** Picks a row of the screen's list and returns the intent that it started. */
	static Intent pick(Activity screen, int position) {
		list(screen).performItemClick(null, position, 0);
		// Gives null when the click started nothing, and start() would then fail on that null.
		return shadowOf(screen).getNextStartedActivity();
	}

	static ActivityController<? extends Activity> openGunList(int category) {
		return start(pick(launch(), category));
	}

	static ActivityController<? extends Activity> openGun(int category, int gun) {
		return start(pick(openGunList(category).get(), gun));
	}
}
