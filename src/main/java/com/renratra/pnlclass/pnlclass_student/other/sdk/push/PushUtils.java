/*
 * Manages this device's push client id and reacts to notification taps. getClientId creates a
 * random id once and keeps it in AppConfigFile. reportPushId sends that id to the server through
 * UserModel and only logs the outcome. performNotificationClick parses a tapped notification's
 * JSON payload and either enters a class or opens a web page.
 */
package com.renratra.pnlclass.pnlclass_student.other.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.model.pre_classroom.AppModel;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFile;
import com.renratra.pnlclass.pnlclass_student.other.common.log.AppLogUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.view.BaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.BaseH5Activity;

import java.util.UUID;

/**
 * 推送: 上报推送 client id，处理通知点击
 */
public class PushUtils {
    private static final String KEY_CLIENT_ID = "push_client_id";

    /**
     * 本机的推送 client id，首次使用时生成并保存
     */
    private static String getClientId(Context context) {
        AppConfigFile config = AppConfigFile.getInstance(context);
        String clientId = config.getStrParams(KEY_CLIENT_ID);
        if (TextUtils.isEmpty(clientId)) {
            // A random UUID with its dashes removed leaves 32 hex characters; it is saved so every
            // later call returns the same id.
            clientId = UUID.randomUUID().toString().replace("-", "");
            config.saveParams(KEY_CLIENT_ID, clientId);
        }
        return clientId;
    }

    /**
     * 上报推送 client id
     *
     * @param type 1 登录 2 退出登录 4 更新
     */
    public static void reportPushId(Context context, final int type) {
        // The result is only logged; neither success nor failure changes any state here.
        UserModel.getInstance().reportPushId(getClientId(context), type, new ResponseCallbackTwo() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                AppLogUtil.i("reportPushId " + type + ": " + bean.isSuccess());
            }

            @Override
            public void onResponseFail(String msg) {
                AppLogUtil.i("reportPushId " + type + " failed: " + msg);
            }
        });
    }

    /**
     * 点击通知: payload 为 JSON，{"classId":..,"classType":..} 进入课堂，{"url":..,"title":..} 打开网页
     */
    public static void performNotificationClick(Context context, String payload) {
        // A null or empty payload does nothing.
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        JSONObject json;
        // A payload that is not valid JSON is logged and ignored.
        try {
            json = JSON.parseObject(payload);
        } catch (JSONException e) {
            AppLogUtil.i("notification payload not JSON: " + payload);
            return;
        }
        // parseObject can return null, and that case is ignored.
        if (json == null) {
            return;
        }
        String classId = json.getString("classId");
        String url = json.getString("url");
        // classId takes priority when both keys are present; url is used only when classId is
        // empty.
        if (!TextUtils.isEmpty(classId)) {
            // The flag is set before entering the room; context is cast to BaseActivity, so it
            // must be one for class payloads.
            UIApplication.getInstance().isClickNotificationDialog = true;
            // A missing classType reads as 0.
            AppModel.getInstance().studentEnterRoom(classId, json.getIntValue("classType"), (BaseActivity) context);
        } else if (!TextUtils.isEmpty(url)) {
            // The extras are url and title; title is null when the payload lacks it.
            Intent intent = new Intent(context, BaseH5Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", json.getString("title"));
            context.startActivity(intent);
        }
    }
}
