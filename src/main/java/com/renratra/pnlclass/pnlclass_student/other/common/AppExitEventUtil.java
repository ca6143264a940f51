/*
 * Implements press back twice to exit, using one static timestamp shared by every caller.
 */
package com.renratra.pnlclass.pnlclass_student.other.common;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 双击返回键退出
 */
public class AppExitEventUtil {
    /** 两次返回键的最大间隔(毫秒) */
    public static final long EXIT_WINDOW = 2000;
    private static long lastBackTime;

    /**
     * @return true 表示在时间窗口内第二次按下返回键，应退出；否则弹出提示并返回 false
     */
    public static boolean exit(Activity activity, String hint) {
        // uptimeMillis counts from boot and is not wall-clock time, so changing the clock does not
        // move the window.
        long now = SystemClock.uptimeMillis();
        long gap = now - lastBackTime;
        // A lastBackTime of 0 means no press is pending. Presses at 10000 and 11500 ms give a gap
        // of 1500 < 2000 and return true. Presses at 10000 and 12500 ms show the hint again and
        // restart the window.
        if (lastBackTime != 0 && gap >= 0 && gap < EXIT_WINDOW) {
            // Reset so that a third quick press starts over instead of exiting again.
            lastBackTime = 0;
            return true;
        }
        lastBackTime = now;
        Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
        return false;
    }
}
