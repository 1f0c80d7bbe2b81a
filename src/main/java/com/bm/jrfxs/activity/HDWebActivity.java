/*
 * Opens a fixed web form in a full-screen WebView as soon as the activity is created.
 */
package com.bm.jrfxs.activity;

import com.bm.jrfxs.utils.Constant;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.bm.jrfxs.R;

public class HDWebActivity extends Activity {

	/**
	 * The address is built once, through Constant.url, when the class is loaded.
	 */
	private static final String URL = Constant.url("https://jinshuju.net/f/bJ93zg");
	private WebView webview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_webactivity);
		webview = (WebView) findViewById(R.id.hd_web);
		webview.loadUrl(URL);
	}

}
