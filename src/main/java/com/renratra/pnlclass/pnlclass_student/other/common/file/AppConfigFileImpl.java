/*
 * Reads and writes typed values in the private SharedPreferences file "app_config" through static
 * methods. AppConfigFile, UserInfoUtil and AboutMyAdapter all store their values through this
 * class.
 */
package com.renratra.pnlclass.pnlclass_student.other.common.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（静态写法），与 AppConfigFile 同一个 SharedPreferences 文件
 */
public class AppConfigFileImpl {

    static final String FILE_NAME = "app_config";

    /**
     * Package-private so AppConfigFile in the same package can reach it. It always goes through
     * the application context.
     */
    static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveParams(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read in the same process right after sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static void saveParams(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void saveParams(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static String getStrParams(Context context, String key) {
        // A missing key returns "", not null. Reading a key that was stored with another type
        // throws ClassCastException.
        return sp(context).getString(key, "");
    }

    public static boolean getBooleanParams(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static int getIntParams(Context context, String key) {
        // A missing int key reads as 0.
        return sp(context).getInt(key, 0);
    }
}
