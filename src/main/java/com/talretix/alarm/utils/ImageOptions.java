/*
 * Display options shared by every image the app loads: kept in memory and on disk.
 */
package com.talretix.alarm.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {
    private static final DisplayImageOptions DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static DisplayImageOptions getImageDefault() {
        return DEFAULT;
    }
}
