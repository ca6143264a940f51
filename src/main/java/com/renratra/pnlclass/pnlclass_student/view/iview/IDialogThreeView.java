/*
 * Callbacks for a dialog with confirm, cancel and a separate close action.
 */
package com.renratra.pnlclass.pnlclass_student.view.iview;

/**
 * 两个按钮加关闭的对话框回调
 */
public interface IDialogThreeView {
    void onSure();

    void cancel();

    void onClose();
}
