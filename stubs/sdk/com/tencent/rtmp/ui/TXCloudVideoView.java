// Stand-in for TRTC's TXCloudVideoView (com.tencent.rtmp.ui; the served SDK is Android-native):
// a plain FrameLayout that a preview or remote stream is shown in.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
