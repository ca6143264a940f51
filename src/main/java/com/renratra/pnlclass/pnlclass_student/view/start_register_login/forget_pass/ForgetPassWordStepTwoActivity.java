/*
 * Collects a new password twice for an account and submits it by one of three server routes picked
 * by the caller's "isDefaultPassword" extra. The base activity's hooks set it up: initView finds
 * the widgets, initEventData reads the intent extras and sets the title and rules text, bindEvent
 * wires the listeners, and loadData creates the login presenter. Text and focus listeners share
 * the length and focus fields to show or hide each clear icon. The presenters report back through
 * resetSuccess, Success, onLoginSuccess or onLoginError, which close the progress dialog and move
 * on to the login or home screen.
 */
package com.renratra.pnlclass.pnlclass_student.view.start_register_login.forget_pass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.other.common.AppInputCheckUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.CallPhoneUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.widget.titlebar.TitleBar;
import com.renratra.pnlclass.pnlclass_student.presenter.ResetPassWordPresenter;
import com.renratra.pnlclass.pnlclass_student.presenter.UserPresenter;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogTwoView;
import com.renratra.pnlclass.pnlclass_student.view.iview.ILoginView;
import com.renratra.pnlclass.pnlclass_student.view.iview.IResetPassWordView;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AceLoginActivity;

/**
 * 重置密码
 */
public class ForgetPassWordStepTwoActivity extends AppBaseActivity implements IResetPassWordView, ILoginView {

    private EditText etPassword;
    private EditText etPasswordAgain;
    private Button btnFinish;
    private String phoneNumber;
    private String code;
    /**
     * Chooses the submit route and screen text: 0 means a reset with an SMS code, 5 means setting
     * a password for the current user, and any other value logs in with the code and the new
     * password.
     */
    private int isDefaultPassword = 0;
    private ResetPassWordPresenter resetPassWordPresenter;
    /**
     * The starting value is always replaced in initEventData, where a missing extra gives 0, not
     * 2.
     */
    private int longinType = 2;
    private UserPresenter userPresenter;
    private CheckBox cbIsCanSeePwd;
    private CheckBox onIsCanSeePwd;
    private String tvAreaCode;
    private TitleBar titleBar;
    private ImageView clearTwoPwd;
    private TextView tvRules;
    private ImageView clearOnePwd;
    /**
     * Focus flags and text lengths are kept in fields because the focus listeners and the text
     * watchers each know only one of the two values, and the clear icons need both.
     */
    private boolean pwdFocus;
    private boolean pwdAgainFocus;
    private int onePwdSize = 0;
    private int twoPwdSize = 0;
    private CallPhoneUtil callPhoneUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word_step_two);

    }

    /**
     * Reports a failed reset or set-password call; the progress dialog opened in finishUpdate is
     * dismissed first so the message is not hidden under it.
     */
    @Override
    public void resetError(String msg) {
        cancelProgressDialog();
        showDialogToast(msg);
    }

    @Override
    public void initView() {
        etPassword = findViewById(R.id.etPassword);

        etPasswordAgain = findViewById(R.id.etPasswordAgain);
        btnFinish = findViewById(R.id.btnFinish);
        cbIsCanSeePwd = findViewById(R.id.cbIsCanSeePwd);
        onIsCanSeePwd = findViewById(R.id.onIsCanSeePwd);
        clearTwoPwd = findViewById(R.id.clearTwoPwd);
        clearOnePwd = findViewById(R.id.clearOnePwd);
        tvRules = findViewById(R.id.tvRules);
        titleBar = findViewById(R.id.titleBarView);
        titleBar.setbgcolorColor(Color.parseColor("#ffffff"));
        titleBar.setTitleTextColor("#4A4A4A");
        titleBar.setLeftBackground(R.mipmap.ic_nav_back_b);
        //设置hint字体大小
        SpannableString ss = new SpannableString("请输入密码");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(11, true);
        etPassword.setHintTextColor(Color.parseColor("#9B9693"));
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        etPassword.setHint(new SpannedString(ss));

    }

    @Override
    public void initEventData() {
        // Reads the phone number, verification code and area code passed from the previous step;
        // finishUpdate forwards them unchanged to the presenter.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        code = getIntent().getStringExtra("code");
        tvAreaCode = getIntent().getStringExtra("tvAreaCode");
        isDefaultPassword = getIntent().getIntExtra("isDefaultPassword", 0);
        resetPassWordPresenter = new ResetPassWordPresenter(this);
        longinType = getIntent().getIntExtra("longinType", 0);
        callPhoneUtil = new CallPhoneUtil();
        // Uses tvRules and titleBar, so initView must already have run. Any nonzero mode hides the
        // title bar's back button, but only mode 1 also blocks the hardware back key in onKeyDown.
        if (isDefaultPassword == 0) {
            initTitle("设置新密码");
            tvRules.setText("6-16位英文字母和数字，不支持特殊字符");
        } else {
            initTitle("设置密码");
            tvRules.setText("因默认密码安全性，请设置新密码\n6-16位英文字母和数字，不支持特殊字符");
            titleBar.hidenLeftButton();
        }
    }

    @Override
    public void bindEvent() {
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishUpdate();
            }
        });

        clearTwoPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher's onTextChanged, which sets the length
                // to 0 and hides this icon again.
                etPasswordAgain.setText("");
                twoPwdSize = 0;
            }
        });
        clearOnePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.setText("");
                onePwdSize = 0;
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the new length so that a later focus change can decide on the icon
                // without reading the field again.
                onePwdSize = s.length();
                onePwdDelIv(pwdFocus, onePwdSize);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The finish button is enabled only while both fields hold at least one character,
                // measured before trimming, so a field of only spaces still enables it and
                // finishUpdate rejects it.
                if (s.length() >= 1 && etPasswordAgain.getText().toString().length() >= 1) {
                    btnFinish.setEnabled(true);
                } else {
                    btnFinish.setEnabled(false);
                }

            }
        });
        etPasswordAgain.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                twoPwdSize = s.length();
                twoPwdDelIv(pwdAgainFocus, s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 1 && etPassword.getText().toString().length() >= 1) {
                    btnFinish.setEnabled(true);
                } else {
                    btnFinish.setEnabled(false);
                }

            }
        });
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the clear icon only while this field has focus, so at most one of the two
                // clear icons is visible at a time.
                pwdFocus = hasFocus;
                onePwdDelIv(pwdFocus, onePwdSize);
            }
        });
        etPasswordAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pwdAgainFocus = hasFocus;
                twoPwdDelIv(pwdAgainFocus, twoPwdSize);
            }
        });
        cbIsCanSeePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Switching the transformation method moves the cursor, so the selection is
                    // set back to the end of the text afterward. This checkbox controls the
                    // confirmation field.
                    etPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置密码为可见
                } else {
                    etPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置密码为不可见
                }
                //保持光标在文本结尾
                etPasswordAgain.setSelection(etPasswordAgain.getText().length());
            }
        });
        // This checkbox controls the first password field, while cbIsCanSeePwd controls the
        // second.
        onIsCanSeePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置密码为可见
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置密码为不可见
                }
                //保持光标在文本结尾
                etPassword.setSelection(etPassword.getText().length());
            }
        });
    }

    @Override
    public void loadData() {
        // The presenter is created here and not in initEventData; a submit with a mode other than
        // 0 or 5 needs it, so loadData must already have run.
        userPresenter = new UserPresenter(this);

    }

    //提交数据
    private void finishUpdate() {
        // Both values are trimmed, so " abc123 " and "abc123" count as equal. The checks run in
        // order and the first failure shows its message and returns. For example, "abc12" stops at
        // the six-character check before the format check is reached.
        String password = etPassword.getText().toString().trim();

        String passwordAgain = etPasswordAgain.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showDialogToast("请输入密码(至少6位数须包含数字和字母)");
            return;
        }
        // A confirmation shorter than six characters gets the same message as a short password,
        // before the two values are compared.
        if (password.length() < 6 || passwordAgain.length() < 6) {
            showDialogToast("密码至少6位数字和字母，请重新输入");
            return;
        }
        //验证密码
        if (!AppInputCheckUtil.isPassWord(password)) {
            showDialogToast("密码至少6位数字和字母，请重新输入");
            return;
        }
        // The upper limit is checked only after the format check, so a 17-character value that
        // passes isPassWord is rejected here with the 16-character message.
        if (password.length() > 16) {
            showDialogToast("请勿输入超过16位的密码，请重新输入");
            return;
        }
        if (!AppInputCheckUtil.isPassWord(password) && password.length() == 6) {
            showDialogToast("您输入的密码过于简单，请重新输入");
            return;
        }
        String confirmPassword = etPasswordAgain.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            showDialogToast("请再次输入密码");
            return;
        }
        // For example, "abc123" and "abc124" pass every earlier check if isPassWord accepts the
        // first, and stop here.
        if (!password.equals(confirmPassword)) {
            showDialogToast("两次输入密码不一致，请重新输入");
            return;
        }
        // The progress dialog stays open until one of the result callbacks cancels it.
        showProgressDialog(R.string.commit);
        if (isDefaultPassword == 0) {
            resetPassWordPresenter.confirm(phoneNumber, code, password, tvAreaCode);
        } else if (isDefaultPassword == 5) {
            resetPassWordPresenter.userSetPass(password);
        } else {
            userPresenter.userLogin(this, phoneNumber, code, longinType, tvAreaCode, password);
        }
    }


    @Override
    public void resetSuccess() {
        cancelProgressDialog();
            // After a successful reset the user signs in again with the new password on the login
            // screen, and this step is closed.
            Intent intent = new Intent(this, AceLoginActivity.class);
            startActivity(intent);
            finishActivity();

    }


    @Override
    public void Success() {
        // Routes this success callback into the same path as a successful login.
        onLoginSuccess();
    }

    @Override
    public void onLoginSuccess() {
        cancelProgressDialog();
        // Reads the saved user to pass its first-password flag to the home screen.
        UserBean user = UserInfoUtil.getUserInfo(this);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("isFirstPassword", user.getIsFirstPassword());
        // NEW_TASK combined with CLEAR_TASK removes the earlier login and reset screens, so the
        // home screen becomes the root and back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishActivity();
    }

    @Override
    public void onLoginError(String result, int code) {
        cancelProgressDialog();
        // Result code 9001 shows a two-button dialog whose confirm button starts a call for help;
        // cancel only closes it. Any other code shows the server's message as a toast.
        if (code == 9001){
            showDialog("网络异常同步失败 请联系客服", "", getString(R.string.cancel), getString(R.string.contact_learning_advisor), new IDialogTwoView() {
                @Override
                public void onSure() {
                    CallPhoneUtil.callHelp(ForgetPassWordStepTwoActivity.this,false);
                }

                @Override
                public void cancel() {

                }
            });
        }else {
            showDialogToast(result);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 1 the back key is consumed, so the user cannot leave until a password is set;
        // every other key and mode goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isDefaultPassword == 1) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The clear icon is visible only when the field has text and focus, for example length 3 with
     * focus gives VISIBLE, and length 0 or no focus gives GONE.
     */
    private void onePwdDelIv(boolean pwdFocus, int onePwdSize) {
        if (onePwdSize > 0 && pwdFocus) {
            clearOnePwd.setVisibility(View.VISIBLE);
        } else {
            clearOnePwd.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as onePwdDelIv, applied to the confirmation field's clear icon.
     */
    private void twoPwdDelIv(boolean pwdFocus, int twoPwdSize) {
        if (twoPwdSize > 0 && pwdFocus) {
            clearTwoPwd.setVisibility(View.VISIBLE);
        } else {
            clearTwoPwd.setVisibility(View.GONE);
        }
    }
}
