// Stand-in for Tencent IM's V2TIMGroupManager (com.tencent.imsdk.v2; imsdk-plus is Android-native):
// one client's group requests to the in-process IM service (ImService), with the service's error
// codes: 10010 group dissolved, 10015 no group with that id, 10013 already a member, 10021 id taken,
// 10025 id taken by the caller's own group, 10007 not allowed, 6014 not logged in.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    private final V2TIMManager client;

    V2TIMGroupManager(V2TIMManager client) {
        this.client = client;
    }

    /** The creator becomes owner; it and memberList are the members. */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        String me = client.userID;
        String id = info.getGroupID();
        if (me == null) {
            ImService.answer(callback, ImService.NOT_LOGGED_IN, null);
            return;
        }
        if (TextUtils.isEmpty(id)) {
            id = "@TGS#" + (++ImService.groupSeq);
        }
        ImService.Group existing = ImService.groups.get(id);
        if (existing != null) {
            ImService.answer(callback, me.equals(existing.owner) ? ImService.GROUP_ID_OWN : ImService.GROUP_ID_TAKEN, null);
            return;
        }
        ImService.Group group = new ImService.Group();
        group.type = info.getGroupType();
        group.name = info.getGroupName();
        group.owner = me;
        group.custom.putAll(info.getCustomInfo());
        group.members.put(me, new HashMap<>());
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo m : memberList) {
                if (!group.members.containsKey(m.getUserID())) {
                    group.members.put(m.getUserID(), new HashMap<>());
                }
            }
        }
        ImService.groups.put(id, group);
        ImService.dissolved.remove(id);
        ImService.answer(callback, 0, id);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        int code = check(groupID, true);
        if (code == 0) {
            // Members hear nothing of the dismissal here, whereas the SDK tells them through the
            // group listener's onGroupDismissed.
            ImService.groups.remove(groupID);
            ImService.dissolved.add(groupID);
        }
        ImService.answer(callback, code);
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        int code = check(groupID, true);
        if (code == 0 && !ImService.groups.get(groupID).members.containsKey(userID)) {
            code = ImService.BAD_PARAM;
        }
        if (code == 0) {
            ImService.groups.get(groupID).owner = userID;
        }
        ImService.answer(callback, code);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String id : groupIDList) {
            V2TIMGroupInfo info = new V2TIMGroupInfo();
            info.setGroupID(id);
            ImService.Group group = ImService.groups.get(id);
            if (group != null) {
                info.setGroupType(group.type);
                info.setGroupName(group.name);
                info.setOwner(group.owner);
                info.getCustomInfo().putAll(group.custom);
            }
            results.add(new V2TIMGroupInfoResult(ImService.groupError(id), info));
        }
        ImService.answer(callback, client.userID == null ? ImService.NOT_LOGGED_IN : 0, results);
    }

    /** Merges the custom fields; every logged-in member's group listener hears of the change. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        // Only the custom fields are applied here and a group name set in info is ignored, whereas
        // the SDK's setGroupInfo also changes the other profile fields that were set.
        final String groupID = info.getGroupID();
        int code = check(groupID, false);
        if (code == 0) {
            ImService.Group group = ImService.groups.get(groupID);
            final List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
            for (Map.Entry<String, byte[]> e : info.getCustomInfo().entrySet()) {
                group.custom.put(e.getKey(), e.getValue());
                changes.add(new V2TIMGroupChangeInfo(e.getKey(), new String(e.getValue())));
            }
            for (String member : group.members.keySet()) {
                final V2TIMManager c = ImService.online.get(member);
                if (c != null) {
                    ImService.post(() -> {
                        if (c.groupListener != null) {
                            c.groupListener.onGroupInfoChanged(groupID, new ArrayList<>(changes));
                        }
                    });
                }
            }
        }
        ImService.answer(callback, code);
    }

    /** The members among memberList, in memberList's order. */
    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        int code = check(groupID, false);
        List<V2TIMGroupMemberFullInfo> result = new ArrayList<>();
        if (code == 0) {
            Map<String, Map<String, byte[]>> members = ImService.groups.get(groupID).members;
            for (String id : memberList) {
                if (members.containsKey(id)) {
                    V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
                    m.setUserID(id);
                    m.getCustomInfo().putAll(members.get(id));
                    result.add(m);
                }
            }
        }
        ImService.answer(callback, code, result);
    }

    /** A member sets its own custom fields, the owner anyone's; the fields are merged. */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        int code = check(groupID, false);
        if (code == 0) {
            ImService.Group group = ImService.groups.get(groupID);
            Map<String, byte[]> custom = group.members.get(info.getUserID());
            if (custom == null) {
                code = ImService.BAD_PARAM;
            } else if (!client.userID.equals(info.getUserID()) && !client.userID.equals(group.owner)) {
                code = ImService.NO_PERMISSION;
            } else {
                custom.putAll(info.getCustomInfo());
            }
        }
        ImService.answer(callback, code);
    }

    /** 0 when the caller is logged in and a member (the owner if ownerOnly) of an existing group. */
    private int check(String groupID, boolean ownerOnly) {
        if (client.userID == null) {
            return ImService.NOT_LOGGED_IN;
        }
        int code = ImService.groupError(groupID);
        if (code != 0) {
            return code;
        }
        ImService.Group group = ImService.groups.get(groupID);
        if (ownerOnly ? !client.userID.equals(group.owner) : !group.members.containsKey(client.userID)) {
            return ImService.NO_PERMISSION;
        }
        return 0;
    }
}
