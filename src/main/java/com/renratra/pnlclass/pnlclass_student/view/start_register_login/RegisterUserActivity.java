/*
 * Registration screen built on PhoneCodeActivity. It asks for a type 1 code, and on next checks
 * the password locally, then makes two chained server calls: it validates the code and only then
 * registers. One progress dialog spans both calls and is closed by whichever callback ends the
 * chain. On success the screen finishes.
 */
package com.renratra.pnlclass.pnlclass_student.view.start_register_login;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.other.common.AppInputCheckUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseTwoCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.presenter.UserPresenter;

/**
 * 注册：手机号（"PhoneNumber" 预填）、区号、短信验证码、密码。先校验验证码再注册，成功后回到登录页
 */
public class RegisterUserActivity extends PhoneCodeActivity {

    /**
     * Account type and role are sent with both the validation and the registration call, so the
     * two requests describe the same account.
     */
    private static final int ACCOUNT_TYPE = 1;
    private static final String ROLE = "parent";
    private UserPresenter userPresenter;

    @Override
    protected int codeType() {
        return 1;
    }

    @Override
    public void initView() {
        // super.initView must run first because it assigns btnNext.
        super.initView();
        btnNext.setText(R.string.login_register);
    }

    @Override
    public void initEventData() {
        super.initEventData();
        initTitle(getString(R.string.login_register));
        // The presenter is created here and used only from onNext, after a next click.
        userPresenter = new UserPresenter();
    }

    @Override
    protected void onNext(final String phone, final String code) {
        final String areaCode = etAreaCode.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        // The password rule is checked before any network call, so a bad password costs no request
        // and opens no dialog.
        if (!AppInputCheckUtil.isPassWord(password)) {
            showDialogToast(getString(R.string.login_password_rule));
            return;
        }
        showProgressDialog(getString(R.string.loading));
        userPresenter.validateCode(phone, code, ACCOUNT_TYPE, ROLE, new DataResponseTwoCallback() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                // A rejected code is routed into onResponseFail below, so it closes the dialog and
                // shows the message just as a transport failure does.
                if (!bean.isSuccess()) {
                    onResponseFail(bean.getMessage());
                    return;
                }
                userPresenter.register(phone, areaCode, code, password, ACCOUNT_TYPE, ROLE, areaCode, null, new ResponseCallbackTwo() {
                    @Override
                    public void onResponseSuccess(ResponseBean bean) {
                        cancelProgressDialog();
                        if (bean.isSuccess()) {
                            showToast(getString(R.string.login_register_success));
                            finishActivity();
                        } else {
                            showDialogToast(bean.getMessage());
                        }
                    }

                    @Override
                    public void onResponseFail(String message) {
                        cancelProgressDialog();
                        showDialogToast(message);
                    }
                });
            }

            @Override
            public void onResponseFail(String message) {
                cancelProgressDialog();
                showDialogToast(message);
            }
        });
    }
}
