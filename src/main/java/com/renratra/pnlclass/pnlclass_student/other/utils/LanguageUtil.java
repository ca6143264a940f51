/*
 * Stores the app language as an int preference and applies it to the default locale and to
 * resources. getCurrentLocale maps the saved value to a Locale. updateApplicationLocale saves a
 * new value and pushes that locale into both the application's and the given context's Resources.
 * getShowChangeLanguageDialog compares the app language with the system language and returns true
 * at most once, remembering this in a second preference.
 */
package com.renratra.pnlclass.pnlclass_student.other.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;

import java.util.Locale;

/**
 * 应用语言: "currentLanguage" 0 中文, 1 英文
 */
public class LanguageUtil {
    private static final String KEY_LANGUAGE = "currentLanguage";
    private static final String KEY_LANGUAGE_DIALOG = "languageDialogShown";

    /**
     * 系统语言与应用语言不同时返回 true，只返回一次(正在关闭的界面不算)
     */
    public static boolean getShowChangeLanguageDialog(Context context) {
        // Returns false without using up the one-time flag if the prompt was already given or the
        // caller is a finishing Activity.
        if (AppConfigFileImpl.getBooleanParams(context, KEY_LANGUAGE_DIALOG, false)
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return false;
        }
        String system = Resources.getSystem().getConfiguration().locale.getLanguage();
        // Compares only language codes, so a system zh against app zh counts as equal even if the
        // regions differ, and no prompt is given.
        if (system.equals(getCurrentLocale().getLanguage())) {
            return false;
        }
        // The flag is saved before returning true, so later calls return false even if the dialog
        // is never shown.
        AppConfigFileImpl.saveParams(context, KEY_LANGUAGE_DIALOG, true);
        return true;
    }

    /**
     * @return Locale.ENGLISH 或 Locale.CHINESE 常量本身
     */
    public static Locale getCurrentLocale() {
        // Saved value 1 gives English; any other value gives Chinese.
        return AppConfigFileImpl.getIntParams(UIApplication.getInstance(), KEY_LANGUAGE) == 1 ? Locale.ENGLISH : Locale.CHINESE;
    }

    /**
     * 保存并应用语言
     *
     * @param language 0 中文 1 英文
     */
    public static void updateApplicationLocale(Context context, int language) {
        AppConfigFileImpl.saveParams(context, KEY_LANGUAGE, language);
        Locale locale = getCurrentLocale();
        Locale.setDefault(locale);
        // Both Resources are updated because the application context and an Activity each hold
        // their own configuration.
        applyLocale(context.getApplicationContext().getResources(), locale);
        applyLocale(context.getResources(), locale);
    }

    private static void applyLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
