/*
 * Shows the shop web page in a WebView, at an address built from RequestHttp.URL_PREFIX.
 * onInitView wires the two back buttons. onRequestData configures the WebView, attaches both
 * clients and loads the page, so it needs onInitView to have run first or webView is null. The
 * page client keeps every link inside the WebView, records the current URL and shows a progress
 * dialog while a page loads. The chrome client puts full-screen video into the window's decor view
 * in landscape and restores the orientation when it is hidden; page titles are ignored, so the
 * heading stays fixed.
 */
package com.talretix.alarm.app;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.alarm.app.api.RequestHttp;
import com.v210.frame.BaseActivity;
import com.v210.utils.LogWriter;

import java.lang.reflect.InvocationTargetException;

/**
 * 消防商城
 *
 */
public class ShopWebActivity extends BaseActivity {
	TextView title;
	/**
	 * backNext is the leftImg button that steps back through page history; back is leftImg2, which
	 * closes the screen at once.
	 */
	private ImageView back, backNext;
	private WebView webView;
	private WebSettings webSettings;
	private ProgressDialog dlg;
	/**
	 * The full-screen view handed over by the chrome client; null means none is showing, and a
	 * non-null value makes a second request get refused.
	 */
	private View mCustomView = null;
	/**
	 * Current address: set from URL_PREFIX in onInitVariable, then replaced by each link followed
	 * in shouldOverrideUrlLoading.
	 */
	private String url="";

	@Override
	protected void onInitVariable() {
		url="http://" + RequestHttp.URL_PREFIX + "/shop/";
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_webview); 
		webView = (WebView) findViewById(R.id.webView);
		title = (TextView) findViewById(R.id.title); 
		title.setText("消防商城");
		backNext = (ImageView) findViewById(R.id.leftImg);
		back = (ImageView) findViewById(R.id.leftImg2);
		backNext.setOnClickListener(click);
		back.setOnClickListener(click);
	}
    private View.OnClickListener click=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// With history present, leftImg goes back one page, and it closes the screen only from
			// the first page; after following two links, three presses are needed to leave.
			if (v.getId()==R.id.leftImg) {
				if (webView.canGoBack()) {
					webView.goBack();	
				} else {
					finish();
	   }
	  } else if (v.getId()==R.id.leftImg2){
		   finish();
        } 
	  }
   };

	@Override
	protected void onRequestData() {
		// All settings and both clients are set before loadUrl, so the first page already loads
		// with JavaScript, file access and the wide viewport.
		webView.setInitialScale(100);
        webView.setWebViewClient(new WebViewClientEx());
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebChromeClient(new DefaultWebChromeClient());

        // Loading is skipped when url is null or empty; the address built in onInitVariable passes
        // this check.
        if (url != null && url.length() > 0) {
            LogWriter.i("URL=" + url);
            this.url = url;
            webView.loadUrl(url);
         }
        // Hardware acceleration is requested only on API 14 and above, the same threshold the
        // chrome client uses for full-screen video.
        if (getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }		

	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onUnLoadData() {
		try {
			// onPause is called through reflection; any failure in looking it up or calling it is
			// only printed and nothing is rethrown.
			webView.getClass().getMethod("onPause").invoke(webView, new Object[0]);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	class DefaultWebChromeClient extends WebChromeClient {
		/**
		 * Orientation to restore when the full-screen view is hidden; it starts as portrait and is
		 * overwritten with the current orientation each time a view is shown.
		 */
		private int mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		private WebChromeClient.CustomViewCallback mCustomViewCallback;


		@Override
		public void onReceivedTitle(WebView view, String title) {
		}



		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

			// The two-argument form forwards to the three-argument one with the saved orientation,
			// then still calls the base implementation.
			onShowCustomView(view, this.mOriginalOrientation, callback);
			super.onShowCustomView(view, callback);
		}

		public void onShowCustomView(View view, int requestedOrientation,
			WebChromeClient.CustomViewCallback callback) {

			// Only one full-screen view at a time: a second request is told at once that its view
			// is hidden. Below API 14 nothing is attached and mCustomView stays null.
			if (ShopWebActivity.this.mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			if (ShopWebActivity.getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// The video's view covers the whole window, turned to landscape until it is hidden.
				((ViewGroup) getWindow().getDecorView()).addView(view);
				ShopWebActivity.this.mCustomView = view;
				this.mCustomViewCallback = callback;
				this.mOriginalOrientation = getRequestedOrientation();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}


		public void onHideCustomView() {

			// Undoes onShowCustomView in reverse order: hide and detach the view, clear the field
			// so a new one may be shown, tell WebView it is hidden, then restore the orientation.
			// An exception from the callback is swallowed so the orientation is still restored.
			ShopWebActivity.this.mCustomView.setVisibility(View.GONE);
			((ViewGroup) getWindow().getDecorView()).removeView(ShopWebActivity.this.mCustomView);
			ShopWebActivity.this.mCustomView = null;
			try {
				this.mCustomViewCallback.onCustomViewHidden();
			} catch (Exception localException) {

			}
			setRequestedOrientation(this.mOriginalOrientation);
		}
	}

	public class WebViewClientEx extends WebViewClient {

		/**
		 * 防止加载网页时调起系统浏览器
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Records the link as the current address before loading it in this same WebView.
			ShopWebActivity.this.url = url;
			view.loadUrl(url);
			return true;// 防止网页加载时调用系统浏览器
		}

		/**
		 * 开始加载网页
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A new dialog is built only when none is showing, so back-to-back page starts reuse
			// the visible one and the single dismiss in onPageFinished closes it.
			if (dlg == null || !dlg.isShowing()) {
				dlg = new ProgressDialog(ShopWebActivity.this);
				dlg.setMessage("正在加载，请稍候...");
			}
			dlg.show();
			// Makes the WebView visible again in case an earlier load error hid it.
			view.setVisibility(View.VISIBLE);
		}

		/**
		 * 结束加载网页
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (dlg != null && dlg.isShowing()) {
				dlg.dismiss();
			}
		}

		/**
		 * 网页加载出错时回调
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// After an error the WebView is stopped and hidden; it becomes visible again only when
			// another page starts loading.
			view.stopLoading();
			view.setVisibility(View.INVISIBLE);
		}
	}

}
