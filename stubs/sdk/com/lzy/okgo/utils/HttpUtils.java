// Stand-in for OkGo's HttpUtils (com.lzy.okgo, not served): only runOnUiThread, which posts the
// runnable to the main thread (always posted, also when called from the main thread).
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
