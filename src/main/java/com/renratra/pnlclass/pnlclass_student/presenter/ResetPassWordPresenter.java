/*
 * Sends password changes through UserModel and reports the result to an IResetPassWordView.
 * confirm sets a new password using a phone number, SMS code and area code. userSetPass sets a
 * password for the signed-in user. Both treat a response whose isSuccess is false like a network
 * failure and pass its message to resetError. Each flow signals success through a different view
 * method.
 */
package com.renratra.pnlclass.pnlclass_student.presenter;

import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.view.iview.IResetPassWordView;

/**
 * 重置密码 / 设置密码
 */
public class ResetPassWordPresenter {

    private final IResetPassWordView iResetPassWordView;

    public ResetPassWordPresenter(IResetPassWordView iResetPassWordView) {
        this.iResetPassWordView = iResetPassWordView;
    }

    /**
     * 忘记密码：凭短信验证码设置新密码，成功回调 resetSuccess
     */
    public void confirm(String phone, String code, String password, String areaCode) {
        UserModel.getInstance().forgetPassword(phone, code, password, areaCode, new ResponseCallbackTwo() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                // A reply can arrive and still report failure. Its message then goes to
                // resetError, the same as a network error.
                if (bean.isSuccess()) {
                    iResetPassWordView.resetSuccess();
                } else {
                    iResetPassWordView.resetError(bean.getMessage());
                }
            }

            @Override
            public void onResponseFail(String message) {
                iResetPassWordView.resetError(message);
            }
        });
    }

    /**
     * 已登录用户设置密码，成功回调 Success
     */
    public void userSetPass(String password) {
        UserModel.getInstance().setUserPassword(password, new ResponseCallbackTwo() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                // This matches confirm except that success calls Success instead of resetSuccess,
                // so the view can tell which flow finished.
                if (bean.isSuccess()) {
                    iResetPassWordView.Success();
                } else {
                    iResetPassWordView.resetError(bean.getMessage());
                }
            }

            @Override
            public void onResponseFail(String message) {
                iResetPassWordView.resetError(message);
            }
        });
    }
}
