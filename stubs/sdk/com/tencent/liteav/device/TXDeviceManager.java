// Stand-in for TRTC's TXDeviceManager (com.tencent.liteav.device; the served SDK is Android-native):
// keeps which camera, front or back, the local preview uses.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private boolean frontCamera = true;

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
