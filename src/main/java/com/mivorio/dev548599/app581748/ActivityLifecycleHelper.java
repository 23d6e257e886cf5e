/*
 * Stand-in for an ad or analytics service: the place where a banner would go into a page's
 * contentLayout and where such a service would follow the page's lifecycle. This app runs no
 * ad or analytics service and its pages ask for LayoutMode.NONE, so these hooks leave the page as it is.
 */
package com.mivorio.dev548599.app581748;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Every hook has an empty body, so pages can call them in any order without changing anything.
 */
public final class ActivityLifecycleHelper {

	private ActivityLifecycleHelper() {
	}

	/**
	 * contentLayout is left untouched. LayoutMode has no value other than NONE.
	 */
	public static void onCreate(Activity activity, LinearLayout contentLayout, LayoutMode mode) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	/**
	 * This neither consumes the key nor finishes the page, so the page's own back handling decides
	 * the outcome.
	 */
	public static void onBackPressed(Activity activity) {
	}
}
