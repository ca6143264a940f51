/*
 * Callbacks for a two-button dialog, one for confirm and one for cancel.
 */
package com.renratra.pnlclass.pnlclass_student.view.iview;

/**
 * 两个按钮的对话框回调：确定 / 取消
 */
public interface IDialogTwoView {
    void onSure();

    void cancel();
}
