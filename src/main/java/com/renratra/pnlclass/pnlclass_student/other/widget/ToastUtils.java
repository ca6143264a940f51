/*
 * Creates a Toast through one shared helper. The caller must still call show() on the Toast it
 * returns.
 */
package com.renratra.pnlclass.pnlclass_student.other.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
