/*
 * Shows one web page of the chosen server. The page's path comes in the "url" argument and is
 * loaded from "http://" plus the server prefix, like every other request of the app; links open
 * inside the same view.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.RequestHttp;
import com.v210.frame.BaseFragment;

public class WebViewFragment extends BaseFragment {
    private WebView webView;
    private String url;

    @Override
    protected void onInitVariable() {
        url = "http://" + RequestHttp.URL_PREFIX + getArguments().getString("url");
    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_webview, null);
        webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return view;
    }

    @Override
    protected void onRequestData() {
        webView.loadUrl(url);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    protected void onRelease() {

    }
}
