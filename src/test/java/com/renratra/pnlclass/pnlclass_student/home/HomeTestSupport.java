/*
 * Sets up and tears down each home test, with a freshly started BackendServer and an event bus
 * emptied of subscribers. Tests log a user in through the app's own UserPresenter and UserModel
 * before touching screens. Callbacks deliver login results by setting flags in one-element arrays.
 * idleUntil polls those flags, alternating a drain of the Robolectric main looper with short
 * sleeps until the condition holds. serverState and nextStarted then let a test check what the
 * backend recorded and which screen the app started.
 */
package com.renratra.pnlclass.pnlclass_student.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.renratra.pnlclass.pnlclass_student.bean.ChildBeanList;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.presenter.UserPresenter;
import com.renratra.pnlclass.pnlclass_student.view.iview.ILoginView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Backend per test, seeded logins through the app's presenter, and waiting on the main looper. */
abstract class HomeTestSupport {
    BackendServer server;
    Application app;

    @Before
    public void startBackend() {
        // Runs first, before any screen of this test can subscribe.
        dropSubscribers();
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start();
        OkGoUtil.initHeader();
    }

    @After
    public void stopBackend() {
        // The server is stopped before the bus is cleared, so subscribers registered during this
        // test are dropped here as well as before the next test.
        server.stop();
        dropSubscribers();
    }

    /** Screens of earlier tests are never destroyed: take them off the (static) event bus. */
    private static void dropSubscribers() {
        try {
            // Reaches the bus's private subscribers map by reflection; if the field cannot be
            // read, the test fails with an AssertionError instead of skipping the cleanup.
            Field f = EventBus.class.getDeclaredField("subscribers");
            f.setAccessible(true);
            ((Map<?, ?>) f.get(EventBus.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idleUntil(BooleanSupplier done) {
        boolean ok = false;
        // The condition is tested before each idle, so one that is already true returns without
        // idling. It is tested at most 250 times, 20 ms apart, which is about 5 s of sleep, and
        // the idle after the last test is never checked.
        for (int i = 0; i < 250 && !(ok = done.getAsBoolean()); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", ok);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Password login of a parent's phone: the first child becomes the user. */
    void login(String phone, String password) {
        // A one-element array lets the anonymous view set the flag that the lambda passed to
        // idleUntil reads, since both may only capture effectively final locals.
        boolean[] ok = new boolean[1];
        new UserPresenter(view(ok)).userLogin(app, phone, password, 2, "+86", "");
        idleUntil(() -> ok[0]);
    }

    /** Parent login, then the named child, as the child-picking screen does. */
    void loginChild(String phone, String password, String uid) {
        ChildBeanList[] list = new ChildBeanList[1];
        // The first step fetches the parent's child list. Its failure callback is empty, so a
        // refused request shows up only as the timed-out assertion.
        UserModel.getInstance().userChildLogin(phone, password, null, null, new ResponseCallbackTwo() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                list[0] = bean.getData(ChildBeanList.class);
            }

            @Override
            public void onResponseFail(String msg) {
            }
        });
        idleUntil(() -> list[0] != null);
        boolean[] ok = new boolean[1];
        // The token from the first reply, together with the chosen uid, completes the login as the
        // picked child.
        new UserPresenter(view(ok)).userChildLogin2(app, uid, list[0].getAceToken());
        idleUntil(() -> ok[0]);
    }

    private static ILoginView view(boolean[] ok) {
        return new ILoginView() {
            @Override
            public void onLoginSuccess() {
                ok[0] = true;
            }

            @Override
            public void onLoginError(String msg, int code) {
                // A login error becomes an AssertionError carrying its code and message, instead
                // of leaving the flag unset.
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    /** Server-side state of a student (push id etc.), read from the backend stand-in. */
    @SuppressWarnings("unchecked")
    JSONObject serverState(String uid) {
        try {
            // Reads the server's private students map, keyed by uid, and returns the state object
            // from that student's entry.
            Field f = BackendServer.class.getDeclaredField("students");
            f.setAccessible(true);
            return ((Map<String, JSONObject>) f.get(server)).get(uid).getJSONObject("state");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call yields the next started
        // activity, or null when none is queued.
        return shadowOf(app).getNextStartedActivity();
    }

    static String name(Intent intent) {
        // Tolerates null, so a test can compare an empty queue against a class name directly.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
