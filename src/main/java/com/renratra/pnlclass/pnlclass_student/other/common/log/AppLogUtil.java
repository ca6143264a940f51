/*
 * Sends debug, info and error messages to the Android log under the single tag "AppLog".
 */
package com.renratra.pnlclass.pnlclass_student.other.common.log;

import android.util.Log;

/**
 * 应用日志
 */
public class AppLogUtil {
    private static final String TAG = "AppLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
