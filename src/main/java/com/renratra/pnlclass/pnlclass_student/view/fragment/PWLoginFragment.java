/*
 * Shows the phone-and-password login form. initView binds the widgets, prefills the phone from the
 * hosting activity's intent and turns the two bracketed policy titles in the consent text into
 * clickable links. bindEvent keeps the Next button enabled only while both fields hold text, and
 * shows each clear icon only while its field is focused and non-empty. Next requires the consent
 * checkbox, then userLogin validates the fields and calls UserModel; a good response hands the
 * child list to PWLoginStep2Activity, and failures go to onLoginError. Completion arrives in
 * onLoginSuccess, directly or through the "pwLoginSuccess" event, which routes by the static
 * LoginFragmentActivity.jumpType, closes the login activity and reports the push id.
 */
package com.renratra.pnlclass.pnlclass_student.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.bean.AreaCodeBean;
import com.renratra.pnlclass.pnlclass_student.bean.ChildBeanList;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.common.AppDateUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.AppStrUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.CallPhoneUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFile;
import com.renratra.pnlclass.pnlclass_student.other.common.log.AppLogUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.system.ActivityLauncher;
import com.renratra.pnlclass.pnlclass_student.other.common.system.AppUtil;
import com.renratra.pnlclass.pnlclass_student.other.constants.AppConfigConstants;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.other.sdk.push.PushUtils;
import com.renratra.pnlclass.pnlclass_student.other.sdk.sensors.SensorsDataUtil;
import com.renratra.pnlclass.pnlclass_student.other.utils.PasswordCharSequenceStyle;
import com.renratra.pnlclass.pnlclass_student.other.widget.ToastUtils;
import com.renratra.pnlclass.pnlclass_student.presenter.UserPresenter;
import com.renratra.pnlclass.pnlclass_student.view.AceH5Activity;
import com.renratra.pnlclass.pnlclass_student.view.BaseH5Activity;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;
import com.renratra.pnlclass.pnlclass_student.view.class_pld.RankingListActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.MusicH5Activity;
import com.renratra.pnlclass.pnlclass_student.view.home.ParentsCourseActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_music.MusicScoreActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_music.MusicScoreSearchctivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_music.music_book.MusicBookDetailActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_music.music_book.MusicSongDetailActivity;
import com.renratra.pnlclass.pnlclass_student.view.iview.IDialogTwoView;
import com.renratra.pnlclass.pnlclass_student.view.iview.ILoginView;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AreaCodeListActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.LoginFragmentActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.forget_pass.ForgetPassWordStepOneActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.forget_pass.ForgetPassWordStepTwoActivity;
import com.renratra.pnlclass.push.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements ILoginView so login outcomes land in onLoginSuccess and onLoginError; mContentView,
 * used to find every widget, is inherited from the base class.
 */
public class PWLoginFragment extends BaseFragment implements ILoginView {

    /**
     * Consent checkbox; the Next click refuses to log in while it is unchecked and shows a toast
     * instead.
     */
    private CheckBox cb_choice;

    /**
     * A CheckBox used as the password visibility toggle: checked shows the password as plain text.
     */
    private CheckBox img_eye;

    private TextView tvForGet;
    private TextView tvContent;

    private Button btnNext;

    private TextView btnRegister;

    private EditText etPhoneNumber;

    private EditText etPassword;

    private TextView tvAreaCode;
    /**
     * Area name handed to the area-code picker together with the displayed code; it starts as "中国"
     * and is replaced by updateItemStatus.
     */
    private String areaCodeNameForCode = "中国";
    private ImageView clearPhone;
    private ImageView clearCode;

    private UserPresenter userPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void initView() {
        cb_choice = mContentView.findViewById(R.id.cb_choice);
        img_eye = mContentView.findViewById(R.id.img_eye);
        tvForGet = mContentView.findViewById(R.id.tvForGet);
        tvContent = mContentView.findViewById(R.id.tvContent);
        btnNext = mContentView.findViewById(R.id.btnNext);
        btnRegister = mContentView.findViewById(R.id.btnRegister);
        etPhoneNumber = mContentView.findViewById(R.id.etPhoneNumber);
        etPassword = mContentView.findViewById(R.id.etPassword);
        tvAreaCode = mContentView.findViewById(R.id.tvAreaCode);
        clearPhone = mContentView.findViewById(R.id.clearPhone);
        clearCode = mContentView.findViewById(R.id.clearCode);
        // The extra may be absent, so the result can be null, which the following check guards
        // against before prefilling.
        PhoneNumber = getActivity().getIntent().getStringExtra("PhoneNumber");
        if (PhoneNumber != null && !PhoneNumber.equals("")) {
            etPhoneNumber.setText(PhoneNumber);
            // Posting on "getLoginPhone" lets subscribers see a prefilled number the same way they
            // see typed numbers from the phone watcher.
            EventBus.getDefault().post(PhoneNumber,"getLoginPhone");

        }

        img_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(new PasswordCharSequenceStyle());
                }
                // Moves the cursor back to the end of the password after the transformation method
                // is swapped.
                etPassword.setSelection(etPassword.getText().length());
            }
        });

        //隐私和用户条款点击
        tvContent.setText(getString(R.string.agree_policy));
        // Spans are added to this copy of the text, which replaces the plain text set just above
        // once all links are in place.
        SpannableString ss = new SpannableString(getString(R.string.agree_policy));
        //获取文字中的内容并给文字加上点击事件
        String[] strings = {"《" + getString(R.string.privacy_policy) + "》", "《" + getString(R.string.lingoace_terms_of_use) + "》"};
        // Each bracketed title is compiled as a regular expression and every match in the consent
        // text becomes its own clickable span.
        for (int i = 0; i < strings.length; i++) {
            // 定义正则匹配;正则内容为要设置字体颜色的字段
            Matcher matcher = Pattern.compile(strings[i]).matcher(ss);

            // 当文本中有符合正则匹配的内容时，执行While循环
            while (matcher.find()) {
                // 获取匹配内容的开始位置
                final int start = matcher.start();
                // 获取匹配内容的结束位置
                final int end = matcher.end();
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false); // 去掉下划线
                        // Draws the link text in a fixed colour without the default underline.
                        ds.setColor(Color.parseColor("#FF7580E5")); // 设置字体颜色
                    }

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(getActivity(), BaseH5Activity.class);
                        // Which page opens depends only on where the match begins: a span starting
                        // at character offset 8 opens the privacy page, a span starting anywhere
                        // else opens the terms page.
                        if (start == 8) {
                            intent.putExtra("url", "https://www.app-vendor.example/privacy-student0720.html");
                            intent.putExtra("title", getString(R.string.privacy_policy));
                        } else {
                            intent.putExtra("url", "http://www.app-vendor.example/user-agreement-1.0.html");
                            intent.putExtra("title", getString(R.string.lingoace_terms_of_use));
                        }
                        // Both display flags are passed as strings, "0" for isShare and "1" for
                        // isShowShare, as BaseH5Activity receives them here.
                        intent.putExtra("isShare", "0");
                        intent.putExtra("isShowShare", "1");
                        getActivity().startActivity(intent);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // LinkMovementMethod is what routes taps to ClickableSpan.onClick; the transparent
        // highlight stops the tapped link from getting a coloured background.
        tvContent.setHighlightColor(Color.TRANSPARENT);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(ss);


    }

    @Override
    public void bindEvent() {
        tvAreaCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the area-code picker for a result, passing the current code and area name
                // so it can mark the selection; "code" is always "1" from this screen.
                Intent intent = new Intent(getActivity(), AreaCodeListActivity.class);
                intent.putExtra("selected", tvAreaCode.getText().toString());
                intent.putExtra("name", areaCodeNameForCode);
                intent.putExtra("code", "1");
                ActivityLauncher.launcherResult(getActivity(), 10086, intent);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is blocked until the consent box is ticked, even when the button is
                // enabled by the text watchers.
                if (!cb_choice.isChecked()) {
                    showToast(getString(R.string.Review_privacy_policy));
                    return;
                }

                // The click is tracked before validation, so a submit is recorded even when
                // userLogin stops on an empty or invalid field.
                SensorsDataUtil.track("$AppClick", "登录提交", PWLoginFragment.this, "密码登录");


                userLogin(etPhoneNumber, etPassword);
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AceH5Activity.class);
                intent.putExtra("url", AppConfigConstants.REGISTER_URL);
                startActivity(intent);
            }
        });
        tvForGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed number is saved under "user_name" in the config file and also passed
                // trimmed to the first forgotten-password step.
                AppConfigFile.getInstance(getActivity()).saveParams("user_name", etPhoneNumber.getText().toString());
                startActivity(new Intent(getActivity(), ForgetPassWordStepOneActivity.class).
                        setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("PhoneNumber", etPhoneNumber.getText().toString().trim()));
            }
        });


        // Focus is stored in fields because the text watchers need the current focus to decide
        // whether the clear icons show.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pwdFocus = hasFocus;
                pwdDelIv(pwdFocus, pwdSize);
            }
        });

        etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneFocus = hasFocus;
                phoneDelIv(phoneFocus, phoneSize);
            }
        });

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is cached so the focus listener can redraw the clear icon without
                // reading the field again.
                phoneSize = s.length();
                phoneDelIv(phoneFocus, phoneSize);

                // Here the phone is counted by its raw length and the password after trimming; for
                // example phone "138" with password "   " leaves Next disabled.
                if (etPassword.getText().toString().trim().length() > 0 && s.length() > 0) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
                //发送当前输入的手机号
                EventBus.getDefault().post(etPhoneNumber.getText().toString().trim(), "getLoginPhone");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdSize = s.length();
                pwdDelIv(pwdFocus, pwdSize);
                // The mirror rule from the password side: the raw password length and the trimmed
                // phone must both be non-zero.
                if (s.length() > 0 && etPhoneNumber.getText().toString().trim().length() > 0) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the password watcher, which also disables Next and hides this
                // clear icon.
                etPassword.setText("");
                pwdSize = 0;
            }
        });
        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the phone fires its watcher, so an empty number is broadcast on
                // "getLoginPhone" as well.
                etPhoneNumber.setText("");
                phoneSize = 0;
            }
        });
    }

    @Override
    public void loadData() {
        // helpPhoneNumber is filled only when saved user info exists.
        userPresenter = new UserPresenter(this);
        UserBean userBean = UserInfoUtil.getUserInfo(getActivity());
        if (userBean != null){
            // helpPhoneNumber stays null when no user info is saved.
            helpPhoneNumber = userBean.getHelpPhone();
        }
    }

    /**
     * Help line number read from saved user info in loadData.
     */
    private String helpPhoneNumber;

    /**
     * Trimmed credentials from the last userLogin call, set just before the request is sent.
     */
    private String passWord;
    private String userName;
    /**
     * Focus and length state shared by the focus listeners and text watchers to drive the two
     * clear icons.
     */
    private boolean phoneFocus;
    private boolean pwdFocus;
    private int phoneSize = 0;
    private int pwdSize = 0;

    /**
     * Overwritten in initView with the "PhoneNumber" intent extra, which may be null.
     */
    private String PhoneNumber = "";

    /**
     * 用户登录
     *
     * @param phoneNumber
     * @param password
     */
    public void userLogin(EditText phoneNumber, EditText password) {
        // Each check must return true for the login to go on; the first failing check ends the
        // call before any request or progress dialog.
        if (!AppStrUtil.checkIsNull(phoneNumber, R.string.login_failed)) {
            return;
        }

        if (!AppStrUtil.checkIsNull(password, R.string.login_failed)) {
            return;
        }
        // Here the check works the other way: a true result means the password contains Chinese
        // characters and the login stops.
        if (AppStrUtil.checkIsContainChinese(password, "密码不能包含中文")) {
            return;
        }

        passWord = password.getText().toString().trim();
        userName = phoneNumber.getText().toString().trim();
        // The dialog opened here is closed by cancelProgressDialog in the success path and in
        // onLoginError.
        showProgressDialog(getResources().getString(R.string.loading));

        LogUtil.d("登录账号", userName);

        // The two nulls fill the request's optional third and fourth arguments; the callback
        // decides between the step-two screen and the error path.
        UserModel.getInstance().userChildLogin(userName, passWord, null, null, new ResponseCallbackTwo() {
            @Override
            public void onResponseSuccess(ResponseBean responseBean) {
                cancelProgressDialog();
                // A successful response continues to PWLoginStep2Activity with the ChildBeanList
                // under the key "data". With a jumpType, that screen's login success comes back
                // to onLoginSuccess here through "pwLoginSuccess".
                if (responseBean.isSuccess()) {
                    ChildBeanList childBeanList = responseBean.getData(ChildBeanList.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", childBeanList);
                    bundle.putBoolean("fromLogin", true);
                    getBaseActivity().launcher(PWLoginStep2Activity.class, bundle);
                } else {
                    // Both failure paths pass status -10, so errors raised from this method always
                    // end in the plain toast branch of onLoginError.
                    onLoginError(responseBean.getMessage(), -10);

                }
            }

            @Override
            public void onResponseFail(String message) {
                onLoginError(message, -10);
            }
        });
    }


    /**
     * 更新区号
     *
     * @param bean
     */
    @Subscriber(tag = "getLogin")
    public void updateItemStatus(AreaCodeBean.ListBean bean) {
        // Updates the shown code and the name sent back to the picker next time; subscribes to the
        // "getLogin" tag.
        tvAreaCode.setText(bean.getCode());
        areaCodeNameForCode = bean.getName();
    }

    @Subscriber(tag = "pwLoginSuccess")
    public void onStep2LoginSuccess(String jumpType) {
        // The posted jumpType is not read; onLoginSuccess routes by the static
        // LoginFragmentActivity.jumpType instead.
        onLoginSuccess();
    }

    /**
     * 用户登录成功回调
     */
    @Override
    public void onLoginSuccess() {

        // Also reached through the "pwLoginSuccess" event, so it closes any progress dialog before
        // routing.
        cancelProgressDialog();
        UserBean userInfo = UserInfoUtil.getUserInfo(getActivity());
        if (userInfo != null) {

            // Login tracking is sent only when user info has been saved.
            sensorsTrack(userInfo.getUid());
        }
        AppLogUtil.e("===111111111=");
        // Without a jumpType the user goes to HomeActivity in a fresh task, with NEW_TASK and
        // CLEAR_TASK removing the login screens beneath it.
        if (LoginFragmentActivity.jumpType == null) {
            AppLogUtil.e("===2222=");
            Intent i = new Intent(getActivity(), HomeActivity.class);
            i.putExtra("isFirstPassword", userInfo.getIsFirstPassword());
            i.putExtra("index", LoginFragmentActivity.tabIndex);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            AppLogUtil.e("===333333=");
            Bundle bundle = new Bundle();
            // Routes to the screen that requested the login; a few values are remapped, for
            // example "GoMusicSongDetailActivity" opens MusicBookDetailActivity and
            // "IntelligentSpectrumActivity" opens MusicScoreSearchctivity, each still carrying its
            // own jumpType in the bundle.
            switch (LoginFragmentActivity.jumpType) {
                case "MusicScoreActivity":
                    bundle.putString("jumpType", "MusicScoreActivity");
                    getBaseActivity().launcher(MusicScoreActivity.class, bundle);
                    break;
                case "MusicScoreSearchctivity":
                    bundle.putString("jumpType", "MusicScoreSearchctivity");
                    getBaseActivity().launcher(MusicScoreSearchctivity.class, bundle);
                    break;
                case "MusicBookDetailActivity":
                    bundle.putString("jumpType", "MusicBookDetailActivity");
                    getBaseActivity().launcher(MusicBookDetailActivity.class, bundle);
                    break;
                case "GoMusicSongDetailActivity":
                    bundle.putString("jumpType", "GoMusicSongDetailActivity");
                    getBaseActivity().launcher(MusicBookDetailActivity.class, bundle);
                    break;
                case "MusicScoreActivity_photoUp":
                    bundle.putString("jumpType", "MusicScoreActivity_photoUp");
                    getBaseActivity().launcher(MusicScoreActivity.class, bundle);
                    break;
                case "MusicSongDetailActivity":
                    bundle.putString("jumpType", "MusicSongDetailActivity");
                    getBaseActivity().launcher(MusicSongDetailActivity.class, bundle);
                    break;
                case "IntelligentSpectrumActivity":
                    bundle.putString("jumpType", "IntelligentSpectrumActivity");
                    getBaseActivity().launcher(MusicScoreSearchctivity.class, bundle);
                    break;
                case "ParentsCourseActivity":
                    bundle.putString("jumpType", "ParentsCourseActivity");
                    getBaseActivity().launcher(ParentsCourseActivity.class, bundle);
                    break;
                // These tags open nothing here; they post the jumpType on "go_to_home" for a
                // subscriber to act on.
                case "FMH5Detail":
                    EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                    break;
                case "HomeActivity":
                    AppLogUtil.e("===44444=");
                    bundle.putString("isFirstPassword", userInfo.getIsFirstPassword());
                    bundle.putInt("index", LoginFragmentActivity.tabIndex);
                    getBaseActivity().launcher(HomeActivity.class, bundle);
                    break;
                case "RankingListActivity":
                    startActivity(new Intent(getActivity(), RankingListActivity.class));
                    break;
                case "MsgCenterActivity":
                    EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                    break;
                // Posts on "go_to_baseh5" and also opens BaseH5Activity directly with the page
                // address stored in LoginFragmentActivity.url.
                case "BaseH5Activity":
                    EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_baseh5");
                    bundle.putString("jumpType", "BaseH5Activity");
                    bundle.putString("url", LoginFragmentActivity.url);
                    getBaseActivity().launcher(BaseH5Activity.class, bundle);
                    break;
                case "homeMissionCenter":
                    EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                    break;
                case "MusicStarH5Detail":
                    EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                    break;
                case "loginH5":
                    EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                    break;
                case "homeMusicBean":
                    EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                    break;
                case "MusicH5Activity":
                    //设置全局变量域名 名称 跳转类型
                    bundle.putString("domainName", LoginFragmentActivity.domainName);
                    bundle.putString("itemType", LoginFragmentActivity.itemType);
                    bundle.putString("jumpType", "MusicH5Activity");
                    getBaseActivity().launcher(MusicH5Activity.class, bundle);
                    break;
                case "getExperienceActivity":
                    // Opens HomeActivity like the "HomeActivity" case, plus a
                    // "getExperienceActivity" marker in the bundle.
                    bundle.putString("isFirstPassword", userInfo.getIsFirstPassword());
                    bundle.putInt("index", LoginFragmentActivity.tabIndex);
                    bundle.putString("getExperienceActivity", "getExperienceActivity");
                    getBaseActivity().launcher(HomeActivity.class, bundle);
                    break;
            }
        }
        // Runs after every branch, including a jumpType that matches no case, so the login screen
        // closes even if nothing new was opened.
        LoginFragmentActivity.finishActivity(getActivity());
        // 用户登录成功后上报pushId
        PushUtils.reportPushId(getActivity(), 1);

    }

    /**
     * 用户登录失败回调
     *
     * @param msg
     * @param status
     */
    @Override
    public void onLoginError(String msg, int status) {
        cancelProgressDialog();
        // Status 9001 shows a dialog whose confirm button calls the help line; cancelling only
        // closes it.
        if (status == 9001) {
            getBaseActivity().showDialog("网络异常同步失败 请联系客服", "",
                    getString(R.string.cancel), getString(R.string.contact_learning_advisor), new IDialogTwoView() {
                        @Override
                        public void onSure() {
                            CallPhoneUtil.callHelp(getBaseActivity(),false);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        } else if (status == 1095) {
            // Status 1095 moves to the second password step, passing the typed password under
            // "code" with longinType 2 and isDefaultPassword 1.
            Intent intent = new Intent(getActivity(), ForgetPassWordStepTwoActivity.class);
            intent.putExtra("phoneNumber", etPhoneNumber.getText().toString().trim());
            intent.putExtra("code", etPassword.getText().toString());
            intent.putExtra("tvAreaCode", tvAreaCode.getText().toString());
            intent.putExtra("longinType", 2);
            intent.putExtra("isDefaultPassword", 1);
            startActivity(intent);
        } else {
            // Any other status only shows the message as a short toast.
            ToastUtils.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The clear icon shows only when the field has text and has focus; for example 5 characters
     * without focus hide it.
     */
    private void phoneDelIv(boolean focus, int length) {
        if (length > 0 && focus) {
            clearPhone.setVisibility(View.VISIBLE);
        } else {
            clearPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as phoneDelIv, applied to the password field's clear icon.
     */
    private void pwdDelIv(boolean focus, int length) {
        if (length > 0 && focus) {
            clearCode.setVisibility(View.VISIBLE);
        } else {
            clearCode.setVisibility(View.GONE);
        }
    }


    /**
     * Builds one JSON object of user, app and device properties and sends it under the
     * "App_first_login" event.
     */
    private void sensorsTrack(String userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id_mk", userId);
            jsonObject.put("app_version", AppUtil.getVersionName(getActivity()));
            jsonObject.put("OS_type", "Android");
            jsonObject.put("OS_version", AppUtil.getAndroidSDKVersionString());
            jsonObject.put("device_firm", AppUtil.getDeviceBrand());
            jsonObject.put("device_version", AppUtil.getSystemModel());
            jsonObject.put("device_imei", AppUtil.getIMEI(getActivity()));
            jsonObject.put("android_id", AppUtil.getDeviceId(getActivity()));
            jsonObject.put("device_mac", AppUtil.getMac(getActivity()));
            jsonObject.put("channel_var", AppConfigConstants.getChannel_id(AppConfigFile.getInstance(UIApplication.getInstance()).getStrParams("huawei_channel_info")));
            // install_time is the current time in milliseconds at login.
            jsonObject.put("install_time", System.currentTimeMillis());
            jsonObject.put("register_date_time", AppDateUtil.getCurrentDate(AppDateUtil.dateFormatYMDHMS));
            // An empty or null activity source is reported as "无".
            jsonObject.put("assist_channel", TextUtils.isEmpty(LoginFragmentActivity.activitySource) ? "无" : LoginFragmentActivity.activitySource);
            // The saved "App_first_login" flag marks the first login on this install: when it is
            // not yet set it is saved as true and login_type is "登录", and later logins report
            // "非首次登录".
            if (!AppConfigFile.getInstance(getActivity()).getBooleanParams("App_first_login")) {
                AppConfigFile.getInstance(getActivity()).saveParams("App_first_login", true);
                jsonObject.put("login_type", "登录");
            } else {
                jsonObject.put("login_type", "非首次登录");
            }
            SensorsDataUtil.track("App_first_login", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onSetLayoutId() {
        // The layout whose views initView looks up through mContentView.
        return R.layout.fragment_login_pw;
    }

    @Override
    public void afterSetLayoutId() {

    }
}
