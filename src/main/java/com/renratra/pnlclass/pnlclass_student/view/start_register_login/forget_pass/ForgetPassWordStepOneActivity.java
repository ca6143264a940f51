package com.renratra.pnlclass.pnlclass_student.view.start_register_login.forget_pass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.common.CountDownTimerUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseTwoCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;

/**
 * 找回密码第一步：手机号（"PhoneNumber" 预填）、区号、短信验证码；验证码正确后到第二步设置新密码
 */
public class ForgetPassWordStepOneActivity extends AppBaseActivity {

    private EditText etAreaCode;
    private EditText etPhoneNumber;
    private EditText etCode;
    private Button tvGetCode;
    private Button btnNext;
    private CountDownTimerUtil countDownTimerUtil;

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
        tvGetCode = findViewById(R.id.tvGetCode);
        btnNext = findViewById(R.id.btnNext);
        findViewById(R.id.etPassword).setVisibility(View.GONE);
        countDownTimerUtil = new CountDownTimerUtil(tvGetCode, 60);
    }

    @Override
    public void initEventData() {
        initTitle(getString(R.string.login_forget_password));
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
                checkCode();
            }
        });
    }

    @Override
    public void loadData() {
    }

    private void getCode() {
        String phone = etPhoneNumber.getText().toString().trim();
        if (phone.isEmpty()) {
            showDialogToast(getString(R.string.login_phone_hint));
            return;
        }
        showProgressDialog(getString(R.string.loading));
        UserModel.getInstance().userGetCode(phone, 2, etAreaCode.getText().toString().trim(), new ResponseCallbackTwo() {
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

    private void checkCode() {
        final String phone = etPhoneNumber.getText().toString().trim();
        final String code = etCode.getText().toString().trim();
        if (phone.isEmpty()) {
            showDialogToast(getString(R.string.login_phone_hint));
            return;
        }
        if (code.isEmpty()) {
            showDialogToast(getString(R.string.login_code_hint));
            return;
        }
        showProgressDialog(getString(R.string.loading));
        UserModel.getInstance().validateCode(phone, code, 1, "parent", new DataResponseTwoCallback() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                cancelProgressDialog();
                if (bean.isSuccess()) {
                    Intent intent = new Intent(ForgetPassWordStepOneActivity.this, ForgetPassWordStepTwoActivity.class);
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
