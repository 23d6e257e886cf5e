/*
 * Robolectric tests that drive the four pages end to end. They cover launching, switching pages
 * through the spinner, in-page links with the back key, the refresh and About menu items, the
 * offline fallback, downloads, geolocation prompts, a navigation-page extra and WebView state kept
 * over recreation. The helpers play the user and the WebView: follow fakes a link click plus the
 * history it leaves, choose fires an options item, and pressBack sends a full key press. The About
 * test relies on Robolectric starting each test with empty preferences, so the first page built
 * counts as the app's first start.
 */
package com.mivorio.dev548599.app581748;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/**
	 * A fragment link inside the first page's asset. Only the url string is compared, nothing is
	 * fetched.
	 */
	private static final String LINK = "file:///android_asset/Custompage352768/index.html#link";

	private final Context app = RuntimeEnvironment.getApplication();

	private static WebView webView(Activity page) {
		return page.findViewById(R.id.webView1);
	}

	private static ShadowWebView shadowWebView(Activity page) {
		return shadowOf(webView(page));
	}

	// plays the WebView's part: the page at url has loaded and stands in the history
	private static void follow(Activity page, String url) {
		ShadowWebView web = shadowWebView(page);
		// The url currently shown goes into history first, so the link leaves a step to go back
		// to.
		web.pushEntryToHistory(web.getLastLoadedUrl());
		// The client must claim the link and load it into the same WebView itself, which the next
		// check confirms.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(page), url));
		assertEquals(url, web.getLastLoadedUrl());
		web.pushEntryToHistory(url);
	}

	private static boolean choose(Activity page, int itemId) {
		// Sends the item through the window's options panel, the path a real menu tap takes.
		// Returns whether the page handled it.
		return page.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
	}

	private static void pressBack(Activity page) {
		// Both down and up are sent because Activity acts on the back key only when it is
		// released.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void launcherPageOpensWithItsContent() throws Exception {
		// Resolves the launcher from the manifest instead of naming a class, so the test fails if
		// no activity, or more than one, claims the launcher.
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
		// Stripping the android_asset prefix gives the asset path. A first byte above 0 shows the
		// file exists and is not empty.
		InputStream asset = app.getAssets().open(content.substring("file:///android_asset/".length()));
		assertTrue(asset.read() > 0);
		asset.close();
	}

	@Test
	public void pickingAnotherTitleOpensThatPage() {
		SherlockActivity first = Robolectric.buildActivity(Custompage352768.class).setup().get();
		ActionBar bar = first.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
		// Four entries, one for each class in ActionBarHelper's PAGES.
		assertEquals(4, bar.getNavigationItemCount());
		// Index 0, because the first page's title is the first entry in the titles array.
		assertEquals(0, bar.getSelectedNavigationIndex());

		bar.setSelectedNavigationItem(2);
		// Drains the main looper before checking which activity was started.
		ShadowLooper.idleMainLooper();

		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(Custompage352784.class.getName(), next.getComponent().getClassName());
		SherlockActivity third = Robolectric.buildActivity(Custompage352784.class, next).setup().get();
		// The new page finds its own title and selects index 2.
		assertEquals(2, third.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(third.getString(R.string.Custompage352784_webview_content), shadowOf(webView(third)).getLastLoadedUrl());
		// The first page's spinner returned to its own entry after starting the other page.
		assertEquals(0, bar.getSelectedNavigationIndex());
	}

	@Test
	public void linkLoadsInPlaceAndBackStepsBackThenLeaves() {
		Activity page = Robolectric.buildActivity(Custompage352781.class).setup().get();
		follow(page, LINK);
		ShadowWebView web = shadowWebView(page);
		// The first back press steps back in the WebView history. The second, with nothing left to
		// go back to, finishes the page without another goBack call.
		pressBack(page);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(page.isFinishing());
		pressBack(page);
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(page.isFinishing());
	}

	@Test
	public void refreshReloadsThePage() {
		Activity page = Robolectric.buildActivity(Custompage352784.class).setup().get();
		// choose returns true only when the page reports the item as handled.
		assertTrue(choose(page, R.id.refresh));
		assertEquals(1, shadowWebView(page).getReloadInvocations());
	}

	@Test
	public void failedLoadShowsTheOfflinePageWithItsDescription() throws Exception {
		Activity page = Robolectric.buildActivity(Custompage352791.class).setup().get();
		shadowWebView(page).getWebViewClient().onReceivedError(webView(page), -2, "net::ERR_NAME_NOT_RESOLVED", LINK);
		// The page loads the bundled offline asset with the error description appended, unencoded,
		// as its query.
		assertEquals("file:///android_asset/_offline.html?net::ERR_NAME_NOT_RESOLVED", shadowWebView(page).getLastLoadedUrl());
		String offline = new String(app.getAssets().open("_offline.html").readAllBytes(), "UTF-8");
		// Checks only that the offline asset reads location.search, which is where that
		// description arrives.
		assertTrue(offline.contains("location.search"));
	}

	@Test
	public void downloadShowsThePageTextAndHandsTheFileToDownloadManager() {
		Activity page = Robolectric.buildActivity(Custompage352781.class).setup().get();
		String url = "http://localhost/files/report.pdf";
		// With an empty Content-Disposition, guessFileName takes the name from the url path,
		// giving report.pdf.
		shadowWebView(page).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 1024);

		// The page's own download text is toasted in addition to the queued request.
		assertEquals(page.getString(R.string.Custompage352781_download_text), ShadowToast.getTextOfLatestToast());
		ShadowDownloadManager manager = shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, manager.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
		assertEquals(url, request.getUri().toString());
		assertEquals("application/pdf", request.getMimeType());
		// setDestinationInExternalPublicDir records a file Uri under the public Downloads
		// directory.
		assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.pdf")),
				request.getDestination());
	}

	@Test
	public void locationPromptAllowsOnOkOnlyAndNamesTheOrigin() {
		Activity page = Robolectric.buildActivity(Custompage352768.class).setup().get();
		final List<Boolean> answers = new ArrayList<Boolean>();
		GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
			public void invoke(String origin, boolean allow, boolean retain) {
				assertEquals("http://localhost", origin);
				answers.add(allow);
			}
		};
		// Three rounds: the OK button, the negative button, and then cancelling the dialog itself,
		// with 0 marking the cancel case.
		int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, 0 };
		for (int button : buttons) {
			// A fresh prompt each round. One callback collects every answer and checks the origin
			// passed back.
			shadowWebView(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost", callback);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("http://localhost would like to use your location.", shadowOf(dialog).getMessage().toString());
			if (button == 0) {
				dialog.cancel();
			} else {
				dialog.getButton(button).performClick();
			}
			// Runs the dialog's queued click or cancel handling before the next round.
			ShadowLooper.idleMainLooper();
		}
		// Only OK grants the location. The negative button and a cancel both deny, so the callback
		// is answered on every path.
		assertEquals(Arrays.asList(true, false, false), answers);
	}

	@Test
	public void navigationPageExtraOpensThatAsset() {
		Intent intent = new Intent(app, Custompage352784.class)
				.putExtra("com.mivorio.dev548599.app581748.NAVIGATION_PAGE", "/index.html#top");
		Activity page = Robolectric.buildActivity(Custompage352784.class, intent).setup().get();
		assertEquals("file:///android_asset/Custompage352784/index.html#top", shadowWebView(page).getLastLoadedUrl());
	}

	@Test
	public void recreatedPageKeepsItsWebViewState() {
		ActivityController<Custompage352791> controller = Robolectric.buildActivity(Custompage352791.class).setup();
		Activity page = controller.get();
		follow(page, LINK);
		// recreate() saves instance state, destroys the page and builds a new instance from that
		// state.
		Activity recreated = controller.recreate().get();
		assertNotSame(page, recreated);
		// Both the link and its back history survive, so the WebView's state went through the
		// saved state.
		assertEquals(LINK, webView(recreated).getUrl());
		assertTrue(webView(recreated).canGoBack());
	}

	@Test
	public void aboutShowsOnFirstStartOnlyAndFromTheMenu() {
		// The first page built in this test is the app's first start, so About shows without any
		// menu choice.
		Robolectric.buildActivity(Custompage352768.class).setup();
		assertAbout(ShadowAlertDialog.getLatestAlertDialog());
		// Clears the recorded dialog, so the next check sees only what the second page shows.
		ShadowAlertDialog.reset();

		Activity page = Robolectric.buildActivity(Custompage352781.class).setup().get();
		// The first-start flag is now set, so a second page shows no dialog by itself.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(choose(page, R.id.about));
		assertAbout(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Identifies the About dialog by its title, the app name, and checks that it is showing.
	 */
	private void assertAbout(AlertDialog dialog) {
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
	}
}
