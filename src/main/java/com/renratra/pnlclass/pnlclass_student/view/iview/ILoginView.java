/*
 * Login result callbacks: success carries no data, while an error carries a message and a code.
 */
package com.renratra.pnlclass.pnlclass_student.view.iview;

/**
 * 登录结果回调
 */
public interface ILoginView {
    void onLoginSuccess();

    void onLoginError(String msg, int code);
}
