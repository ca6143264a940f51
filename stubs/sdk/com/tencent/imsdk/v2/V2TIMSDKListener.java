// Stand-in for Tencent IM's V2TIMSDKListener (com.tencent.imsdk.v2; imsdk-plus is Android-native):
// connection events of the logged-in user.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

    /** The same user id logged in elsewhere and this login was ended. */
    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
