// Stand-in for Tencent IM's V2TIMAdvancedMsgListener (com.tencent.imsdk.v2; imsdk-plus is
// Android-native): messages received by the logged-in user.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
