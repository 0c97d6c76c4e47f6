/*
 * Writes debug lines to the Android log under one tag; null messages are logged as "null".
 */
package com.v210.utils;

import android.util.Log;

public class LogWriter {
    private static final String TAG = "FireAlarm";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debugInfo(String msg) {
        d(msg);
    }
}
