// Stand-in for Tencent IM's V2TIMManager (com.tencent.imsdk.v2; the served imsdk-plus is
// Android-native and can't run here): a client of the in-process IM service (ImService).
// getInstance() is the app's client; newClient() makes another one in this process (another device
// or user, e.g. a test playing the teacher), whose managers are its public fields.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class V2TIMManager {
    private static V2TIMManager instance;

    public final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    public final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    private final List<V2TIMSDKListener> sdkListeners = new ArrayList<>();
    V2TIMGroupListener groupListener;
    /** The logged-in user, null when logged out or kicked off. */
    String userID;

    private V2TIMManager() {
    }

    public static synchronized V2TIMManager getInstance() {
        if (instance == null) {
            instance = new V2TIMManager();
        }
        return instance;
    }

    public static V2TIMManager newClient() {
        return new V2TIMManager();
    }

    public static V2TIMMessageManager getMessageManager() {
        return getInstance().messageManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return getInstance().groupManager;
    }

    /** A login of an id already logged in on another client ends that one (onKickedOffline). */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || userID.length() > 32) {
            ImService.answer(callback, ImService.BAD_USER_ID);
            return;
        }
        // Any non-empty userSig is accepted here; the SDK has it verified by the IM server and
        // fails the login on an invalid or expired one.
        if (TextUtils.isEmpty(userSig)) {
            ImService.answer(callback, ImService.BAD_USER_SIG);
            return;
        }
        if (this.userID != null && !this.userID.equals(userID)) {
            ImService.online.remove(this.userID, this);
        }
        this.userID = userID;
        V2TIMManager earlier = ImService.online.put(userID, this);
        if (earlier != null && earlier != this) {
            earlier.userID = null;
            for (final V2TIMSDKListener l : new ArrayList<>(earlier.sdkListeners)) {
                ImService.post(l::onKickedOffline);
            }
        }
        ImService.answer(callback, 0);
    }

    public void logout(V2TIMCallback callback) {
        if (userID != null) {
            ImService.online.remove(userID, this);
            userID = null;
        }
        ImService.answer(callback, 0);
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (userID == null) {
            ImService.answer(callback, ImService.NOT_LOGGED_IN);
            return;
        }
        ImService.profiles.put(userID, info.copyFor(userID));
        ImService.answer(callback, 0);
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String id : userIDList) {
            V2TIMUserFullInfo info = ImService.profiles.get(id);
            result.add(info != null ? info.copyFor(id) : new V2TIMUserFullInfo().copyFor(id));
        }
        ImService.answer(callback, userID == null ? ImService.NOT_LOGGED_IN : 0, result);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        int code = userID == null ? ImService.NOT_LOGGED_IN : ImService.groupError(groupID);
        if (code == 0) {
            ImService.Group group = ImService.groups.get(groupID);
            if (group.members.containsKey(userID)) {
                code = ImService.ALREADY_MEMBER;
            } else {
                // Membership is granted at once for any group type and no onMemberEnter is sent,
                // whereas in the SDK joining can need approval or be refused by group type.
                group.members.put(userID, new HashMap<>());
            }
        }
        ImService.answer(callback, code);
    }

    /** Delivered to the receiver's message listeners if it is logged in. */
    public V2TIMMessage sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        final V2TIMMessage msg = new V2TIMMessage(this.userID, new V2TIMTextElem(text));
        if (this.userID == null) {
            ImService.answer(callback, ImService.NOT_LOGGED_IN, msg);
            return msg;
        }
        // A receiver that is not logged in never gets the message here; the SDK stores it and
        // delivers it when that user logs in.
        V2TIMManager receiver = ImService.online.get(userID);
        if (receiver != null) {
            for (final V2TIMAdvancedMsgListener l : new ArrayList<>(receiver.messageManager.listeners)) {
                ImService.post(() -> l.onRecvNewMessage(msg));
            }
        }
        ImService.answer(callback, 0, msg);
        return msg;
    }
}
