/*
 * Holds the app's own version name, read from the package at application start.
 */
package com.v210.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ConfigLoader {
    public static String version = "";

    public static void load(Context context) {
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
    }
}
