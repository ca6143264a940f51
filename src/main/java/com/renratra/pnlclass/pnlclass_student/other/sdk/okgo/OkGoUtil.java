/*
 * Sends JSON POST requests to UrlConstants.BASE_URL plus a path over one shared OkHttp client and
 * reports each outcome on the main thread to one of four callback styles. Every public post wraps
 * its callback in a private Sink. request builds the call with headers from buildHeaders, and
 * deliver posts either the parsed ResponseBean or an error message to the main looper. initHeader,
 * updateJwtToken, initIP and buildHeaders share the class lock over the static header state.
 */
package com.renratra.pnlclass.pnlclass_student.other.sdk.okgo;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;
import com.renratra.pnlclass.pnlclass_student.other.constants.UrlConstants;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：POST JSON 到 UrlConstants.BASE_URL + path，结果在主线程回调。
 * 公共请求头：token（游客模式不带用户 token）、lang、设备信息、ip
 */
public class OkGoUtil {

    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * One client serves every request so connections are reused; connect and read timeouts are 15
     * seconds each.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Stays null until initHeader first runs; buildHeaders fills it lazily.
     */
    private static Map<String, String> headers;
    private static String userToken;
    private static String jwtToken;// 退出登录后服务端给的游客 token
    private static String ip;
    /**
     * Set through isYouke; when true, buildHeaders sends the guest jwtToken even if a user token
     * exists.
     */
    private static boolean youke;

    /**
     * 游客模式：不带用户 token
     */
    public static void isYouke(boolean isYouke) {
        youke = isYouke;
    }

    /**
     * 按当前保存的用户、语言和设备重建公共请求头
     */
    public static synchronized void initHeader() {
        // Captures the user token at this moment, so a later login is not reflected until
        // initHeader runs again.
        UserBean userBean = UserInfoUtil.getUserInfo(UIApplication.getInstance());
        userToken = userBean == null ? null : userBean.getToken();
        Map<String, String> map = new LinkedHashMap<>();
        // Saved language 1 maps to en; every other value maps to zh.
        map.put("lang", AppConfigFileImpl.getIntParams(UIApplication.getInstance(), "currentLanguage") == 1 ? "en" : "zh");
        map.put("deviceType", "android");
        // String.valueOf turns a null Build field into the text "null" instead of failing.
        map.put("deviceBrand", String.valueOf(Build.BRAND));
        map.put("deviceModel", String.valueOf(Build.MODEL));
        map.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        headers = map;
    }

    public static synchronized void updateJwtToken(String token) {
        jwtToken = token;
    }

    public static synchronized void initIP(String ipAddress) {
        ip = ipAddress;
    }

    private static synchronized Headers buildHeaders() {
        // If a request comes before any explicit initHeader call, the headers are built here.
        if (headers == null) {
            initHeader();
        }
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // addUnsafeNonAscii lets values with non-ASCII characters, such as a device brand,
            // pass OkHttp's header validation.
            builder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
        }
        // In guest mode, or when there is no user token, the guest jwtToken is used; for example,
        // youke=false with userToken "abc" sends abc, and youke=true sends jwtToken. If the chosen
        // token is empty, no token header is added.
        String token = youke || TextUtils.isEmpty(userToken) ? jwtToken : userToken;
        if (!TextUtils.isEmpty(token)) {
            builder.add("token", token);
        }
        // The ip header is added only after initIP has supplied a non-empty address.
        if (!TextUtils.isEmpty(ip)) {
            builder.add("ip", ip);
        }
        return builder.build();
    }

    public static void post(String path, Map<String, Object> params, final ResponseCallback callback) {
        // A null callback gives a null sink: the request is still sent, but deliver drops its
        // result.
        request(path, params, callback == null ? null : new Sink() {
            public void ok(ResponseBean bean) {
                callback.onResponseSuccess(bean);
            }

            public void fail(String message) {
                callback.onResponseFail(message);
            }
        });
    }

    public static void post(String path, Map<String, Object> params, final ResponseCallbackTwo callback) {
        request(path, params, callback == null ? null : new Sink() {
            public void ok(ResponseBean bean) {
                callback.onResponseSuccess(bean);
            }

            public void fail(String message) {
                callback.onResponseFail(message);
            }
        });
    }

    public static void post(String path, Map<String, Object> params, final DataResponseTwoCallback callback) {
        request(path, params, callback == null ? null : new Sink() {
            public void ok(ResponseBean bean) {
                callback.onResponseSuccess(bean);
            }

            public void fail(String message) {
                callback.onResponseFail(message);
            }
        });
    }

    /**
     * Only this style checks success: a false flag goes to onResponseFail with the server message,
     * and otherwise data is converted to the subclass's type argument.
     */
    public static <T> void post(String path, Map<String, Object> params, final DataResponseCallback<T> callback) {
        request(path, params, callback == null ? null : new Sink() {
            public void ok(ResponseBean bean) {
                if (!bean.isSuccess()) {
                    callback.onResponseFail(bean.getMessage());
                    return;
                }
                T data;
                try {
                    // A RuntimeException during conversion becomes the fixed parse-failure message
                    // instead of propagating on the main thread.
                    data = bean.getData(callback.getDataType());
                } catch (RuntimeException e) {
                    callback.onResponseFail("数据解析失败");
                    return;
                }
                callback.onResponseSuccess(data);
            }

            public void fail(String message) {
                callback.onResponseFail(message);
            }
        });
    }

    /**
     * Common target for the four callback styles: ok receives a parsed ResponseBean, and fail
     * receives an error message.
     */
    private interface Sink {
        void ok(ResponseBean bean);

        void fail(String message);
    }

    private static void request(String path, Map<String, Object> params, final Sink sink) {
        // Null params are sent as an empty JSON object body.
        Request request = new Request.Builder()
                .url(UrlConstants.BASE_URL + path)
                .headers(buildHeaders())
                .post(RequestBody.create(JSON.toJSONString(params == null ? new LinkedHashMap<>() : params), JSON_TYPE))
                .build();
        // enqueue runs the call asynchronously, and OkHttp invokes these callbacks on a worker
        // thread, which is why results go through deliver.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection, timeout and cancellation errors end here, with the exception message
                // appended.
                deliver(sink, null, "网络连接失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check; a non-2xx status such as 500
                    // yields a message carrying that code.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        deliver(sink, null, "服务器错误:" + response.code());
                        return;
                    }
                    // A null parse result is reported as a parse failure; malformed text throws
                    // and is caught below.
                    JSONObject json = JSON.parseObject(body);
                    if (json == null) {
                        deliver(sink, null, "数据解析失败");
                        return;
                    }
                    ResponseBean bean = new ResponseBean();
                    // Missing fields take fastjson defaults: success false and code 0, while
                    // message and data are null.
                    bean.setSuccess(json.getBooleanValue("success"));
                    bean.setCode(json.getIntValue("code"));
                    bean.setMessage(json.getString("message"));
                    bean.setData(json.get("data"));
                    deliver(sink, bean, null);
                } catch (Exception e) {
                    deliver(sink, null, "数据解析失败");
                } finally {
                    // Closes the response on every path, including the early returns.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Sink sink, final ResponseBean bean, final String message) {
        // A null sink means the caller passed no callback, so the result is discarded.
        if (sink == null) {
            return;
        }
        // Always switches to the main looper so callbacks can touch views; a non-null bean selects
        // ok, otherwise fail is called with the message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    sink.ok(bean);
                } else {
                    sink.fail(message);
                }
            }
        });
    }
}
