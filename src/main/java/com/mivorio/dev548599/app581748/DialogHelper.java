/*
 * Builds the About dialog, titled with the app name and showing the about text. Its OK button only
 * dismisses it.
 */
package com.mivorio.dev548599.app581748;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class DialogHelper {

	private DialogHelper() {
	}

	// The About dialog
	public static Dialog createDialog(Activity activity) {
		return new AlertDialog.Builder(activity)
			.setTitle(R.string.app_name)
			.setMessage(R.string.about_text)
			.setPositiveButton(android.R.string.ok, null)
			.create();
	}
}
