/*
 * Application object: holds the request header map, the open activities, the preferences and the
 * file cache, and sets up the image loader and ConfigLoader.version at start. The system property
 * alarm.hosts, when given, replaces RequestHttp.SYSTEM_HOSTS so a run can use another server.
 */
package com.v210.frame;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talretix.alarm.app.api.RequestHttp;
import com.v210.utils.ConfigLoader;
import com.v210.utils.FileCache;
import com.v210.utils.PrefsManager;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameApplication extends Application {
    /**
     * Values may be null (a cached user without id), so this is not a ConcurrentHashMap.
     */
    public static final Map<String, String> REQUEST_HEADER = Collections.synchronizedMap(new HashMap<String, String>());
    private static final List<Activity> activityStack = new ArrayList<Activity>();
    private static FrameApplication instance;
    private PrefsManager prefsManager;
    private FileCache fileCache;
    private long lastBackTime;

    public static FrameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String hosts = System.getProperty("alarm.hosts");
        if (!TextUtils.isEmpty(hosts)) {
            RequestHttp.SYSTEM_HOSTS = hosts;
        }
        prefsManager = new PrefsManager(this);
        fileCache = new FileCache(this);
        ConfigLoader.load(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public static void clearActivityStack() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * Handles BACK only: the first press shows a hint, a second one within two seconds closes every
     * screen. Other keys return false.
     */
    public boolean closeAppByBack(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            Utils.makeToast(this, "再按一次退出程序");
        } else {
            clearActivityStack();
        }
        return true;
    }

    public PrefsManager getPrefsManager() {
        return prefsManager;
    }

    public FileCache getFileCache() {
        return fileCache;
    }
}
