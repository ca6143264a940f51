/*
 * Runs a button countdown on the main looper. startCountDown shows the first value and posts
 * tickRunnable, which lowers remaining once a second, shows it and posts itself again until it
 * reaches zero, then enables the button again. Values go to the tick listener when one is set,
 * otherwise the text becomes something like "59s". When no finish listener is set, the text saved
 * before the first run is restored at the end.
 */
package com.renratra.pnlclass.pnlclass_student.other.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 按钮倒计时：计时期间按钮不可用并显示剩余秒数，结束后恢复。
 * 设置了 OnCountDownTick / OnCountDownFinish 时，由它们决定显示的文字。
 */
public class CountDownTimerUtil {

    public interface OnCountDownTick {
        void tick(int time);
    }

    public interface OnCountDownFinish {
        void finish();
    }

    private final TextView button;
    private final int seconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountDownTick onCountDownTick;
    private OnCountDownFinish onCountDownFinish;
    private CharSequence originalText;
    /**
     * Seconds left; 0 or less means no countdown is running.
     */
    private int remaining;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // With seconds = 3, start shows 3, the runs after 1 s and 2 s show 2 and 1, and the
            // run after 3 s reaches 0 and finishes, so the button stays disabled for exactly
            // seconds seconds.
            remaining--;
            if (remaining > 0) {
                tick();
                handler.postDelayed(this, 1000L);
            } else {
                button.setEnabled(true);
                if (onCountDownFinish != null) {
                    onCountDownFinish.finish();
                } else {
                    button.setText(originalText);
                }
            }
        }
    };

    public CountDownTimerUtil(TextView button, int seconds) {
        this.button = button;
        this.seconds = seconds;
    }

    public void setOnCountDownTick(OnCountDownTick onCountDownTick) {
        this.onCountDownTick = onCountDownTick;
    }

    public void setOnCountDownFinish(OnCountDownFinish onCountDownFinish) {
        this.onCountDownFinish = onCountDownFinish;
    }

    /**
     * 从 seconds 开始倒数，每秒一次；再次调用会重新开始
     */
    public void startCountDown() {
        // Drops any pending run so that a restart does not leave two chains both counting down.
        handler.removeCallbacks(tickRunnable);
        // Text is saved only when no countdown is running; mid-countdown the button shows "Ns",
        // which would otherwise be saved as the original.
        if (remaining <= 0) {
            originalText = button.getText();
        }
        remaining = seconds;
        tick();
        handler.postDelayed(tickRunnable, 1000L);
    }

    private void tick() {
        button.setEnabled(false);
        if (onCountDownTick != null) {
            onCountDownTick.tick(remaining);
        } else {
            button.setText(remaining + "s");
        }
    }
}
