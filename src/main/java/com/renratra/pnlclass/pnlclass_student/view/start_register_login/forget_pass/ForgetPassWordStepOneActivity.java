/*
 * First step of password recovery. It reuses the phone-and-code screen with code type 2 and no
 * password field, and validates the code with the server. On success it opens
 * ForgetPassWordStepTwoActivity and finishes itself.
 */
package com.renratra.pnlclass.pnlclass_student.view.start_register_login.forget_pass;

import android.content.Intent;
import android.view.View;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseTwoCallback;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.PhoneCodeActivity;

/**
 * 找回密码第一步：手机号（"PhoneNumber" 预填）、区号、短信验证码；验证码正确后到第二步设置新密码
 */
public class ForgetPassWordStepOneActivity extends PhoneCodeActivity {

    @Override
    protected int codeType() {
        return 2;
    }

    @Override
    public void initView() {
        super.initView();
        // super.initView runs first because it assigns etPassword; GONE means the field neither
        // shows nor takes space.
        etPassword.setVisibility(View.GONE);
    }

    @Override
    public void initEventData() {
        super.initEventData();
        initTitle(getString(R.string.login_forget_password));
    }

    @Override
    protected void onNext(final String phone, final String code) {
        showProgressDialog(getString(R.string.loading));
        // Validates with account type 1 and role "parent", the same values RegisterUserActivity
        // sends.
        UserModel.getInstance().validateCode(phone, code, 1, "parent", new DataResponseTwoCallback() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                cancelProgressDialog();
                if (bean.isSuccess()) {
                    Intent intent = new Intent(ForgetPassWordStepOneActivity.this, ForgetPassWordStepTwoActivity.class);
                    // The phone, the code and the trimmed area code travel to step two as extras,
                    // together with isDefaultPassword 0, so the code is passed on rather than
                    // asked for again.
                    intent.putExtra("phoneNumber", phone);
                    intent.putExtra("code", code);
                    intent.putExtra("tvAreaCode", etAreaCode.getText().toString().trim());
                    intent.putExtra("isDefaultPassword", 0);
                    startActivity(intent);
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
}
