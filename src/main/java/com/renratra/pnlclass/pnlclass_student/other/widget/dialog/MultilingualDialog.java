/*
 * Builds a system AlertDialog telling the user that the app language differs from the system
 * language. The positive button calls the listener's onSure and the negative button calls its
 * cancel.
 */
package com.renratra.pnlclass.pnlclass_student.other.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogTwoView;

/**
 * 系统语言与应用语言不同时的提示框，确定后去语言设置
 */
public class MultilingualDialog {

    public static class Builder {
        private final Context context;
        private IDialogTwoView listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder show(IDialogTwoView listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The button lambdas call the stored listener directly, so show must have been given a
         * listener before either button is clicked. AlertDialog closes itself after either button.
         */
        public Dialog create() {
            return new AlertDialog.Builder(context)
                    .setMessage(R.string.home_switch_language_tip)
                    .setPositiveButton(R.string.home_switch_language, (d, w) -> listener.onSure())
                    .setNegativeButton(R.string.cancel, (d, w) -> listener.cancel())
                    .create();
        }
    }
}
