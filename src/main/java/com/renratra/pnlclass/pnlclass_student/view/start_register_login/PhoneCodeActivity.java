/*
 * Shared base for the phone-number and SMS-code step. It fills the phone field from the launching
 * intent and asks UserModel for a code when the get-code button is pressed. When next is pressed
 * with a non-empty phone and code, it hands both to the subclass. Subclasses choose the code type
 * and the next step. The views assigned in initView are shared with subclasses, so initView must
 * run before initEventData, bindEvent and any subclass use of the fields.
 */
package com.renratra.pnlclass.pnlclass_student.view.start_register_login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.common.CountDownTimerUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;

/**
 * 手机号（"PhoneNumber" 预填）、区号、短信验证码的界面（注册、找回密码第一步）：获取验证码并倒计时，
 * 手机号和验证码都填了之后由子类处理下一步
 */
public abstract class PhoneCodeActivity extends AppBaseActivity {

    /**
     * Protected so subclasses can read the area code and password or hide the password field; each
     * is null until initView assigns it.
     */
    protected EditText etAreaCode;
    protected EditText etPhoneNumber;
    protected EditText etCode;
    protected EditText etPassword;
    protected Button btnNext;
    private Button tvGetCode;
    /**
     * Created in initView around the get-code button, and started only after the server confirms
     * that a code was sent.
     */
    private CountDownTimerUtil countDownTimerUtil;

    /**
     * @return userGetCode 的类型：1 注册 2 找回密码
     */
    protected abstract int codeType();

    /**
     * 下一步：phone 和 code 都不为空
     */
    protected abstract void onNext(String phone, String code);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_phone_code);
    }

    @Override
    public void initView() {
        etAreaCode = findViewById(R.id.etAreaCode);
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        etCode = findViewById(R.id.etCode);
        etPassword = findViewById(R.id.etPassword);
        tvGetCode = findViewById(R.id.tvGetCode);
        btnNext = findViewById(R.id.btnNext);
        countDownTimerUtil = new CountDownTimerUtil(tvGetCode, 60);
    }

    @Override
    public void initEventData() {
        // A missing "PhoneNumber" extra gives null, which leaves the field empty.
        etPhoneNumber.setText(getIntent().getStringExtra("PhoneNumber"));
    }

    @Override
    public void bindEvent() {
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input of only spaces counts as empty. The phone is
                // checked first, so with both fields empty only the phone hint shows.
                String phone = etPhoneNumber.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (phone.isEmpty()) {
                    showDialogToast(getString(R.string.login_phone_hint));
                } else if (code.isEmpty()) {
                    showDialogToast(getString(R.string.login_code_hint));
                } else {
                    onNext(phone, code);
                }
            }
        });
    }

    @Override
    public void loadData() {
    }

    /**
     * Only a phone is required; the area code is sent as typed, even when empty. Both callbacks
     * close the progress dialog, and a reply with isSuccess false shows its message without
     * starting the countdown.
     */
    private void getCode() {
        String phone = etPhoneNumber.getText().toString().trim();
        if (phone.isEmpty()) {
            showDialogToast(getString(R.string.login_phone_hint));
            return;
        }
        showProgressDialog(getString(R.string.loading));
        UserModel.getInstance().userGetCode(phone, codeType(), etAreaCode.getText().toString().trim(), new ResponseCallbackTwo() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                cancelProgressDialog();
                if (bean.isSuccess()) {
                    showToast(getString(R.string.login_code_sent));
                    countDownTimerUtil.startCountDown();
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
