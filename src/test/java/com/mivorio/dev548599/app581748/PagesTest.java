package com.mivorio.dev548599.app581748;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static WebView webView(Activity page) {
		return (WebView) page.findViewById(R.id.webView1);
	}

	@Test
	public void launcherPageOpensWithItsContent() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, launchers.size());
		main.setClassName(app, launchers.get(0).activityInfo.name);
		SherlockActivity page = Robolectric.buildActivity(
				Class.forName(main.getComponent().getClassName()).asSubclass(SherlockActivity.class), main).setup().get();

		assertTrue(page instanceof Custompage352768);
		assertNotNull(page.getSupportActionBar());
		String content = page.getString(R.string.Custompage352768_webview_content);
		assertEquals(content, shadowOf(webView(page)).getLastLoadedUrl());
		InputStream asset = app.getAssets().open(content.substring("file:///android_asset/".length()));
		assertTrue(asset.read() > 0);
		asset.close();
	}

	@Test
	public void pickingAnotherTitleOpensThatPage() {
		SherlockActivity first = Robolectric.buildActivity(Custompage352768.class).setup().get();
		ActionBar bar = first.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
		assertEquals(4, bar.getNavigationItemCount());
		assertEquals(0, bar.getSelectedNavigationIndex());

		bar.setSelectedNavigationItem(2);
		ShadowLooper.idleMainLooper();

		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(Custompage352784.class.getName(), next.getComponent().getClassName());
		SherlockActivity third = (SherlockActivity) Robolectric.buildActivity(Custompage352784.class, next).setup().get();
		assertEquals(2, third.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(third.getString(R.string.Custompage352784_webview_content), shadowOf(webView(third)).getLastLoadedUrl());
		assertEquals(0, bar.getSelectedNavigationIndex());
	}
}
