// Stand-in for Tencent IM's V2TIMGroupChangeInfo (com.tencent.imsdk.v2; imsdk-plus is
// Android-native): one changed custom field of a group's profile.
package com.tencent.imsdk.v2;

public class V2TIMGroupChangeInfo {
    private final String key;
    private final String value;

    V2TIMGroupChangeInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
