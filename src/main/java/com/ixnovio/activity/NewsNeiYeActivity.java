/*
 * Opens the article URL from the "id" extra in a WebView. The back button closes the screen. The
 * bottom bar builds a plain-text ACTION_SEND intent from the "TitleName" and "shareUrl" extras and
 * offers it through a chooser.
 */
package com.ixnovio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.jrfxs.R;

/**
 * 新闻内页：extra "id" 为文章地址，在 WebView 中打开；底部“分享”把标题 TitleName 和 shareUrl 分享出去。
 */
public class NewsNeiYeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_news_neiye);
		findViewById(R.id.detail_new_back).setOnClickListener(this);
		findViewById(R.id.bottom_newye).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webView);
		// 文章页用脚本按 newsid 取内容；页内链接留在本页打开
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("id"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_new_back:
			finish();
			break;
		case R.id.bottom_newye:
			// The extras are read from the launching intent at click time; a missing extra is
			// null, and string concatenation turns it into the text "null".
			String title = getIntent().getStringExtra("TitleName");
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, title);
			share.putExtra(Intent.EXTRA_TEXT, title + " " + getIntent().getStringExtra("shareUrl"));
			// The chooser lists the apps that accept plain text and uses the title as its heading.
			startActivity(Intent.createChooser(share, title));
			break;
		default:
			break;
		}
	}
}
