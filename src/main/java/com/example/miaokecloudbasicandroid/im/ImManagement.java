package com.example.miaokecloudbasicandroid.im;

import android.os.Handler;
import android.os.Looper;

import com.example.miaokecloudbasicandroid.imInterfac.ImLoginCallBack;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * Logs in to the IM SDKs of this app: Tencent IM ("liteav") only, through TencentIMModel. Each
 * loginAllSDKCheck gets one answer: onLoginSuccess("liteav"), onLoginError("liteav") or, when
 * nothing comes within TIME_OUT_MS, onTimeOut(). A kick-off of the logged-in user (same account
 * logged in elsewhere) is reported once as onChangeAnotherLogin() to the latest caller.
 */
public class ImManagement implements TencentIMModel.TencentLoginInterface {
    public static final long TIME_OUT_MS = 15000;
    private static ImManagement instance;

    private ImLoginCallBack loginCallBack;//等待登录结果
    private ImLoginCallBack onlineCallBack;//已登录, 等待被挤下线
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            ImLoginCallBack callBack = loginCallBack;
            loginCallBack = null;
            if (callBack != null) {
                callBack.onTimeOut();
            }
        }
    };

    public static synchronized ImManagement getInstance() {
        if (instance == null) {
            instance = new ImManagement();
        }
        return instance;
    }

    public void loginAllSDKCheck(ImLoginCallBack callBack, String uid, String userSig, int n) {
        handler.removeCallbacks(timeOut);
        loginCallBack = callBack;
        handler.postDelayed(timeOut, TIME_OUT_MS);
        TencentIMModel.getInstance().loginTenctentIM(this, uid, userSig, n);
    }

    public void logoutAllSDK() {
        onlineCallBack = null;
        TencentIMModel.getInstance().isLiteavLogin = false;
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private ImLoginCallBack takeLoginCallBack() {
        handler.removeCallbacks(timeOut);
        ImLoginCallBack callBack = loginCallBack;
        loginCallBack = null;
        return callBack;
    }

    @Override
    public void onSuccess() {
        ImLoginCallBack callBack = takeLoginCallBack();
        if (callBack != null) {
            onlineCallBack = callBack;
            callBack.onLoginSuccess("liteav");
        }
    }

    @Override
    public void onError(int i, String s) {
        ImLoginCallBack callBack = takeLoginCallBack();
        if (callBack != null) {
            callBack.onLoginError("liteav");
        }
    }

    @Override
    public void onForceOffline() {
        // The online caller is taken here, so it hears of a kick-off once.
        ImLoginCallBack callBack = onlineCallBack;
        onlineCallBack = null;
        if (callBack != null) {
            callBack.onChangeAnotherLogin();
        }
    }

    @Override
    public void onUserSigExpired() {
        onlineCallBack = null;
    }
}
