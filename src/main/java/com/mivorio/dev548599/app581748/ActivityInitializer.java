/*
 * Shows the About dialog only on the first start of the app, using a boolean flag kept in the
 * default shared preferences.
 */
package com.mivorio.dev548599.app581748;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ActivityInitializer {

	private static final String FIRST_START_DONE = "first_start_done";

	private ActivityInitializer() {
	}

	// Shows the About dialog on the app's very first start
	public static void initialize(Activity activity) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		if (!preferences.getBoolean(FIRST_START_DONE, false)) {
			// The flag is written before the dialog shows. commit() writes it synchronously, so
			// any page started later finds it set.
			preferences.edit().putBoolean(FIRST_START_DONE, true).commit();
			activity.showDialog(0);
		}
	}
}
