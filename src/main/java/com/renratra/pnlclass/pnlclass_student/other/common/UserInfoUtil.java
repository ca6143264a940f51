/*
 * Stores the logged-in UserBean as a fastjson string under one key in the app_config preferences
 * and parses it again on each read.
 */
package com.renratra.pnlclass.pnlclass_student.other.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;

/**
 * 登录用户信息（JSON 保存在设置文件中）
 */
public class UserInfoUtil {

    private static final String KEY = "user_info";

    public static void saveUserInfo(Context context, UserBean userBean) {
        // Saving null writes an empty string, the same as clearUserInfo, so getUserInfo returns
        // null afterwards.
        AppConfigFileImpl.saveParams(context, KEY, userBean == null ? "" : JSON.toJSONString(userBean));
    }

    /**
     * 每次返回新对象；没有保存时返回 null
     */
    public static UserBean getUserInfo(Context context) {
        String json = AppConfigFileImpl.getStrParams(context, KEY);
        // An empty string is also what getStrParams returns for a missing key, so both cases give
        // null.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserBean.class);
    }

    public static void clearUserInfo(Context context) {
        AppConfigFileImpl.saveParams(context, KEY, "");
    }
}
