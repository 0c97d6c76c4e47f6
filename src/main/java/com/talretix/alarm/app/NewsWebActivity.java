/*
 * Shows the fire-knowledge page of the chosen server ("/news/", loaded from "http://" plus the
 * server prefix like every other request). Links open in the same view; the left arrow steps
 * back through the page history and closes the screen when there is none, the second one closes
 * it at once.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talretix.alarm.app.api.RequestHttp;
import com.v210.frame.BaseActivity;

/**
 * 消防知识
 */
public class NewsWebActivity extends BaseActivity {
	private WebView webView;
	private String url = "";

	@Override
	protected void onInitVariable() {
		url = "http://" + RequestHttp.URL_PREFIX + "/news/";
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_webview);
		webView = (WebView) findViewById(R.id.webView);
		((TextView) findViewById(R.id.title)).setText("消防知识");
		findViewById(R.id.leftImg).setOnClickListener(click);
		findViewById(R.id.leftImg2).setOnClickListener(click);
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.leftImg && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	};

	@Override
	protected void onRequestData() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onUnLoadData() {

	}
}
