/*
 * Adds app-wide behavior to every screen built on BaseActivity. While a screen is resumed, it
 * listens for connectivity changes and passes "yes" or "no" to AppModel's no-network dialog.
 * teacherCalling looks up today's class list to find a class's type and enter its room. Two
 * EventBus handlers recreate the screen on a language change and sign out to the login screen when
 * the account is logged out elsewhere.
 */
package com.renratra.pnlclass.pnlclass_student.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.StudentModel;
import com.renratra.pnlclass.pnlclass_student.model.pre_classroom.AppModel;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFile;
import com.renratra.pnlclass.pnlclass_student.other.common.log.AppLogUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.system.AppUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallback;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AceLoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.Subscriber;

/**
 * 应用界面基类：上课提醒进教室、切换语言、被踢下线、网络变化提示
 */
public abstract class AppBaseActivity extends BaseActivity {

    /** 网络变化：断网时 "no" 弹无网络框，恢复时关闭它 */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The network state is checked again on every broadcast rather than read from the
            // intent.
            AppModel.getInstance(AppBaseActivity.this).showNoNetWorkDialog(
                    AppUtil.isNetworkAvailable(context) ? "yes" : "no", AppBaseActivity.this);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means only the resumed screen reacts, so
        // each change raises one dialog rather than one per open screen. Because this broadcast is
        // sticky, registering also delivers it at once, so every resume checks the network.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        // The receiver is unregistered before super.onPause, mirroring the register in onResume.
        unregisterReceiver(netReceiver);
        super.onPause();
    }

    /**
     * 点击上课提醒进入教室。通知只带课程 id，课程类型从当天的课表里查。
     */
    public void teacherCalling(final String classId) {
        // The date comes from the device clock and the default time zone. Only the number format
        // is fixed by the Locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        StudentModel.getInstance().getClassList(today, new ResponseCallback() {
            @Override
            public void onResponseSuccess(ResponseBean response) {
                // Data that is not a JSON array is treated like an empty list and only logged.
                if (response.getData() instanceof JSONArray) {
                    JSONArray classes = (JSONArray) response.getData();
                    for (int i = 0; i < classes.size(); i++) {
                        JSONObject item = classes.getJSONObject(i);
                        // The first class with an equal classId is used. A null classId never
                        // matches and falls through to the log line.
                        if (classId != null && classId.equals(item.getString("classId"))) {
                            // getIntValue gives 0 when classType is missing.
                            AppModel.getInstance(AppBaseActivity.this).studentEnterRoom(classId, item.getIntValue("classType"), AppBaseActivity.this);
                            return;
                        }
                    }
                }
                AppLogUtil.i("上课提醒的课程不在今天的课表里:" + classId);
            }

            @Override
            public void onResponseFail(String msg) {
                // A failed request shows the message as a centered toast and does not enter the
                // room.
                showDialogToast(msg);
            }
        });
    }

    @Subscriber(tag = "change_language")
    public void changeLanguage(String s) {
        // recreate rebuilds the screen, so its resources load again under the new language.
        recreate();
    }

    /**
     * 账号在别处登录：退出登录回到登录页。已被其他界面处理过（无用户信息）则不再处理。
     */
    @Subscriber(tag = "jusTalk_log_out")
    public void jusTalkLogOut(String s) {
        // Every registered screen receives this event, and the first one clears the user info.
        // This check therefore keeps the login screen from being started more than once.
        if (UserInfoUtil.getUserInfo(this) == null) {
            return;
        }
        AppConfigFile.getInstance(this).saveParams("user_logined", false);
        UserInfoUtil.clearUserInfo(this);
        OkGoUtil.initHeader();
        // CLEAR_TASK with NEW_TASK removes all screens in the task, so back cannot return to a
        // signed-in screen.
        startActivity(new Intent(this, AceLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
