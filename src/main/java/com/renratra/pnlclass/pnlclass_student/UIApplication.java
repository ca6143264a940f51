/*
 * At process start, stores itself as the global instance, loads the saved environment
 * configuration and applies the saved language, all before any activity is created.
 */
package com.renratra.pnlclass.pnlclass_student;

import android.app.Application;

import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;
import com.renratra.pnlclass.pnlclass_student.other.constants.AppConfigConstants;
import com.renratra.pnlclass.pnlclass_student.other.utils.LanguageUtil;

public class UIApplication extends Application {
    private static UIApplication instance;
    /** 正在点击通知消息进入课堂时为 true，首页不再弹通知权限提示 */
    public boolean isClickNotificationDialog;
    /** 语言设置页内切换过语言 */
    public boolean isCheckLanguage;

    /**
     * Returns null until onCreate has run, because the instance is only assigned there.
     */
    public static UIApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 读取保存的环境配置并设置接口地址
        AppConfigConstants.loadConfig(this);
        // 应用保存的语言
        LanguageUtil.updateApplicationLocale(this, AppConfigFileImpl.getIntParams(this, "currentLanguage"));
    }
}
