// Stand-in for Tencent IM's V2TIMMessage and V2TIMTextElem (com.tencent.imsdk.v2; imsdk-plus is
// Android-native): a message with its sender and, for a text message, its text element.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String userID;
    private final V2TIMTextElem textElem;

    V2TIMMessage(String userID, V2TIMTextElem textElem) {
        this.userID = userID;
        this.textElem = textElem;
    }

    /** The sender. */
    public String getUserID() {
        return userID;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
