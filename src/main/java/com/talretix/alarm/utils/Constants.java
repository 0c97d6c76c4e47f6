/*
 * App-wide constants: the prefs key of the chosen server's name, the folder camera pictures are
 * written to, and the list the alarm and fault detail screens register in.
 */
package com.talretix.alarm.utils;

import android.app.Activity;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static final String APP_NAME = "APP_NAME";
    public static final String UP = Environment.getExternalStorageDirectory() + "/FireApp/up";
    public static List<Activity> activityList = new ArrayList<Activity>();
}
