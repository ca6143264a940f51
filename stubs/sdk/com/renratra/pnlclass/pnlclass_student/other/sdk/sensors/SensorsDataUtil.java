/*
 * Stand-in for the app's wrapper around the Sensors Analytics SDK (an analytics server that cannot be
 * had here). It keeps the logged-in id and the once-only profile values and writes every event to
 * the Android log under the tag "SensorsData" instead of sending it.
 */
package com.renratra.pnlclass.pnlclass_student.other.sdk.sensors;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SensorsDataUtil {

    private static final String TAG = "SensorsData";
    private static String loginId;
    private static final Map<String, Object> profile = new HashMap<>();

    /** 登录后事件归到该用户 */
    public static void login(String uid) {
        loginId = uid;
        Log.i(TAG, "login " + uid);
    }

    public static void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("distinct_id", loginId);
            event.put("time", System.currentTimeMillis());
            event.put("properties", properties);
        } catch (JSONException e) {
            Log.e(TAG, "track " + eventName, e);
        }
        Log.i(TAG, event.toString());
    }

    /** 点击事件：元素文字、所在页面、页面标题 */
    public static void track(String eventName, String elementContent, Object page, String pageTitle) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$element_content", elementContent);
            properties.put("$screen_name", page.getClass().getName());
            properties.put("$title", pageTitle);
        } catch (JSONException e) {
            Log.e(TAG, "track " + eventName, e);
        }
        track(eventName, properties);
    }

    public static void profileSet(String key, Object value) {
        profile.put(key, value);
        Log.i(TAG, "profile_set " + key + "=" + value);
    }

    /** 只记录第一次设置的值 */
    public static void profileSetOnce(String key, Object value) {
        if (!profile.containsKey(key)) {
            profileSet(key, value);
        }
    }
}
