/*
 * Asks the user once to turn on app notifications when they are off. It checks the system setting,
 * records that the prompt was given and shows a two-button dialog on the calling BaseActivity. On
 * confirm, it opens this app's notification settings screen.
 */
package com.renratra.pnlclass.pnlclass_student.other.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;
import com.renratra.pnlclass.pnlclass_student.view.BaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogTwoView;

/**
 * 通知权限
 */
public class NotifyManagerUtils {
    private static final String KEY_PROMPTED = "notificationPrompted";

    /**
     * 通知未开启时提示一次，可去系统设置开启
     */
    public static void getNotification(final Context context) {
        // Returns early if notifications are already on or the prompt was given before; nothing
        // here clears the flag, so a user who declines is not asked again.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()
                || AppConfigFileImpl.getBooleanParams(context, KEY_PROMPTED, false)) {
            return;
        }
        // The flag is saved before the dialog shows; the context must be a BaseActivity for the
        // cast below.
        AppConfigFileImpl.saveParams(context, KEY_PROMPTED, true);
        ((BaseActivity) context).showDialog(context.getString(R.string.home_notification_off), "",
                context.getString(R.string.cancel), context.getString(R.string.go_to_settings), new IDialogTwoView() {
                    @Override
                    public void onSure() {
                        // Opens the settings screen for this package via EXTRA_APP_PACKAGE;
                        // ACTION_APP_NOTIFICATION_SETTINGS is available from API 26.
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                        context.startActivity(intent);
                    }

                    // Cancel does nothing, and the stored flag still blocks later prompts.
                    @Override
                    public void cancel() {
                    }
                });
    }
}
