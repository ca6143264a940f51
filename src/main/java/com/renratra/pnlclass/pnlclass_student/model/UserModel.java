/*
 * Sends each user-account and device request as one POST through OkGoUtil, taking the endpoint
 * from UrlConstants and building the form with the private params helper from alternating
 * key/value arguments. Callers get the shared instance from getInstance and pass a callback, and
 * its declared type selects which OkGoUtil.post overload runs. Several endpoints send no body and
 * pass a null map. getDeviceInfo builds a device map that sendDeviceInfo extends with the login
 * flag and posts with no callback. The lazily created singleton is the only state kept between
 * calls.
 */
package com.renratra.pnlclass.pnlclass_student.model;

import android.os.Build;

import com.renratra.pnlclass.pnlclass_student.bean.AceParentTokenOut;
import com.renratra.pnlclass.pnlclass_student.bean.AreaCodeBean;
import com.renratra.pnlclass.pnlclass_student.bean.IsLoginBean;
import com.renratra.pnlclass.pnlclass_student.bean.UserSetting;
import com.renratra.pnlclass.pnlclass_student.other.constants.UrlConstants;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseTwoCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户相关接口
 */
public class UserModel {

    /**
     * Created on the first getInstance call; the method is synchronized so concurrent first calls
     * still create only one instance.
     */
    private static UserModel userModel;

    public static synchronized UserModel getInstance() {
        if (userModel == null) {
            userModel = new UserModel();
        }
        return userModel;
    }

    /**
     * Reads the arguments in pairs as key, value, key, value, so params("phone", p, "type", 3)
     * gives {phone=p, type=3}. Each even-index argument must be a String or the cast throws
     * ClassCastException, and an odd count reads past the array end on the last key. A repeated
     * key keeps the later value, and null values are stored as given.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 登录。loginType 1 验证码登录，2 密码登录，3 验证码登录并设置新密码；
     * codeOrPassword 按 loginType 作为 password 或 code 发送
     */
    public void userLogin(String phone, String codeOrPassword, int loginType, String areaCode, String newPassword, ResponseCallbackTwo callback) {
        // The form field for codeOrPassword depends on loginType: 2 sends it as "password", and 1,
        // 3 or any other value sends it as "code". newPassword goes into the map for every
        // loginType.
        OkGoUtil.post(UrlConstants.USER_LOGIN, params("phone", phone, loginType == 2 ? "password" : "code", codeOrPassword,
                "loginType", loginType, "areaCode", areaCode, "newPassword", newPassword), callback);
    }

    /**
     * 选择孩子登录：openId 为孩子 uid，aceToken 为 ChildBeanList 中的 aceToken
     */
    public void userLoginStep2(String openId, String aceToken, ResponseCallbackTwo callback) {
        // openId is sent under the key "uid", not "openId".
        OkGoUtil.post(UrlConstants.USER_LOGIN2, params("uid", openId, "aceToken", aceToken), callback);
    }

    /**
     * 家长登录（手机号+密码，或 parentId+aceToken），返回 ChildBeanList
     */
    public void userChildLogin(String phone, String password, String parentId, String aceToken, ResponseCallbackTwo callback) {
        // Both credential pairs go into the same map, so the pair that is not used is still sent
        // with whatever values the caller passes.
        OkGoUtil.post(UrlConstants.USER_CHILD_LOGIN, params("phone", phone, "password", password,
                "parentId", parentId, "aceToken", aceToken), callback);
    }

    /**
     * Sends no body, and the callback is typed to AceParentTokenOut.
     */
    public void getUserAcePrentIdAndToken(DataResponseCallback<AceParentTokenOut> callback) {
        OkGoUtil.post(UrlConstants.GET_USER_ACE_PRENT_ID_TOKEN, null, callback);
    }

    /**
     * 获取短信验证码。type 1 注册，2 忘记密码，3 登录
     */
    public void userGetCode(String phone, int type, String areaCode, ResponseCallbackTwo callback) {
        OkGoUtil.post(UrlConstants.USER_GET_CODE, params("phone", phone, "type", type, "areaCode", areaCode), callback);
    }

    /**
     * 注册。code 为区号，verifyCode 为短信验证码
     */
    public void register(String mobile, String code, String verifyCode, String password, int accountType, String role, String region, String floorType, ResponseCallbackTwo callback) {
        // The parameter named code is sent as "areaCode", while verifyCode carries the SMS code.
        // Both are Strings, so swapping them at a call site still compiles.
        OkGoUtil.post(UrlConstants.REGISTER, params("mobile", mobile, "areaCode", code, "verifyCode", verifyCode, "password", password,
                "accountType", accountType, "role", role, "region", region, "floorType", floorType), callback);
    }

    public void validateCode(String mobile, String verifyCode, int accountType, String role, DataResponseTwoCallback callback) {
        // Sends the same identity fields as register without password, areaCode, region and
        // floorType, and uses a DataResponseTwoCallback.
        OkGoUtil.post(UrlConstants.VALIDATE_CODE, params("mobile", mobile, "verifyCode", verifyCode,
                "accountType", accountType, "role", role), callback);
    }

    /**
     * 忘记密码：验证码正确后设置新密码
     */
    public void forgetPassword(String phone, String code, String password, String areaCode, ResponseCallbackTwo callback) {
        OkGoUtil.post(UrlConstants.USER_FORGET_PASS, params("phone", phone, "code", code, "password", password, "areaCode", areaCode), callback);
    }

    /**
     * 当前用户设置密码
     */
    public void setUserPassword(String password, ResponseCallbackTwo callback) {
        OkGoUtil.post(UrlConstants.USER_SET_PASS, params("password", password), callback);
    }

    public void getAppVersion(HashMap map, DataResponseTwoCallback callback) {
        // Posts the caller's map unchanged, so the caller chooses every field name.
        OkGoUtil.post(UrlConstants.GET_APP_VERSION, map, callback);
    }

    public void SetAppPad(int isPad, DataResponseCallback<String> callback) {
        OkGoUtil.post(UrlConstants.PAD_APP_SET, params("isPad", isPad), callback);
    }

    public void settingScore(int stage, String code, DataResponseCallback<String> callback) {
        OkGoUtil.post(UrlConstants.SETTING_SCORE, params("stage", stage, "code", code), callback);
    }

    public void userSetting(DataResponseCallback<UserSetting> callback) {
        OkGoUtil.post(UrlConstants.USER_SETTING, null, callback);
    }

    /**
     * data 为当前用户信息加 redMenuList（JSON 数组字符串）和 userCenterUrl
     */
    public void getUserCenter(ResponseCallback callback) {
        OkGoUtil.post(UrlConstants.USER_CENTER, null, callback);
    }

    public void getAreaCodeList(DataResponseCallback<AreaCodeBean> callback) {
        OkGoUtil.post(UrlConstants.GET_COUNTRY_CODE, null, callback);
    }

    /**
     * 退出登录，data 中 jwtStr 为游客 token
     */
    public void userLogOut(ResponseCallbackTwo callback) {
        OkGoUtil.post(UrlConstants.USER_LOG_OUT, null, callback);
    }

    public void checkUserIsLogin(DataResponseCallback<IsLoginBean> callback) {
        OkGoUtil.post(UrlConstants.CHECK_HAS_LOGIN, null, callback);
    }

    /**
     * 当前 token 是否已失效，data 为 true 表示已失效
     */
    public void checkJwtExpired(DataResponseCallback<Boolean> callback) {
        OkGoUtil.post(UrlConstants.IS_JWT_EXPIRED, null, callback);
    }

    /**
     * 上报推送 clientId，type 1 登录，2 退出，4 更新
     */
    public void reportPushId(String clientId, int type, ResponseCallbackTwo callback) {
        OkGoUtil.post(UrlConstants.UPDATEPUSHSTATUS, params("clientId", clientId, "type", type), callback);
    }

    /**
     * 上报 SDK 连接结果（callback 可为 null）
     */
    public void connectSDKError(String msg, int code, String flag, ResponseCallback callback) {
        OkGoUtil.post(UrlConstants.CONNECT_NET_ERROR, params("msg", msg, "code", code, "flag", flag), callback);
    }

    /**
     * 上报设备信息
     */
    public void sendDeviceInfo(boolean isLogin) {
        Map<String, Object> map = getDeviceInfo();
        map.put("isLogin", isLogin);
        // The cast selects the ResponseCallback overload of OkGoUtil.post, because a bare null
        // would fit several overloads. Nothing is reported back to the caller.
        OkGoUtil.post(UrlConstants.PUSH_DEVICE_INFO, map, (ResponseCallback) null);
    }

    public Map<String, Object> getDeviceInfo() {
        // Each call builds a new HashMap through params, which is why sendDeviceInfo can add
        // isLogin without affecting later calls. osVersion is the release string and sdkVersion is
        // the numeric API level.
        return params("deviceType", "android", "deviceBrand", Build.BRAND, "deviceModel", Build.MODEL,
                "osVersion", Build.VERSION.RELEASE, "sdkVersion", Build.VERSION.SDK_INT);
    }
}
