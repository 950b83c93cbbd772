package com.valnedex.common.core;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Web browser activity.
 * Displays a web page in the app.
 */
public class Silverg_webview extends Activity {
	
	private WebView webView;
	
	/** Activity initializing. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SG1.themeResId);
		setContentView(LayoutIds.webviewLayout);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		SG1.setActionBarTitle(actionBar, getIntent().getStringExtra("title"), "", this);
		String weburl = getIntent().getStringExtra("url");

		webView = findViewById(IdRes.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(weburl);

	}

	/** Activity creating the options menu. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        menu.setQwertyMode(true);
		return super.onCreateOptionsMenu(menu);
    }
    
	/** 
	 * Activity handling an item click in the options menu.
	 * @param item the menu item selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
		switch (item.getItemId()) {
    		case android.R.id.home :
    			finish();
    			handled = true;
    			break;
    	}
    	
    	// Returning true for Up stops further dispatch; other items go to the superclass.
    	if (handled) {
    		return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/** Activity restoring the instance state after being turned to background. */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A restore at least 1000 ms after the last save cancels and closes this screen; a restore
		// within one second keeps it open.
		if ((Boolean)savedInstanceState.getSerializable("savedinstance")) {
			if (System.currentTimeMillis() - SG1.lastSaveTime >= 1000) {
	        	setResult(RESULT_CANCELED);
	        	finish();
	        }
		}
	}

	/** Activity saving the instance state after being turned to background. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onRestoreInstanceState reads this flag. SG1.lastSaveTime is shared, so any other save
		// also resets the one-second window.
		outState.putSerializable("savedinstance", true);
		SG1.lastSaveTime = System.currentTimeMillis();
	}
	
}
