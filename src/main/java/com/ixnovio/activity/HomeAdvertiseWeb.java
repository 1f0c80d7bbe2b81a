/*
 * Loads the URL from the "homeBannerWeb" extra into a WebView with JavaScript on; the back button
 * closes the screen.
 */
package com.ixnovio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.jrfxs.R;

/**
 * 首页广告链接：extra "homeBannerWeb" 的地址在 WebView 中打开。
 */
public class HomeAdvertiseWeb extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_home_advertise_web);
		findViewById(R.id.home_banner_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.home_banner_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps links tapped in the page inside this WebView instead of handing
		// them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("homeBannerWeb"));
	}
}
