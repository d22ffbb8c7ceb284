package com.branevia.heard.utils;

import android.util.Log;

/**
 * The app's error log (android.util.Log under the tag "AppLog").
 */
public class AppLog {

    private static final String TAG = "AppLog";

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }
}
