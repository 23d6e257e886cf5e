/*
 * Shows web content in a WebView inside an ActionBarSherlock activity. onCreate picks the first
 * page in this order: a saved Bundle, else a non-empty navigation extra appended to the
 * Custompage352784 asset path, else a URL from a string resource. The inner client classes keep
 * link navigation inside the same WebView and load a bundled offline page when a load fails. They
 * also ask the user before sharing location and drive a spinner on the refresh menu item.
 * Lifecycle callbacks forward to ActivityLifecycleHelper and pause or resume the WebView and
 * cookie syncing together with the activity.
 */
package com.mivorio.dev548599.app581748;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;

public class Custompage352784 extends SherlockActivity {
	/**
	 * -1 means the theme has not been read yet; onCreate fills it from ActionBarHelper and onStart
	 * reapplies it on every start.
	 */
	int themeId = -1;
	/**
	 * Set in onCreateOptionsMenu; until the menu exists it is null and showProgress and
	 * hideProgress do nothing.
	 */
	private MenuItem refreshItem;
	@SuppressWarnings("unused")
	private int savedIndex = -1;
	WebView webView;
	boolean cacheEnabled = true;
	/**
	 * While false, link loads and page finishes never touch the spinner, though onProgressChanged
	 * still clears it at 100 percent.
	 */
	boolean showProgressOnMenu = false;
	boolean geolocationEnabled = false;
	private static ResourceLookup resourceLookup = new ResourceLookup();
	
	private boolean zoomEnabled = true;
	
    // Calls a no-argument WebView method by name; failures are ignored
    private void invokeWebViewMethod(String name) {
        if(webView!=null) {
	        try {
	            // getMethod finds only public methods, so a name this WebView class lacks turns
	            // the call into a no-op instead of an error.
	            WebView.class.getMethod(name).invoke(webView);
	        } catch (NoSuchMethodException e) {
	        } catch (IllegalAccessException e) {
	        } catch (InvocationTargetException e) {
	        }
        }
    }

    protected final void showProgress() {
    	if (refreshItem != null) {
    		refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    	}
    }

    protected final void hideProgress() {
    	if (refreshItem != null) {
    		refreshItem.setActionView(null);
    	}
    }
    
    private class PageDownloadListener extends PageDownloadHandler {

		public PageDownloadListener(Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onCommonDownloadStart(String url,String userAgent, String contentDisposition, String mimetype,final PageDownloadHandler handler) {
			// Nothing is fetched here; the url, type and headers are ignored and the user only
			// sees a long toast.
			Toast.makeText(activity, R.string.Custompage352784_download_text, Toast.LENGTH_LONG).show();
		}
    	
    } 

    private class PageWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        	// Clears the spinner whenever loading completes, whatever showProgressOnMenu says.
        	if(newProgress==100)
        		hideProgress();
        }
        
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,final GeolocationPermissions.Callback callback) 
		{
			new AlertDialog.Builder(Custompage352784.this)
				.setMessage(origin + " would like to use your location.")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The last argument false means the answer is not retained, so the same
						// origin is asked again on its next request.
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// Dismissing the dialog without a button counts as a refusal, so the
						// callback is still answered.
						callback.invoke(origin, false, false);
					}
				})
				.show();
		}

    }
    
    private class PageWebViewClient extends WebViewClient {

    	@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView; returning true tells WebView the load has
            // already been started here.
            view.loadUrl(url);
            if(showProgressOnMenu)
        		showProgress();
    		return true;
        }
    	
    	@Override
    	public void onPageFinished(WebView view, String url) 
    	{
    		
    		if(showProgressOnMenu)
    			hideProgress();
    	}
    	
    	@Override
    	public void onReceivedError(WebView view,int errorCode,String description,String failingUrl) 
    	{
    		if(showProgressOnMenu)
    			hideProgress();
    		
    		view.loadUrl(String.format("file:///android_asset/_offline.html?%s",description));
    	}
    }
    
    
    @Override
	public void onBackPressed() {
		// The helper runs before super, which finishes the activity.
		ActivityLifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage352784);
        
        // get theme
        if (themeId == -1) {
			themeId = ActionBarHelper.getThemeId(this);
		}
        
        // Set up ActionBar
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
        	int id = resourceLookup.getResourceId(this,"list");
			ActionBarHelper.configureActionBar(actionBar,false,id);
			ActionBarHelper.applyTheme(this,actionBar,themeId);
		}
        
        // Creates the instance that onPause and onResume later fetch with getInstance, so it has
        // to run first.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageWebChromeClient());
        if(geolocationEnabled)
        	webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(
                "/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Plugin state is set only above ECLAIR_MR1, that is from API level 8 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        webView.getSettings().setSupportZoom(this.zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        webView.setDownloadListener(new PageDownloadListener(this));
        
        String indexString = "";
        Intent intent = getIntent();
        if (intent != null) {
        	// getStringExtra returns null when the extra is missing, replacing the empty default;
        	// the check below handles both cases.
        	indexString = intent.getStringExtra("com.mivorio.dev548599.app581748.NAVIGATION_PAGE");
		}
        
        // A restored Bundle wins over the extra, which is only read when savedInstanceState is
        // null.
        if(savedInstanceState==null && indexString!=null && !indexString.equals(""))
        {
        	String indexUrl = String.format("file:///android_asset/Custompage352784%s", indexString);
        	webView.loadUrl(indexUrl);
        }
        else if(savedInstanceState!=null)
        {
        	webView.restoreState(savedInstanceState);
        }
        else {
        	webView.loadUrl(getString(R.string.Custompage352784_webview_content));
        }
        
        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
        ActivityLifecycleHelper.onCreate(this,contentLayout,LayoutMode.NONE);
        
        // Initialize the app
        ActivityInitializer.initialize(this);

      
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 builds a dialog here; any other id falls through to the default handling.
		switch (id) {
			case 0:
				return DialogHelper.createDialog(this);
			}
		return super.onCreateDialog(id);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 MenuInflater inflater = getSupportMenuInflater();
	        inflater.inflate(R.menu.webview_options_menu, menu);
	        ActionBarHelper.addMenuItems(inflater, menu);
	        
	    // Looked up right after inflation so the spinner methods have a target; with the flag on,
	    // the spinner shows at once.
	    refreshItem = menu.findItem(R.id.refresh);
		
	    if(showProgressOnMenu)
	    	showProgress();
	    
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		ActivityLifecycleHelper.onDestroy(this);
		super.onDestroy();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only with no earlier page does the key reach the
        // activity and its onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	
    	switch (item.getItemId()) {
	        // Reloads the current page and reports the item as handled.
	        case R.id.refresh:
	        	if(webView!=null)
	        		webView.reload();
	    		break;
		    default:
		    	// Other items go to ActionBarHelper, then to the superclass; false only when
		    	// neither handles them.
		    	if (ActionBarHelper.handleMenuItem(this,item) || super.onOptionsItemSelected(item)) {
					return true;
				}
		    	else
		    	{
		    		return false;
		    	}
	    }

	    return true;
	}
	
	@Override
    protected void onPause() {
		// Helper first, then super, then the WebView pause and cookie sync stop; onResume calls
		// super first and the helper last.
		ActivityLifecycleHelper.onPause(this);
        super.onPause();
        this.invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
            super.onPrepareDialog(id, dialog);
    }
    @Override
    protected void onResume() {
        super.onResume();
        this.invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        ActivityLifecycleHelper.onResume(this);
    }
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Writes WebView history into the same Bundle that onCreate passes to restoreState.
		webView.saveState(outState);
	}
    
    @Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart(this);
		
        final ActionBar actionBar = getSupportActionBar();
        // Reapplies the action bar theme on each start, using the themeId read in onCreate.
        ActionBarHelper.applyActionBarTheme(actionBar,themeId);
	}
    

    @Override
    protected void onStop() {
    	super.onStop();
    	
        ActivityLifecycleHelper.onStop(this);
    }
}
