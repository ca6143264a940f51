/*
 * Thin static wrapper that forwards a tag and message to Android's debug log.
 */
package com.renratra.pnlclass.push.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
