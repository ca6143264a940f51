/*
 * A singleton that sends the chat-uuid request: it copies the caller's device info, adds the login
 * flag, posts the result to GET_USER_UUID, and the answer arrives through the callback.
 */
package com.renratra.pnlclass.pnlclass_student.model;

import com.renratra.pnlclass.pnlclass_student.bean.DataUuidBean;
import com.renratra.pnlclass.pnlclass_student.other.constants.UrlConstants;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服聊天相关接口
 */
public class ChatModel {

    private static ChatModel chatModel;

    public static synchronized ChatModel getInstance() {
        if (chatModel == null) {
            chatModel = new ChatModel();
        }
        return chatModel;
    }

    /**
     * 获取聊天 uuid：已登录用户取自己的，游客按设备信息分配
     */
    public void getUserUUid(boolean isLogin, Map<String, Object> deviceInfo, DataResponseCallback<DataUuidBean> callback) {
        // Copied so that adding isLogin does not change the caller's map; a null deviceInfo throws
        // NullPointerException here.
        Map<String, Object> map = new HashMap<>(deviceInfo);
        map.put("isLogin", isLogin);
        OkGoUtil.post(UrlConstants.GET_USER_UUID, map, callback);
    }
}
