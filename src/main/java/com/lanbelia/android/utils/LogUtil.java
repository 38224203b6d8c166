/*
 * Thin wrappers over android.util.Log: d and e take the caller's tag, and i uses the fixed TAG.
 */
package com.lanbelia.android.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "Lanbelia";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
