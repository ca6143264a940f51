/*
 * Password result callbacks: one error path with a message, and separate success paths for reset
 * and set.
 */
package com.renratra.pnlclass.pnlclass_student.view.iview;

/**
 * 重置/设置密码结果回调
 */
public interface IResetPassWordView {
    void resetError(String msg);

    /** 重置密码成功 */
    void resetSuccess();

    /** 设置密码成功 */
    void Success();
}
