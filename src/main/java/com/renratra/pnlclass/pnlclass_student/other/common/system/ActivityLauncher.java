/*
 * Starts an Activity for a result, so the result comes back to the given Activity's
 * onActivityResult with requestCode.
 */
package com.renratra.pnlclass.pnlclass_student.other.common.system;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {

    public static void launcherResult(Activity activity, int requestCode, Intent intent) {
        activity.startActivityForResult(intent, requestCode);
    }
}
