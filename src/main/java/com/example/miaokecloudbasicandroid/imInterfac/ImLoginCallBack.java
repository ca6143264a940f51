package com.example.miaokecloudbasicandroid.imInterfac;

/**
 * Answers of ImManagement.loginAllSDKCheck. type names the SDK: "liteav" (Tencent IM) is the only
 * one in this app.
 */
public interface ImLoginCallBack {
    void onLoginSuccess(String type);

    void onLoginError(String type);

    /** No answer came within the time limit. */
    void onTimeOut();

    /** The same account logged in on another device and this login was ended. */
    void onChangeAnotherLogin();
}
