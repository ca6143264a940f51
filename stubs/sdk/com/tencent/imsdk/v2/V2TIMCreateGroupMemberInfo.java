// Stand-in for Tencent IM's V2TIMCreateGroupMemberInfo (com.tencent.imsdk.v2; imsdk-plus is
// Android-native): a member named when a group is created.
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {
    private String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
