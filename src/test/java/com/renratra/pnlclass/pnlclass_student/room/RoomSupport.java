/*
 * Static helpers for the room tests: they pump Robolectric's main looper with short real sleeps in
 * between, so work finishing on other threads has time to post its results. They also log the
 * seeded account in, grant runtime permissions and take started-activity intents off the
 * application's queue. Every wait either returns once its condition holds or fails the test after
 * a bounded number of passes.
 */
package com.renratra.pnlclass.pnlclass_student.room;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.presenter.UserPresenter;
import com.renratra.pnlclass.pnlclass_student.view.iview.ILoginView;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Shared steps of the room tests: main-looper waits, the seeded login, permissions. */
final class RoomSupport {
    /**
     * The private constructor leaves only the static helpers.
     */
    private RoomSupport() {
    }

    /**
     * A fixed pass: five looper idles with 20 ms of sleep after each, about 100 ms in all; it
     * waits on no condition.
     */
    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /**
     * Up to 250 passes of 20 ms each, about 5 s; the condition is checked after each idle and
     * before the sleep, so a condition already met returns at once, and otherwise the test fails.
     */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            sleep();
        }
        fail("condition not reached");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Interruption becomes an unchecked exception, so the waiting helpers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the app's login presenter as parent 13800000001 (student 1001). */
    static UserBean login(Application app) {
        // The error callback fails the test at once; on success the presenter stores the user,
        // which the wait below polls for.
        new UserPresenter(new ILoginView() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginError(String msg, int code) {
                fail(msg);
            }
        }).userLogin(app, "13800000001", "abc123", 2, "+86", "");
        idleUntil(() -> UserInfoUtil.getUserInfo(app) != null);
        UserBean user = UserInfoUtil.getUserInfo(app);
        // Class entry and IM login need the user signature, so a login without one stops the test
        // here.
        assertNotNull(user.getUserSig());
        return user;
    }

    static void grantCameraAndMic(Application app) {
        // Both permissions together let class entry pass its camera-and-microphone check.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Waits for the next started activity of class cls, skipping others. */
    static Intent started(Application app, Class<?> cls) {
        return started(app, i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
    }

    /**
     * Each poll drains intents until one matches; intents that do not match are thrown away and
     * cannot be found by a later call, while those after the match stay queued.
     */
    static Intent started(Application app, Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (wanted.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** How many activities of class cls were started and not yet taken. */
    static int countStarted(Application app, Class<?> cls) {
        // Idles first so that activities started by pending work are in the queue; it then drains
        // the whole queue, so every intent, matching or not, is gone afterwards.
        idle();
        int n = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                n++;
            }
        }
        return n;
    }
}
