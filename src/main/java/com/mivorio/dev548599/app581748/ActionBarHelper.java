/*
 * Static helpers the four pages share for themes, the list-navigation spinner that switches
 * between pages, the options menu and the About item. configureActionBar must run once the page's
 * title is set, because it finds the current page by matching that title against the titles array.
 * Picking another entry starts the activity at the same index in PAGES, so the array's titles and
 * PAGES must stay in the same order and have the same length.
 */
package com.mivorio.dev548599.app581748;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Arrays;

public final class ActionBarHelper {

	// The pages, in the order of the titles in the array "list"
	private static final Class<?>[] PAGES = {
		Custompage352768.class, Custompage352781.class, Custompage352784.class, Custompage352791.class };

	private ActionBarHelper() {
	}

	/**
	 * This is the theme declared for the whole application, not the calling activity's own theme.
	 */
	public static int getThemeId(Context context) {
		return context.getApplicationInfo().theme;
	}

	public static void applyTheme(Activity activity, ActionBar actionBar, int themeId) {
		activity.setTheme(themeId);
	}

	public static void applyActionBarTheme(ActionBar actionBar, int themeId) {
		actionBar.getThemedContext().setTheme(themeId);
	}

	public static void configureActionBar(final ActionBar actionBar, boolean showTitle, int listId) {
		actionBar.setDisplayShowTitleEnabled(showTitle);
		final Context context = actionBar.getThemedContext();
		CharSequence[] titles = context.getResources().getTextArray(listId);
		// the bar takes its title from the page after onCreate: the page is the themed context's base
		CharSequence title = ((Activity) ((ContextWrapper) context).getBaseContext()).getTitle();
		// indexOf compares with equals, so the page title must match an array entry exactly. With
		// no match, current is -1.
		final int current = Arrays.asList(titles).indexOf(title);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, R.layout.sherlock_spinner_item, titles);
		adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(adapter, new ActionBar.OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
				// The initial setSelectedNavigationItem(current) below also lands here and is
				// ignored, so building the spinner never starts a page.
				if (itemPosition == current) {
					return false;
				}
				// Position 2, for example, starts Custompage352784. A position past the end of
				// PAGES would throw.
				context.startActivity(new Intent(context, PAGES[itemPosition]));
				// the page stays on its own title for when the user comes back
				actionBar.setSelectedNavigationItem(current);
				return true;
			}
		});
		actionBar.setSelectedNavigationItem(current);
	}

	public static void addMenuItems(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.app_menu, menu);
	}

	public static boolean handleMenuItem(Activity activity, MenuItem item) {
		if (item.getItemId() == R.id.about) {
			activity.showDialog(0);
			return true;
		}
		return false;
	}
}
