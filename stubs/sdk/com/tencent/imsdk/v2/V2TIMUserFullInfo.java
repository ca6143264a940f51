// Stand-in for Tencent IM's V2TIMUserFullInfo (com.tencent.imsdk.v2; imsdk-plus is Android-native):
// a user's profile.
package com.tencent.imsdk.v2;

/**
 * Holds only id, nickname and face URL; the SDK's profile has more fields.
 */
public class V2TIMUserFullInfo {
    private String userID;
    private String nickName;
    private String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    V2TIMUserFullInfo copyFor(String userID) {
        V2TIMUserFullInfo copy = new V2TIMUserFullInfo();
        copy.userID = userID;
        copy.nickName = nickName;
        copy.faceUrl = faceUrl;
        return copy;
    }
}
