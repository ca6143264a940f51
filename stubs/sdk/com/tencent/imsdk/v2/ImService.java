// Part of the Tencent IM stand-in (com.tencent.imsdk.v2; imsdk-plus is Android-native): the
// in-process IM service every client (V2TIMManager) talks to. Requests are handled when made;
// answers and events reach callbacks and listeners on the main thread, like the SDK's.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class ImService {
    static final int NOT_LOGGED_IN = 6014;
    static final int BAD_USER_ID = 7003;
    static final int BAD_USER_SIG = 70003;
    static final int BAD_PARAM = 10004;
    static final int NO_PERMISSION = 10007;
    static final int GROUP_DISSOLVED = 10010;
    static final int ALREADY_MEMBER = 10013;
    static final int GROUP_NOT_FOUND = 10015;
    static final int GROUP_ID_TAKEN = 10021;
    static final int GROUP_ID_OWN = 10025;

    /** Logged-in user id -> its client. */
    static final Map<String, V2TIMManager> online = new HashMap<>();
    static final Map<String, Group> groups = new HashMap<>();
    static final Set<String> dissolved = new HashSet<>();
    static final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    static int groupSeq;

    static final class Group {
        String type;
        String name;
        String owner;
        final Map<String, byte[]> custom = new HashMap<>();
        /** Member id -> member custom fields, in joining order. */
        final Map<String, Map<String, byte[]>> members = new LinkedHashMap<>();
    }

    private ImService() {
    }

    /** 0 when the group exists, else the code for a missing one. */
    static int groupError(String groupID) {
        return groups.containsKey(groupID) ? 0 : dissolved.contains(groupID) ? GROUP_DISSOLVED : GROUP_NOT_FOUND;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void answer(final V2TIMCallback cb, final int code) {
        if (cb != null) {
            post(() -> {
                if (code == 0) {
                    cb.onSuccess();
                } else {
                    cb.onError(code, "error " + code);
                }
            });
        }
    }

    static <T> void answer(final V2TIMValueCallback<T> cb, final int code, final T value) {
        if (cb != null) {
            post(() -> {
                if (code == 0) {
                    cb.onSuccess(value);
                } else {
                    cb.onError(code, "error " + code);
                }
            });
        }
    }
}
