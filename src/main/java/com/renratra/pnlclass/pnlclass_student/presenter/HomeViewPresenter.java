/*
 * Decides whether the home screen may stay open. Users with no stored user info go straight to the
 * login screen. Otherwise the server is asked through UserModel whether the token has expired. On
 * a true answer the saved login state is cleared before going to login. goLogin starts the login
 * screen in a fresh task and closes the home screen.
 */
package com.renratra.pnlclass.pnlclass_student.presenter;

import android.content.Intent;

import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFile;
import com.renratra.pnlclass.pnlclass_student.other.common.log.AppLogUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AceLoginActivity;

/**
 * 首页: 检查登录状态
 */
public class HomeViewPresenter {
    private final HomeActivity homeActivity;

    public HomeViewPresenter(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * 未登录去登录页；已登录则向服务器检查 token，过期则清除用户信息并去登录页
     */
    public void checkUserLoginState() {
        if (UserInfoUtil.getUserInfo(homeActivity) == null) {
            goLogin();
            return;
        }
        UserModel.getInstance().checkJwtExpired(new DataResponseCallback<Boolean>() {
            @Override
            public void onResponseSuccess(Boolean expired) {
                // Only an explicit true logs the user out. A false or null answer keeps the user
                // on the home screen.
                if (Boolean.TRUE.equals(expired)) {
                    // The saved login flag and the user info are cleared, and OkGoUtil.initHeader
                    // runs, all before leaving. The login screen therefore starts from a
                    // signed-out state.
                    AppConfigFile.getInstance(homeActivity).saveParams("user_logined", false);
                    UserInfoUtil.clearUserInfo(homeActivity);
                    OkGoUtil.initHeader();
                    goLogin();
                }
            }

            @Override
            public void onResponseFail(String msg) {
                // A failed check is only logged, and the user stays on the home screen.
                AppLogUtil.i("checkJwtExpired failed: " + msg);
            }
        });
    }

    private void goLogin() {
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so pressing back
        // from login cannot return to a signed-in screen.
        homeActivity.startActivity(new Intent(homeActivity, AceLoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        homeActivity.finish();
    }
}
