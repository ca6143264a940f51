// Stand-in for TRTC's TRTCCloud (com.tencent.trtc; the served SDK is Android-native, and camera,
// microphone and media server can't be had here). An in-process room per roomId: enterRoom answers
// onEnterRoom (negative for bad parameters), the other local participants of the room hear of
// enters, leaves and camera (video) availability; preview, mute and camera state are kept.
// Events reach the listener on the main thread, like the SDK's. sharedInstance is the app's
// participant; the public constructor makes another one (e.g. a test playing the teacher).
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class TRTCCloud {
    private static TRTCCloud sharedInstance;
    private static final Map<Integer, List<TRTCCloud>> ROOMS = new HashMap<>();

    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudListener listener;
    private String userId;
    private int roomId; // 0: in no room
    private boolean localPreview;
    private boolean localAudio;
    private boolean audioMuted;
    private TXCloudVideoView localView;
    private int localFillMode;
    private TRTCCloudDef.TRTCVideoEncParam encParam;

    public TRTCCloud(Context context) {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new TRTCCloud(context.getApplicationContext());
        }
        return sharedInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sharedInstance != null) {
            sharedInstance.exitRoom();
            sharedInstance.listener = null;
            sharedInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final int error = params == null ? -3316 : params.roomId <= 0 ? -3318
                : TextUtils.isEmpty(params.userId) ? -3319 : TextUtils.isEmpty(params.userSig) ? -3320 : 0;
        if (error != 0) {
            post(l -> {
                l.onError(error, "enter room failed", null);
                l.onEnterRoom(error);
            });
            return;
        }
        exitRoom();
        final long start = SystemClock.elapsedRealtime();
        final String me = params.userId;
        userId = me;
        roomId = params.roomId;
        List<TRTCCloud> room = ROOMS.get(roomId);
        if (room == null) {
            room = new ArrayList<>();
            ROOMS.put(roomId, room);
        }
        post(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
        for (TRTCCloud other : room) {
            final String otherId = other.userId;
            other.post(l -> l.onRemoteUserEnterRoom(me));
            post(l -> l.onRemoteUserEnterRoom(otherId));
            if (localPreview) {
                other.post(l -> l.onUserVideoAvailable(me, true));
            }
            if (other.localPreview) {
                post(l -> l.onUserVideoAvailable(otherId, true));
            }
        }
        room.add(this);
    }

    public void exitRoom() {
        if (roomId == 0) {
            return;
        }
        final String me = userId;
        List<TRTCCloud> room = ROOMS.get(roomId);
        room.remove(this);
        for (TRTCCloud other : room) {
            other.remoteViews.remove(me);
            other.post(l -> l.onRemoteUserLeaveRoom(me, 0));
        }
        if (room.isEmpty()) {
            ROOMS.remove(roomId);
        }
        roomId = 0;
        remoteViews.clear();
        post(l -> l.onExitRoom(0));
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        deviceManager.switchCamera(frontCamera);
        localView = view;
        if (!localPreview) {
            localPreview = true;
            tellOthersVideo(true);
        }
    }

    public void stopLocalPreview() {
        localView = null;
        if (localPreview) {
            localPreview = false;
            tellOthersVideo(false);
        }
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
    }

    public void stopAudioRecording() {
        // Recording to a file: the app never starts one, so there is nothing to stop.
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        if (roomId != 0) {
            remoteViews.put(userId, view);
        }
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId);
    }

    public void setLocalViewFillMode(int mode) {
        localFillMode = mode;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    /** Stand-in state, for checks: camera preview running. */
    public boolean isLocalPreviewStarted() {
        return localPreview;
    }

    /** Stand-in state, for checks: microphone muted. */
    public boolean isLocalAudioMuted() {
        return audioMuted;
    }

    private void tellOthersVideo(final boolean available) {
        if (roomId == 0) {
            return;
        }
        final String me = userId;
        for (TRTCCloud other : ROOMS.get(roomId)) {
            if (other != this) {
                other.post(l -> l.onUserVideoAvailable(me, available));
            }
        }
    }

    private void post(final Consumer<TRTCCloudListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
