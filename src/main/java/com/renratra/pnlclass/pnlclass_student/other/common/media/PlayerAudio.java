/*
 * Holds one process-wide MediaPlayer slot. stopPlayer stops the player if it is playing, releases
 * it and clears the field, so a second stop does nothing.
 */
package com.renratra.pnlclass.pnlclass_student.other.common.media;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 音频播放(单例)
 */
public class PlayerAudio {
    private static PlayerAudio instance;
    private MediaPlayer mediaPlayer;

    public static synchronized PlayerAudio getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerAudio();
        }
        return instance;
    }

    public void stopPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // A released MediaPlayer cannot be used again, which is why the field is set to null.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
