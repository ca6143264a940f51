/*
 * A two-button prompt dialog whose message, button labels and listener are kept in a Builder.
 * Builder.show only stores the texts and the listener. create wraps the Builder in a LoginDialog,
 * and onCreate inflates the layout and wires both buttons. onStart copies the Builder's current
 * texts into the views each time the dialog is shown. Because the dialog keeps the Builder itself,
 * calling show again with new texts changes what the next display shows.
 */
package com.renratra.pnlclass.pnlclass_student.other.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogTwoView;

/**
 * 登录提示对话框（如“未注册，去注册”）。
 * 对话框可以在 Builder 设置文字之前创建：文字在每次显示时从 Builder 读取。
 */
public class LoginDialog extends Dialog {

    /**
     * This is the same Builder object, not a copy. Texts are read from it when the dialog starts,
     * and the listener is read when a button is clicked.
     */
    private final Builder builder;

    private LoginDialog(Builder builder) {
        super(builder.context, R.style.MyDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog);
        findViewById(R.id.btnDialogSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback, so the listener runs with it already
                // closed. With a null listener the button only closes the dialog.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onSure();
                }
            }
        });
        findViewById(R.id.btnDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) {
                    builder.listener.cancel();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // This runs on every show, so texts set after create still appear. A null text leaves its
        // view empty.
        super.onStart();
        ((TextView) findViewById(R.id.tvDialogMessage)).setText(builder.message);
        ((TextView) findViewById(R.id.btnDialogSure)).setText(builder.sureText);
        ((TextView) findViewById(R.id.btnDialogCancel)).setText(builder.cancelText);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String sureText;
        private String cancelText;
        private IDialogTwoView listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置文字和按钮回调（确定 → onSure，取消 → cancel）；不会弹出对话框
         */
        public Builder show(String message, String sureText, String cancelText, IDialogTwoView listener) {
            this.message = message;
            this.sureText = sureText;
            this.cancelText = cancelText;
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog bound to this same Builder, so all such dialogs share its
         * texts and listener.
         */
        public LoginDialog create() {
            return new LoginDialog(this);
        }
    }
}
