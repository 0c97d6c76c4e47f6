/*
 * Thin wrapper over the app's SharedPreferences; missing strings read as "" and missing flags as
 * false.
 */
package com.v210.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the private preferences file "frame_prefs". Each put opens its own editor and
 * commits one value with apply, so the value can be read back at once while the disk write
 * finishes in the background.
 */
public class PrefsManager {
    private final SharedPreferences prefs;

    public PrefsManager(Context context) {
        prefs = context.getSharedPreferences("frame_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // Several puts in a row, as after sign-in, are separate edits; none depends on another
        // reaching the disk first.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
