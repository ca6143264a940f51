// Stand-in for Tencent IM's V2TIMCallback (com.tencent.imsdk.v2; the served imsdk-plus is
// Android-native): the answer to a request without a value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
