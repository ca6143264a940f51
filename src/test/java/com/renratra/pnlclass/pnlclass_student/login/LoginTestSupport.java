/*
 * Base class for login tests. Before each test it starts a fresh BackendServer and rebuilds the
 * OkGo headers, and after each test it stops the server. openLogin builds LoginFragmentActivity
 * and finds its password and code fragments. codeLogin and passwordLogin then drive those
 * fragments' widgets, so openLogin must run first. Network answers arrive off the test thread, so
 * idleUntil keeps draining the main looper until a condition holds. started uses idleUntil to wait
 * for a given activity launch.
 */
package com.renratra.pnlclass.pnlclass_student.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.view.fragment.CodeLoginFragment;
import com.renratra.pnlclass.pnlclass_student.view.fragment.PWLoginFragment;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.LoginFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Backend per test, the login screen's two tabs, and waiting on the main looper for answers. */
abstract class LoginTestSupport {
    /**
     * Recreated for every test in startBackend; codeLogin reads the SMS code that this server
     * logged for a phone.
     */
    BackendServer server;
    Application app;
    LoginFragmentActivity login;
    PWLoginFragment pw;
    CodeLoginFragment code;

    @Before
    public void startBackend() {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start();
        // initHeader reads the saved user and language when it is called (the header test in
        // NetTransportTest relies on this), so each test gets headers built from the state at its
        // start.
        OkGoUtil.initHeader();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs at most 250 rounds of idle plus a 20 ms sleep, about 5 s in all. The condition is
     * checked before each round, so one that already holds returns without any idling.
     */
    static void idleUntil(BooleanSupplier done, String what) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into an unchecked exception so callers need no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
        // The condition is evaluated once more after the loop, so one that became true in the last
        // round still passes. On a timeout the message carries the latest toast text.
        assertTrue("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** The next started activity of that class; other starts before it are skipped. */
    Intent started(Class<?> cls) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Each getNextStartedActivity call removes one recorded start, so starts of other
            // classes are consumed and lost. Intents without a component are skipped. The loop
            // stops at the first match and leaves later starts queued.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, cls.getSimpleName());
        return found[0];
    }

    static <A extends Activity> A open(Class<A> cls, Intent intent) {
        // setup moves the activity through create, start and resume. The idle call that follows
        // runs work those callbacks posted.
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the login screen (extras from the intent) and finds both tabs. */
    void openLogin(Intent intent) {
        // setClass changes the caller's intent in place, so the extras the caller put on it reach
        // the activity.
        login = open(LoginFragmentActivity.class, intent.setClass(app, LoginFragmentActivity.class));
        pw = tab(login, PWLoginFragment.class);
        code = tab(login, CodeLoginFragment.class);
    }

    /**
     * Returns the first fragment of that class known to the activity's support fragment manager.
     * If none is there, the AssertionError fails the test with the class name.
     */
    static <F extends Fragment> F tab(FragmentActivity activity, Class<F> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    static <V extends View> V v(Fragment f, int id) {
        // getView is null until the fragment has created its view, so this only works on a
        // fragment that is already shown.
        return f.getView().findViewById(id);
    }

    static void type(View editText, String text) {
        ((EditText) editText).setText(text);
    }

    static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether any TextView under the activity's window shows this text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first walk over the view tree that matches by substring. For example, a TextView
     * showing "Login failed" matches the text "failed".
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Code tab: asks for a code, reads it from the backend's SMS log, types it and logs in. */
    void codeLogin(String phone) {
        type(v(code, R.id.etPhoneNumber), phone);
        v(code, R.id.tvGetCode).performClick();
        // Waits until the backend has logged a code for this phone, meaning the send request
        // reached it.
        idleUntil(() -> server.lastSmsCode(phone) != null, "SMS code for " + phone);
        // One more idle lets the tab finish handling the send answer before the code is typed.
        idle();
        type(v(code, R.id.etCode), server.lastSmsCode(phone));
        ((CheckBox) v(code, R.id.cb_choice)).setChecked(true);
        v(code, R.id.btnNext).performClick();
    }

    /** Password tab: consent, phone, password, login. */
    void passwordLogin(String phone, String password) {
        type(v(pw, R.id.etPhoneNumber), phone);
        type(v(pw, R.id.etPassword), password);
        ((CheckBox) v(pw, R.id.cb_choice)).setChecked(true);
        v(pw, R.id.btnNext).performClick();
    }
}
