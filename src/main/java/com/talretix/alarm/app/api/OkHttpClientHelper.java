/*
 * Eager singleton holding one OkHttpClient with 20-second connect and read timeouts, created at
 * class initialization and shared by every caller; HttpPost uses it for multipart uploads.
 */
package com.talretix.alarm.app.api;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class OkHttpClientHelper {

    private OkHttpClient client;

    private static OkHttpClientHelper instance = new OkHttpClientHelper();

    private OkHttpClientHelper() {
        client = new OkHttpClient();
        client.setConnectTimeout(20000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(20000, TimeUnit.MILLISECONDS);
    }

    public static OkHttpClientHelper getInstance(){
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
