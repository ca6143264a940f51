// Stand-in for Tencent IM's V2TIMGroupListener (com.tencent.imsdk.v2; imsdk-plus is Android-native):
// events of the groups the logged-in user is in.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.Map;

public abstract class V2TIMGroupListener {

    public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
    }

    /** Group profile changes, custom fields one entry per key. */
    public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
    }
}
