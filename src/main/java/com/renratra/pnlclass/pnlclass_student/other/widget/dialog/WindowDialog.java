/*
 * Builds a dialog with no title, showing an image, a message, confirm and cancel buttons and a
 * close icon. Builder.show stores the content and the listener, and create applies them all at
 * once. Changing the Builder later therefore does not affect a dialog that was already created.
 * Each of the three controls dismisses the dialog first and then calls its own listener method:
 * onSure, cancel or onClose.
 */
package com.renratra.pnlclass.pnlclass_student.other.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogThreeView;

/**
 * 图片 + 提示文字 + 确定/取消按钮 + 右上角关闭的对话框。任一按钮先关闭对话框再回调。
 */
public class WindowDialog extends Dialog {

    public WindowDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int imageRes;
        private String msg;
        private String sureText;
        private String cancelText;
        private IDialogThreeView dialogView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder show(int imageRes, String msg, String sureText, String cancelText, IDialogThreeView dialogView) {
            this.imageRes = imageRes;
            this.msg = msg;
            this.sureText = sureText;
            this.cancelText = cancelText;
            this.dialogView = dialogView;
            return this;
        }

        public WindowDialog create() {
            final WindowDialog dialog = new WindowDialog(context);
            // The no-title feature must be requested before setContentView, otherwise the window
            // refuses it with an exception.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.room_dialog_window);
            ((ImageView) dialog.findViewById(R.id.ivWindowImage)).setImageResource(imageRes);
            ((TextView) dialog.findViewById(R.id.tvWindowMessage)).setText(msg);
            Button btnSure = dialog.findViewById(R.id.btnWindowSure);
            Button btnCancel = dialog.findViewById(R.id.btnWindowCancel);
            btnSure.setText(sureText);
            btnCancel.setText(cancelText);
            // dialogView is called with no null check, so show must be called with a listener
            // before create.
            btnSure.setOnClickListener(v -> {
                dialog.dismiss();
                dialogView.onSure();
            });
            btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                dialogView.cancel();
            });
            dialog.findViewById(R.id.ivWindowClose).setOnClickListener(v -> {
                dialog.dismiss();
                // The close icon reports onClose rather than cancel, so callers can tell the two
                // apart.
                dialogView.onClose();
            });
            return dialog;
        }
    }
}
