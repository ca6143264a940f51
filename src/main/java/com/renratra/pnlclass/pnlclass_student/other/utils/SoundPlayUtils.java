/*
 * Holds one shared SoundPool and frees it in release; the field is set to null, so a second
 * release call does nothing.
 */
package com.renratra.pnlclass.pnlclass_student.other.utils;

import android.media.SoundPool;

/**
 * 短音效播放
 */
public class SoundPlayUtils {
    private static SoundPool soundPool;

    public static void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
