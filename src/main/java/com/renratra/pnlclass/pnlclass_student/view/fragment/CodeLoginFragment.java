/*
 * Runs a login screen that signs in with a phone number and an SMS code. It checks the number,
 * requests a code (through a slide captcha first for any area code other than +86), enables the
 * login button once both fields hold text, and passes the number and code to UserPresenter. The
 * outcome arrives in onLoginSuccess or onLoginError, which send the user to password setup, the
 * home screen, or a destination taken from LoginFragmentActivity's static jump fields. The
 * listeners set in bindEvent use views found in initView, and the login and chat paths need the
 * presenter and userBean created in loadData. EventBus subscribers fill in the phone number and
 * the area code from other screens.
 */
package com.renratra.pnlclass.pnlclass_student.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.bean.AreaCodeBean;
import com.renratra.pnlclass.pnlclass_student.bean.DataUuidBean;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.ChatModel;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.common.AppDateUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.AppMd5;
import com.renratra.pnlclass.pnlclass_student.other.common.AppViewUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.CallPhoneUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.CountDownTimerUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFile;
import com.renratra.pnlclass.pnlclass_student.other.common.sms.SMSCodeContent;
import com.renratra.pnlclass.pnlclass_student.other.common.system.ActivityLauncher;
import com.renratra.pnlclass.pnlclass_student.other.common.system.AppUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.system.StringUtil;
import com.renratra.pnlclass.pnlclass_student.other.constants.AppConfigConstants;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.other.sdk.push.PushUtils;
import com.renratra.pnlclass.pnlclass_student.other.sdk.sensors.SensorsDataUtil;
import com.renratra.pnlclass.pnlclass_student.other.widget.dialog.LoginDialog;
import com.renratra.pnlclass.pnlclass_student.other.widget.swipecaptchaview.SwipeCaptchaView;
import com.renratra.pnlclass.pnlclass_student.presenter.UserPresenter;
import com.renratra.pnlclass.pnlclass_student.view.BaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.BaseH5Activity;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;
import com.renratra.pnlclass.pnlclass_student.view.chat.ListViewChatActivity;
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
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.RegisterUserActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.forget_pass.ForgetPassWordStepTwoActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @描述 登录首页
 * @scene 登录
 */
public class CodeLoginFragment extends BaseFragment implements ILoginView, IDialogTwoView {


    private EditText etCode;
    private EditText etPhoneNumber;
    /**
     * Built in initView from the get-code button and 60. The tick and finish callbacks set in
     * bindEvent drive the button's disabled countdown text and its later re-enabling.
     */
    public CountDownTimerUtil countDownTimerUtil;
    private Button tvGetCode;
    private Button btnNext;
    /**
     * 国家前缀
     */
    private TextView tvAreaCode;

    /**
     * Clear icons beside the phone and code fields. phoneDelIv and codeDelIv show each icon only
     * while its field has focus and holds text.
     */
    private ImageView clearPhone;
    private ImageView clearCode;
    /**
     * 电话号码输入框焦点
     */
    private boolean phoneFocus;
    /**
     * 动态密码输入框焦点
     */
    private boolean codeFocus;
    /**
     * 电话号码框的数字长度
     */
    private int phoneSize = 0;
    /**
     * 密码框的数字长度
     */
    private int codeSize = 0;
    /**
     * Consent checkbox. The login button's click stops with a toast while it is unchecked, even
     * when the button is enabled.
     */
    private CheckBox cb_choice;
    private TextView tvAgreement;
    private View layout;
    /**
     * Entry for "no code received". It opens the support chat instead of logging in.
     */
    private LinearLayout serviceMessage;
    private UserPresenter userPresenter;

    /**
     * Display name of the chosen area, sent to the area list as the current pick. It starts as 中国
     * in loadData and follows each getLoginCode event.
     */
    private String areaCodeNameForCode;
    private String PhoneNumber = "";

    public static final int LAUNCH_RESET_PASS = 1001;

    /**
     * Replaced by a fresh empty UserBean, then re-read from storage, in loadData. The support-chat
     * path writes the fetched uuid into it and saves it back.
     */
    private UserBean userBean;

    // 短信验证监听类
    private SMSCodeContent smsContentObserver;
    /**
     * Configured once in initView with this fragment as its IDialogTwoView listener, so onSure and
     * cancel below answer the not-registered prompt.
     */
    private LoginDialog.Builder builder;
    /**
     * The not-registered prompt. userGetCode shows it only when the code request returns 1014.
     */
    private LoginDialog loginDialog;
    /**
     * The last chat uuid returned by getUserUUid. It is set only when the response carries a
     * non-empty value.
     */
    private String userUUid = "";//UUid，获取聊天聊使用

    private String utmSource = "";

    /**
     * A message with what 1 puts the text of msg.obj into the code field, which also fires the
     * code watcher. All other messages get only the base handling. The no-argument constructor
     * ties the handler to the looper of the thread that creates the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                etCode.setText(msg.obj.toString());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_code_login;
    }

    @Override
    public void cancel() {
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Works only after initView, because etPhoneNumber is assigned there. Called earlier, it
     * throws NullPointerException.
     */
    public void putValues(String value){
        etPhoneNumber.setText(value);
    }

    @Override
    public void initView() {
        // Every view used by bindEvent's listeners and by the login callbacks is looked up here,
        // so this must run before those are wired.
        tvAgreement = mContentView.findViewById(R.id.tvAgreement);
        cb_choice = mContentView.findViewById(R.id.cb_choice);
        tvGetCode = mContentView.findViewById(R.id.tvGetCode);
        etPhoneNumber = mContentView.findViewById(R.id.etPhoneNumber);
        tvAreaCode = mContentView.findViewById(R.id.tvAreaCode);
        etCode = mContentView.findViewById(R.id.etCode);
        clearPhone = mContentView.findViewById(R.id.clearPhone);
        clearCode = mContentView.findViewById(R.id.clearCode);
        countDownTimerUtil = new CountDownTimerUtil(tvGetCode, 60);
        layout = mContentView.findViewById(R.id.layout);
        btnNext = mContentView.findViewById(R.id.btnNext);
        serviceMessage = mContentView.findViewById(R.id.out_serviceMessage);
        builder = new LoginDialog.Builder(getActivity());
        loginDialog = builder.create();
        // Gives the builder the prompt text, the two button labels and this fragment, so the
        // confirm button lands in onSure and cancel lands in the empty cancel().
        builder.show("您暂未注册，请立即去注册", "去注册", getString(R.string.cancel), this);
        AppViewUtil.addLayoutListener(layout, btnNext);


    }

    @Override
    public void onSure() {
        // Opens registration with the trimmed phone number under "PhoneNumber".
        // FLAG_ACTIVITY_CLEAR_TOP reuses a registration screen already in the task and removes the
        // screens above it.
        startActivity(new Intent(getActivity(), RegisterUserActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("PhoneNumber", etPhoneNumber.getText().toString().trim()));
    }

    @Subscriber(tag = "getLoginPhone")
    public void GetPhone(String Phone){
        etPhoneNumber.setText(Phone);
    }


    @Override
    public void bindEvent() {
        serviceMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the support chat without logging in: it sets the isYouke mode, reports
                // device info, posts false under homeNewMsg, then asks ChatModel for a uuid tied
                // to this device.
                OkGoUtil.isYouke(true);
                SensorsDataUtil.track("$AppClick", "未收到验证码", CodeLoginFragment.this, "验证码登录");
                UserModel.getInstance().sendDeviceInfo(false);
                EventBus.getDefault().post(false, "homeNewMsg");
                ChatModel.getInstance().getUserUUid(false, UserModel.getInstance().getDeviceInfo(), new DataResponseCallback<DataUuidBean>() {
                            @Override
                            public void onResponseSuccess(DataUuidBean o) {
                                // A null response or a missing or empty uuid ends the callback
                                // silently, with no chat screen and no message.
                                if (o == null || o.getUuid() == null || o.getUuid().equals("")) {
                                    return;
                                }
                                // The uuid is kept in the field and in userBean and saved through
                                // UserInfoUtil before the chat screen opens. userBean must already
                                // exist from loadData, or this line throws.
                                userUUid = o.getUuid();
                                userBean.setUuid(userUUid);
                                UserInfoUtil.saveUserInfo(mContext, userBean);
                                if (!TextUtils.isEmpty(userBean.getUuid())) {
                                    BaseActivity.launcher(mContext, ListViewChatActivity.class);
                                } else {
                                    mContext.showDialogToast("获取聊天信息失败,请重启应用或联系客服");
                                }
                            }

                            @Override
                            public void onResponseFail(String error) {
                                // A failed uuid request shows the error text in a dialog toast,
                                // and the chat does not open.
                                mContext.showDialogToast(error);
                            }
                        }
                );
            }
        });
        tvAreaCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AreaCodeListActivity.class);
                // Passes the shown area code and its name so the list can mark the current
                // selection.
                intent.putExtra("selected", tvAreaCode.getText().toString());
                intent.putExtra("name", areaCodeNameForCode);
                intent.putExtra("code", "2");
                // Request code 10086 identifies this launch. The chosen area also comes back
                // through the getLoginCode subscriber, which updates both the code text and
                // areaCodeNameForCode.
                ActivityLauncher.launcherResult(getActivity(), 10086, intent);
            }
        });
        countDownTimerUtil.setOnCountDownTick(new CountDownTimerUtil.OnCountDownTick() {
            @Override
            public void tick(int time) {
                // Each tick disables the button again and shows the remaining count followed by
                // "s重新获取". The button cannot be pressed until finish restores it.
                tvGetCode.setEnabled(false);
                tvGetCode.setText(time + "s重新获取");
            }
        });

        countDownTimerUtil.setOnCountDownFinish(new CountDownTimerUtil.OnCountDownFinish() {
            @Override
            public void finish() {
                // Restores both enabled and clickable, because userGetCode cleared clickable when
                // the request went out.
                tvGetCode.setEnabled(true);
                tvGetCode.setText("重新获取");
                tvGetCode.setClickable(true);
            }
        });
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts every tap, including taps that the checks below reject.
                getcode_time++;
                String phoneNumber = etPhoneNumber.getText().toString().trim();
                // The MD5 of the typed number is tracked before any validation, so an empty or
                // malformed number is still reported.
                try {
                    JSONObject jobject = new JSONObject();
                    jobject.put("phone_Number", AppMd5.MD5(phoneNumber));
                    SensorsDataUtil.track("codeRecieve", jobject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (StringUtil.isEmpty(phoneNumber)) {
                    Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The check depends on the area code text. "+86" with the 10 digits "1380013800"
                // shows the error toast, while 11 digits request the code directly with no
                // captcha. Any other area code accepts 4 to 16 characters, for example "+65" with
                // the 8-character "91234567", and then requires the slide captcha, whose success
                // calls userGetCode.
                if ("+86".equals(tvAreaCode.getText().toString())) {
                    if (phoneNumber.length() != 11) {
                        //校验手机号码
                        Toast.makeText(getActivity(), getString(R.string.Phone_number_incorrect), Toast.LENGTH_SHORT).show();
                    } else {
                        userGetCode();
                    }
                } else if (phoneNumber.length() < 4 || phoneNumber.length() > 16) {
                    //校验手机号码
                    Toast.makeText(getActivity(), "请输入4-16位手机号", Toast.LENGTH_SHORT).show();
                } else {
                    showImgCode();

                }
            }
        });

        etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is cached so the text watcher can decide the icon's visibility without
                // asking the view.
                phoneFocus = hasFocus;
                phoneDelIv(phoneFocus, phoneSize);
            }
        });

        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                codeFocus = hasFocus;
                codeDelIv(codeFocus, codeSize);
            }
        });
        //编辑框监听
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is cached so the focus listener can use it.
                phoneSize = s.length();
                phoneDelIv(phoneFocus, phoneSize);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button state is recomputed after every edit to the phone field.
                isBtnGetFocus();
            }
        });

        //编辑框监听
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As for the phone field, the code clear icon shows only when the field is
                // focused and non-empty.
                codeSize = s.length();
                codeDelIv(codeFocus, codeSize);
            }

            @Override
            public void afterTextChanged(Editable s) {
                isBtnGetFocus();
            }
        });

        clearCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") also fires the code watcher, which sets codeSize to 0 and hides the
                // icon. The explicit reset and disable reach the same state right away.
                etCode.setText("");
                codeSize = 0;
                btnNext.setEnabled(false);
            }
        });

        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the code clear above: the watcher runs as well, leaving phoneSize at 0,
                // the icon hidden and the button disabled.
                etPhoneNumber.setText("");
                phoneSize = 0;
                btnNext.setEnabled(false);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent is checked only at click time, because isBtnGetFocus enables the button
                // without looking at the checkbox.
                if (!cb_choice.isChecked()) {
                    showToast(getString(R.string.Review_privacy_policy));
                    return;
                }
                SensorsDataUtil.track("$AppClick", "登录提交", CodeLoginFragment.this, "验证码登录");
                showProgressDialog(getResources().getString(R.string.loading));
                // 登录按钮
                userLogin();
            }
        });

        cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-runs the button check when consent changes, but that check depends only on
                // the two text fields.
                isBtnGetFocus();
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement in the web screen with a title, and share flags passed
                // as the strings "0" and "1".
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://www.agreement.example/user-agreement-1.0.html");
                bundle.putString("title", getString(R.string.lingoace_terms_of_use));
                bundle.putString("isShare", "0");
                bundle.putString("isShowShare", "1");
                getBaseActivity().launcher(BaseH5Activity.class, bundle);
            }
        });
    }

    /**
     * 判断登录按钮是否可以获取焦点
     */
    private void isBtnGetFocus() {
        // Both trimmed fields must be non-empty; for example, a full phone number with a code of "
        // " leaves the button disabled. Length and format are not checked here.
        if (etPhoneNumber.getText().toString().trim().length() > 0 && etCode.getText().toString().trim().length() > 0) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    /**
     * 获取验证码
     */
    private void userGetCode() {
        // Clearing clickable blocks a second request while this one is pending. enabled stays as
        // it is until the countdown ticks take over.
        showProgressDialog(getString(R.string.loading));
        tvGetCode.setClickable(false);
        String phone_Number = etPhoneNumber.getText().toString().trim();
        String areaCode = tvAreaCode.getText().toString().trim();
        // The area code is sent exactly as displayed, trimmed, for example "+86".
        UserModel.getInstance().userGetCode(phone_Number, 3,
                areaCode, new ResponseCallbackTwo() {
                    @Override
                    public void onResponseSuccess(ResponseBean response) {
                        cancelProgressDialog();
                        // Success needs both isSuccess and code 200. The countdown then starts,
                        // and the button stays unclickable until finish.
                        if (response.isSuccess()) {
                            if (response.getCode() == 200) {
                                Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
                                countDownTimerUtil.startCountDown();
                                return;
                            }
                        }
                        // Any other response makes the button tappable again. Code 1014 shows the
                        // not-registered prompt; other codes toast the server message, and the ""
                        // prefix turns a null message into the text "null".
                        tvGetCode.setClickable(true);
                        if (response.getCode() == 1014) {
                            loginDialog.show();
                        } else
                            Toast.makeText(getActivity(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponseFail(String errorMsg) {
                        // A transport failure toasts the error, makes the button tappable again
                        // and closes the progress dialog.
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                        tvGetCode.setClickable(true);
                        cancelProgressDialog();
                    }
                });

    }


    @Override
    public void afterSetLayoutId() {

    }

    @Override
    public void loadData() {
        // Marks the user as not logged in and overwrites the stored user info with an empty
        // UserBean. Any earlier session's user data is cleared each time this runs.
        AppConfigFile.getInstance(getActivity()).saveParams("user_logined", false);
        // The presenter gets this fragment as its view. userLogin calls it, so loadData must have
        // run first.
        userPresenter = new UserPresenter(this);
        areaCodeNameForCode = "中国";
        userBean = new UserBean();
        UserInfoUtil.saveUserInfo(getActivity(), userBean);
        // userBean becomes the copy read back from storage, not the object just saved. The chat
        // path writes its uuid into this copy.
        userBean = UserInfoUtil.getUserInfo(mContext);
    }

    @Override
    public void onLoginSuccess() {
        // Closes the progress dialog first. If no user info is stored at this point, nothing else
        // happens.
        cancelProgressDialog();
        UserBean userInfo = UserInfoUtil.getUserInfo(getActivity());
        if (null != userInfo) {
            sensorsTrack(userInfo.getUid());
            String userName = etPhoneNumber.getText().toString().trim();
            String password = etCode.getText().toString().trim();
            // A new user (isNewUser 1) goes to the password-setting screen with isDefaultPassword
            // 5. On this branch the login screen is not finished.
            if (userInfo.getIsNewUser() == 1) {//验证码登录，需要强制设置密码
                Intent intent = new Intent(getActivity(), ForgetPassWordStepTwoActivity.class);
                intent.putExtra("isDefaultPassword", 5);
                startActivity(intent);

            } else {
                // With no jumpType, home opens with NEW_TASK and CLEAR_TASK, which clears the
                // task's back stack; "index" passes the stored tab. The null check also keeps the
                // string switch below from throwing NullPointerException.
                if (LoginFragmentActivity.jumpType == null) {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.putExtra("isFirstPassword", userInfo.getIsFirstPassword());
                    intent.putExtra("index", LoginFragmentActivity.tabIndex);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {

                    Bundle bundle = new Bundle();

                    // Each case either launches a screen with a bundle whose jumpType names the
                    // case, or posts the jumpType under an EventBus tag. A value that matches no
                    // case launches nothing, and the login screen still finishes.
                    switch (LoginFragmentActivity.jumpType) {

                        case "RankingListActivity":
                            startActivity(new Intent(getActivity(), RankingListActivity.class));
                            break;
                        case "BaseH5Activity":

                            // Posts under go_to_baseh5 and also opens the web screen with the
                            // stored url.
                            EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_baseh5");
                            bundle.putString("jumpType", "BaseH5Activity");
                            bundle.putString("url", LoginFragmentActivity.url);
                            getBaseActivity().launcher(BaseH5Activity.class, bundle);
                            break;
                        case  "getExperienceActivity":
                            // Opens home with the tab index, a marker key named after the case,
                            // and the first-password flag.
                            bundle.putInt("index", LoginFragmentActivity.tabIndex);
                            bundle.putString("getExperienceActivity", "getExperienceActivity");
                            bundle.putString("isFirstPassword", userInfo.getIsFirstPassword());
                            getBaseActivity().launcher(HomeActivity.class, bundle);
                            break;

                        case "HomeActivity":
                            bundle.putInt("index", LoginFragmentActivity.tabIndex);
                            bundle.putString("isFirstPassword", userInfo.getIsFirstPassword());
                            getBaseActivity().launcher(HomeActivity.class, bundle);

                            break;
                        case "MusicH5Activity":

                            bundle.putString("domainName", LoginFragmentActivity.domainName);
                            bundle.putString("jumpType", "MusicH5Activity");
                            bundle.putString("itemType", LoginFragmentActivity.itemType);

                            getBaseActivity().launcher(MusicH5Activity.class, bundle);
                            break;
                        case "MusicSongDetailActivity":

                            bundle.putString("jumpType", "MusicSongDetailActivity");
                            getBaseActivity().launcher(MusicSongDetailActivity.class, bundle);
                            break;
                        case "MusicBookDetailActivity":

                            bundle.putString("jumpType", "MusicBookDetailActivity");
                            getBaseActivity().launcher(MusicBookDetailActivity.class, bundle);
                            break;
                        // Opens the book detail screen, as MusicBookDetailActivity does. Only the
                        // jumpType value differs.
                        case "GoMusicSongDetailActivity":

                            bundle.putString("jumpType", "GoMusicSongDetailActivity");
                            getBaseActivity().launcher(MusicBookDetailActivity.class, bundle);
                            break;
                        // This case and the next open the same search screen, told apart only by
                        // jumpType. The two MusicScoreActivity cases below work the same way.
                        case "IntelligentSpectrumActivity":

                            bundle.putString("jumpType", "IntelligentSpectrumActivity");
                            getBaseActivity().launcher(MusicScoreSearchctivity.class, bundle);
                            break;
                        case "MusicScoreSearchctivity":

                            bundle.putString("jumpType", "MusicScoreSearchctivity");
                            getBaseActivity().launcher(MusicScoreSearchctivity.class, bundle);
                            break;
                        case "ParentsCourseActivity":

                            bundle.putString("jumpType", "ParentsCourseActivity");
                            getBaseActivity().launcher(ParentsCourseActivity.class, bundle);
                            break;
                        case "MusicScoreActivity":

                            bundle.putString("jumpType", "MusicScoreActivity");
                            getBaseActivity().launcher(MusicScoreActivity.class, bundle);
                            break;
                        case "MusicScoreActivity_photoUp":

                            bundle.putString("jumpType", "MusicScoreActivity_photoUp");
                            getBaseActivity().launcher(MusicScoreActivity.class, bundle);
                            break;

                        // This case and the five after it launch nothing here. They post the
                        // jumpType under go_to_home for a subscriber to handle.
                        case "MusicStarH5Detail":

                            EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                            break;

                        case "FMH5Detail":

                            EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                            break;
                        case "MsgCenterActivity":

                            EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                            break;
                        case "loginH5":

                            EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                            break;
                        case "homeMusicBean":

                            EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                            break;

                        case "homeMissionCenter":

                            EventBus.getDefault().post(LoginFragmentActivity.jumpType, "go_to_home");
                            break;

                    }


                }

                // Runs after the launch or post above, for every jumpType, including null and
                // unmatched values.
                LoginFragmentActivity.finishActivity(getActivity());
            }

            // The push id is reported with 1 for every stored user, new or returning.
            PushUtils.reportPushId(getActivity(), 1);
        }
    }

    @Override
    public void onLoginError(String errMsg, int code) {
        // Closes the progress dialog before every branch.
        cancelProgressDialog();

        // Code 9001 opens a two-button dialog. Its second button calls the help line through
        // CallPhoneUtil, and cancel does nothing.
        if (code == 9001) {

            getBaseActivity().showDialog("网络异常同步失败 请联系客服", "",
                    getString(R.string.cancel), getString(R.string.contact_learning_advisor),
                    new IDialogTwoView() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void onSure() {
                            CallPhoneUtil.callHelp(getBaseActivity(), false);

                        }
                    });

        } else if (code == 1095) {

            // Code 1095 opens the password-setting screen with the trimmed phone number, the
            // untrimmed code, the area code, isDefaultPassword 1 and longinType 3.
            Intent intent = new Intent(getActivity(), ForgetPassWordStepTwoActivity.class);
            intent.putExtra("phoneNumber", etPhoneNumber.getText().toString().trim());
            intent.putExtra("code", etCode.getText().toString());
            intent.putExtra("tvAreaCode", tvAreaCode.getText().toString());
            intent.putExtra("isDefaultPassword", 1);
            intent.putExtra("longinType", 3);
            startActivity(intent);

        } else {

            // Any other code only toasts the message.
            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();

        }

    }

    @Subscriber(tag = "getLoginCode")
    public void updateItemStatus(AreaCodeBean.ListBean bean) {
        // The area list's choice arrives under getLoginCode. Both the code text and the name
        // change, so the next list launch marks this pick.
        tvAreaCode.setText(bean.getCode());
        areaCodeNameForCode = bean.getName();
    }

    /**
     * Incremented on every get-code tap in bindEvent.
     */
    private int getcode_time = 0;

    /**
     * Failed captcha matches in the open dialog. It is reset when a dialog opens and after each
     * regeneration.
     */
    int failedNum = 0;

    /**
     * 图片验证码对话框
     */
    private void showImgCode() {
        final View view = View.inflate(getActivity(), R.layout.dialog_img_code, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).setView(view).create();
        // Not cancelable, so back and outside taps do nothing. Only the exit button or a
        // successful match closes it.
        dialog.setCancelable(false);
        failedNum = 0;
        dialog.show();
        SwipeCaptchaView swipeCaptchaView = view.findViewById(R.id.swipeCaptchaView);
        // Each dialog starts from the same bundled image.
        swipeCaptchaView.setImageResource(R.mipmap.ic_img_code_1);
        final SeekBar dragBar = view.findViewById(R.id.dragBar);
        ImageView btnExit = view.findViewById(R.id.btnExit);
        final RelativeLayout seekBarRl = view.findViewById(R.id.seekBarRl);
        final ImageView ivTrue = view.findViewById(R.id.ivTrue);
        final TextView tvHint = view.findViewById(R.id.tvHint);
        swipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                // A match locks and hides the drag bar and shows the tick on a green background.
                // The dialog closes and the code request runs 500 ms later, on a new Handler bound
                // to the current thread.
                dragBar.setEnabled(false);
                tvHint.setVisibility(View.GONE);
                dragBar.setVisibility(View.GONE);
                seekBarRl.setBackgroundResource(R.drawable.bg_green_little_angle);
                ivTrue.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        userGetCode();
                    }
                }, 500);
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                // Every failure puts the piece and the bar back to 0. Each third failure also
                // builds a new captcha and resets the count: failures 1 and 2 reuse the puzzle,
                // and failure 3 regenerates it.
                failedNum++;
                if (failedNum >= 3) {
                    swipeCaptchaView.createCaptcha();
                    failedNum = 0;
                }
                swipeCaptchaView.resetCaptcha();
                dragBar.setProgress(0);
            }
        });
        dragBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Bar progress is passed straight through as the captcha's swipe value.
                swipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The maximum is read when a drag starts, so the bar's range equals the captcha's.
                // For example, if getMaxSwipeValue returns 300, a full drag gives progress 300.
                dragBar.setMax(swipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The match is checked only on release, not while dragging.
                swipeCaptchaView.matchCaptcha();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    public void userLogin() {
        // Needs the presenter from loadData. It passes the trimmed phone number and code, login
        // type 1, the area code as displayed, and an empty last argument.
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        showProgressDialog(getResources().getString(R.string.loading));
        userPresenter.userLogin(getActivity(), phoneNumber, code, 1, tvAreaCode.getText().toString(), "");
    }

    /**
     * Called from both the focus listener and the text watcher with cached values, so a change in
     * either one updates the icon.
     */
    private void phoneDelIv(boolean isFocus, int size) {
        if (size > 0 && isFocus) {
            //绑定手机框输入文字时显示删除按钮
            clearPhone.setVisibility(View.VISIBLE);
        } else {
            //输入长度为0和失去焦点时不显示按钮
            clearPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Same as phoneDelIv, for the code field's icon.
     */
    private void codeDelIv(boolean isFocus, int size) {
        if (size > 0 && isFocus) {
            //密码框输入文字时显示删除按钮
            clearCode.setVisibility(View.VISIBLE);
        } else {
            //输入长度为0和失去焦点时不显示按钮
            clearCode.setVisibility(View.GONE);
        }
    }


    /**
     * 登录事件上报
     *
     * @param userId
     */
    private void sensorsTrack(String userId) {
        // Collects user, app, device and channel properties. Any exception, including one from a
        // device lookup, is printed and swallowed, so login continues without the event.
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
            // The channel comes from a string stored in AppConfigFile, mapped by
            // AppConfigConstants.
            jsonObject.put("channel_var", AppConfigConstants.getChannel_id(AppConfigFile.getInstance(UIApplication.getInstance()).getStrParams("huawei_channel_info")));
            // Holds the current time in milliseconds at this login.
            jsonObject.put("install_time", System.currentTimeMillis());
            jsonObject.put("register_date_time", AppDateUtil.getCurrentDate(AppDateUtil.dateFormatYMDHMS));
            // Falls back to "无" when activitySource is null or empty.
            jsonObject.put("assist_channel", TextUtils.isEmpty(LoginFragmentActivity.activitySource) ? "无" : LoginFragmentActivity.activitySource);
            // While the stored flag reads false, the flag is saved as true and the event is tagged
            // "登录". Every later call on this install is tagged "非首次登录".
            if (!AppConfigFile.getInstance(getActivity()).getBooleanParams("App_first_login")) {
                AppConfigFile.getInstance(getActivity()).saveParams("App_first_login", true);
                jsonObject.put("login_type", "登录");
            } else {
                jsonObject.put("login_type", "非首次登录");
            }
            // The same event name is sent for first and later logins; only login_type tells them
            // apart.
            SensorsDataUtil.track("App_first_login", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sensorsSetUserInfo(UserBean userInfo) {
        //设置用户属性
        SensorsDataUtil.profileSetOnce("register_date_time", AppDateUtil.getCurrentDate(AppDateUtil.dateFormatYMDHMS));
        SensorsDataUtil.profileSetOnce("register_source", "APP");
        SensorsDataUtil.profileSetOnce("register_channel", "官方");
        SensorsDataUtil.profileSet("user_life_Cycle", "已注册");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when an observer was set, then clears the field so a second pass does
        // not try again.
        if (smsContentObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
            smsContentObserver = null;
        }
    }

}
