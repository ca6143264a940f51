package com.renratra.pnlclass.pnlclass_student.view.start_register_login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.common.AppInputCheckUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.CountDownTimerUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseTwoCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.presenter.UserPresenter;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;

/**
 * 注册：手机号（"PhoneNumber" 预填）、区号、短信验证码、密码。先校验验证码再注册，成功后回到登录页
 */
public class RegisterUserActivity extends AppBaseActivity {

    private static final int ACCOUNT_TYPE = 1;
    private static final String ROLE = "parent";

    private EditText etAreaCode;
    private EditText etPhoneNumber;
    private EditText etCode;
    private EditText etPassword;
    private Button tvGetCode;
    private Button btnNext;
    private CountDownTimerUtil countDownTimerUtil;
    private UserPresenter userPresenter;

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
        btnNext.setText(R.string.login_register);
        countDownTimerUtil = new CountDownTimerUtil(tvGetCode, 60);
    }

    @Override
    public void initEventData() {
        initTitle(getString(R.string.login_register));
        etPhoneNumber.setText(getIntent().getStringExtra("PhoneNumber"));
        userPresenter = new UserPresenter();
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
                register();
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
        UserModel.getInstance().userGetCode(phone, 1, etAreaCode.getText().toString().trim(), new ResponseCallbackTwo() {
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

    private void register() {
        final String phone = etPhoneNumber.getText().toString().trim();
        final String areaCode = etAreaCode.getText().toString().trim();
        final String code = etCode.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (phone.isEmpty()) {
            showDialogToast(getString(R.string.login_phone_hint));
            return;
        }
        if (code.isEmpty()) {
            showDialogToast(getString(R.string.login_code_hint));
            return;
        }
        if (!AppInputCheckUtil.isPassWord(password)) {
            showDialogToast(getString(R.string.login_password_rule));
            return;
        }
        showProgressDialog(getString(R.string.loading));
        userPresenter.validateCode(phone, code, ACCOUNT_TYPE, ROLE, new DataResponseTwoCallback() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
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
