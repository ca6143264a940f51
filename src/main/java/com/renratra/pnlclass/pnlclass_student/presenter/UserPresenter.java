/*
 * Connects the login, registration and settings screens to UserModel, and returns each result
 * either through the ILoginView given to the constructor or through a callback supplied by the
 * caller. Both login paths handle a successful response in the same order. They first save the
 * returned user info, then call OkGoUtil.initHeader, then set the "user_logined" flag, and only
 * then call onLoginSuccess. The other methods pass their arguments straight to UserModel, at most
 * turning its callback into IBaseView calls. userLogin and userChildLogin2 report through
 * iLoginView, so they must be called on an instance built with the one-argument constructor.
 */
package com.renratra.pnlclass.pnlclass_student.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.common.AppMd5;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFile;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseTwoCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.other.sdk.sensors.SensorsDataUtil;
import com.renratra.pnlclass.pnlclass_student.other.utils.LanguageUtil;
import com.renratra.pnlclass.pnlclass_student.presenter.ipresenter.ILoginPresenter;
import com.renratra.pnlclass.pnlclass_student.view.iview.IBaseView;
import com.renratra.pnlclass.pnlclass_student.view.iview.ILoginView;

import java.util.HashMap;

public class UserPresenter implements ILoginPresenter {

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null, which
     * suits only the methods that don't use it.
     */
    private ILoginView iLoginView;

    public UserPresenter(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    public UserPresenter() {

    }

    @Override
    public void userLogin(final Context context, final String userName, final String passWord, int appClient, String jpush, String 验证码) {
        // userLogin, userChildLogin2 and register call OkGoUtil.isYouke(false) before their
        // request; validateCode, getAppVersion, SetPadApp and settingScore don't.
        OkGoUtil.isYouke(false);
        UserModel.getInstance().userLogin(userName, passWord, appClient, jpush, 验证码,  new ResponseCallbackTwo() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                // A response can arrive and still be refused by the server; in that case the
                // server's own message and code go to onLoginError.
                if (bean.isSuccess()) {
                    UserBean userBean = bean.getData(UserBean.class);
                    // saveUserInfo runs before the null check, and initHeader runs only after the
                    // user info has been saved.
                    UserInfoUtil.saveUserInfo(context, userBean);
                    if(userBean!=null){
                        String recommendPrize = userBean.getRecommendPrize();
                        // recommendPrize is stored only when it is non-empty, so an empty or null
                        // value leaves any earlier "recommendPrizeH5Key" entry unchanged.
                        if(!TextUtils.isEmpty(recommendPrize)){
                            AppConfigFileImpl.saveParams(context,"recommendPrizeH5Key",recommendPrize);
                        }
                    }
                    OkGoUtil.initHeader();
                    if(userBean!=null) SensorsDataUtil.login(userBean.getUid());//神策添加登录uid

                    AppConfigFile.getInstance(context).saveParams("user_logined", true);
                    // Stores the login name and an MD5 hash of the password; userChildLogin2 has
                    // no password and skips this step.
                    saveDeviceInfo(context, userName, passWord);
                    iLoginView.onLoginSuccess();
                } else {
                    iLoginView.onLoginError(bean.getMessage(),bean.getCode());
                }
            }

            @Override
            public void onResponseFail(String message) {
                // A transport failure carries only a message, so the view receives the fixed code
                // -10 where a server code would go.
                iLoginView.onLoginError(message,-10);
            }
        });
    }

    /**
     * Second login step using openId and s. Unlike userLogin, it applies the user's language and
     * saves no credentials, recommendPrize or analytics login.
     */
    public void userChildLogin2(final Context context, final String openId, final String s) {
        OkGoUtil.isYouke(false);
        UserModel.getInstance().userLoginStep2(openId,s,  new ResponseCallbackTwo() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                if (bean.isSuccess()) {
                    UserBean userBean = bean.getData(UserBean.class);
                    UserInfoUtil.saveUserInfo(context, userBean);
                    String lang = userBean == null ? null : userBean.getLang();
                    // "en" selects locale 1 and any other value selects 0, so "zh" gives 0; a
                    // missing bean or a null lang leaves the locale unchanged.
                    if(lang != null) LanguageUtil.updateApplicationLocale(context,lang.equals("en") ? 1 : 0);
                    OkGoUtil.initHeader();
                    AppConfigFile.getInstance(context).saveParams("user_logined", true);
                    iLoginView.onLoginSuccess();
                } else {
                    iLoginView.onLoginError(bean.getMessage(),bean.getCode());
                }
            }

            @Override
            public void onResponseFail(String message) {
                iLoginView.onLoginError(message,-10);
            }
        });

    }

    public void register(String mobile, String code, String verify_code, String password, int account_type, String role, String region, String floor_type, ResponseCallbackTwo responseCallback) {
        OkGoUtil.isYouke(false);
        // Nothing is saved here; the response goes straight to the caller's callback.
        UserModel.getInstance().register(mobile, code, verify_code, password, account_type, role, region, floor_type, responseCallback);
    }

    public void validateCode(String mobile, String verify_code, int account_type, String role, DataResponseTwoCallback dataResponseCallback) {
        UserModel.getInstance().validateCode(mobile, verify_code, account_type, role, dataResponseCallback);
    }

    /**
     * 保存用户登录数据（密码只存 MD5）
     *
     * @param context
     * @param userName
     * @param passWord
     */
    public void saveDeviceInfo(Context context, String userName, String passWord) {
        // getInstance is fetched for each write; the password is kept only as its MD5 digest,
        // never as plain text.
        AppConfigFile.getInstance(context).saveParams("user_name", userName);
        AppConfigFile.getInstance(context).saveParams("user_password", AppMd5.MD5(passWord));
    }

    /**
     * 获取APP最新版本
     *
     * @param map
     * @param loadMoreListCallback
     */
    public void getAppVersion(HashMap map, DataResponseTwoCallback loadMoreListCallback) {
        UserModel.getInstance().getAppVersion(map, loadMoreListCallback);
    }

    /**
     * 是否是Pad
     *
     * @param isPad
     */
    public void SetPadApp(int isPad, final IBaseView<String> iBaseView) {
        // Turns the string callback into IBaseView calls: success passes the response string to
        // succeed, and failure passes its message to error.
        UserModel.getInstance().SetAppPad(isPad, new DataResponseCallback<String>() {
            @Override
            public void onResponseSuccess(String s) {
                iBaseView.succeed(s);
            }

            @Override
            public void onResponseFail(String message) {
                iBaseView.error(message);
            }
        });
    }

    /**
     * 提交分数设置
     *
     * @param stage
     * @param code
     */
    public void settingScore(int stage, final String code, final IBaseView<String> iBaseView) {
        // Same adaptation as SetPadApp; code is passed through unchanged to the model.
        UserModel.getInstance().settingScore(stage, code, new DataResponseCallback<String>() {
            @Override
            public void onResponseSuccess(String s) {
                iBaseView.succeed(s);
            }

            @Override
            public void onResponseFail(String message) {
                iBaseView.error(message);
            }
        });
    }
}
