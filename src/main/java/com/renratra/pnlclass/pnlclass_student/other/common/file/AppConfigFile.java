/*
 * Instance wrapper that passes each call to AppConfigFileImpl with the application context taken
 * at creation, so both classes use the same preference file.
 */
package com.renratra.pnlclass.pnlclass_student.other.common.file;

import android.content.Context;

/**
 * 应用设置（实例写法），与 AppConfigFileImpl 同一个文件
 */
public class AppConfigFile {

    private final Context context;

    private AppConfigFile(Context context) {
        // Keeps the application context, so the wrapper holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static AppConfigFile getInstance(Context context) {
        // Returns a new wrapper on every call; nothing is cached.
        return new AppConfigFile(context);
    }

    public void saveParams(String key, boolean value) {
        AppConfigFileImpl.saveParams(context, key, value);
    }

    public void saveParams(String key, String value) {
        AppConfigFileImpl.saveParams(context, key, value);
    }

    public boolean getBooleanParams(String key) {
        // A missing key reads as false.
        return AppConfigFileImpl.getBooleanParams(context, key, false);
    }

    public String getStrParams(String key) {
        return AppConfigFileImpl.getStrParams(context, key);
    }
}
