/*
 * Robolectric tests for app-wide screen behavior against a local backend that is started fresh for
 * each test. They cover launch routing with nobody logged in, the login screen's policy links in
 * two languages, EventBus delivery by tag and type, entering a class from a reminder, and logging
 * out when signed in elsewhere. Background results reach the UI through the main looper, so most
 * steps drain it with idle before asserting.
 */
package com.renratra.pnlclass.pnlclass_student.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFile;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.CommonSetNewActivity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.MultilingualActivity;
import com.renratra.pnlclass.pnlclass_student.presenter.UserPresenter;
import com.renratra.pnlclass.pnlclass_student.view.fragment.CodeLoginFragment;
import com.renratra.pnlclass.pnlclass_student.view.home.class_room.ManyPeopleClassRoomActivity;
import com.renratra.pnlclass.pnlclass_student.view.iview.ILoginView;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AceLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    /**
     * Started in setUp and stopped in tearDown, so each test sees a backend with fresh state.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Drains the main looper ten times with a 20 ms sleep between rounds, about 200 ms in all.
     * This gives worker threads time to post results, which the next round then runs.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Posts from a separate thread and waits for it to end, so the event has been posted when this
     * returns. Main-thread delivery still waits for the looper, which the test checks by reading
     * the field before and after idle.
     */
    private static void postFromWorker(Object event, String tag) throws InterruptedException {
        Thread t = new Thread(() -> EventBus.getDefault().post(event, tag));
        t.start();
        t.join();
    }

    @Test
    public void launchWithNobodyLoggedInEndsOnLoginScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // With no saved user, HomeActivity is expected to start the login screen and finish
        // itself.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AceLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The login screen's policy links: the one at offset 8 is the privacy page (Intent extras),
        // the other the terms page; the code page's terms link goes through launcher(cls, bundle).
        for (String lang : new String[]{"zh", "en"}) {
            RuntimeEnvironment.setQualifiers(lang);
            Activity login = Robolectric.buildActivity(AceLoginActivity.class, next).setup().get();
            idle();
            TextView content = login.findViewById(R.id.tvContent);
            Spanned text = (Spanned) content.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            // Exactly two links are expected. Each click's title is matched by the link's start
            // offset, and that slot is then nulled, so two nulls at the end prove each title was
            // opened once.
            assertEquals(2, links.length);
            String[] titles = {login.getString(R.string.privacy_policy), login.getString(R.string.lingoace_terms_of_use)};
            for (ClickableSpan link : links) {
                link.onClick(content);
                int i = text.getSpanStart(link) == 8 ? 0 : 1;
                assertEquals(titles[i], shadowOf(login).getNextStartedActivity().getStringExtra("title"));
                titles[i] = null;
            }
            assertNull(titles[0]);
            assertNull(titles[1]);
            // The separate agreement view is expected to open the terms page as well.
            login.findViewById(R.id.tvAgreement).performClick();
            assertEquals(login.getString(R.string.lingoace_terms_of_use),
                    shadowOf(login).getNextStartedActivity().getStringExtra("title"));
        }
    }

    @Test
    public void eventsReachSubscribersByTagAndTypeOnTheMainThreadWhileRegistered() throws Exception {
        ActivityController<AceLoginActivity> controller = Robolectric.buildActivity(AceLoginActivity.class).setup();
        idle();
        EditText phone = null;
        // The phone field lives in the CodeLoginFragment, found among the activity's fragments; if
        // that fragment is absent the field stays null and the test fails.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CodeLoginFragment) {
                phone = f.getView().findViewById(R.id.etPhoneNumber);
            }
        }
        postFromWorker("13800000001", "getLoginPhone");
        assertEquals("", phone.getText().toString());
        idle();
        assertEquals("13800000001", phone.getText().toString());

        // An Integer under the right tag and a String under a different tag must both be ignored,
        // so the text keeps its earlier value.
        postFromWorker(42, "getLoginPhone");
        postFromWorker("13800000002", "getLogin");
        idle();
        assertEquals("13800000001", phone.getText().toString());

        // After destroy the subscriber is expected to be gone, so even a post made directly
        // changes nothing.
        controller.pause().stop().destroy();
        EventBus.getDefault().post("13800000003", "getLoginPhone");
        assertEquals("13800000001", phone.getText().toString());
    }

    @Test
    public void classReminderEntersTheClassByItsLookedUpType() throws Exception {
        // Logs in through the presenter with empty callbacks, then polls for up to 100 idle rounds
        // until the user info has been saved.
        new UserPresenter(new ILoginView() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginError(String msg, int code) {
            }
        }).userLogin(app, "13800000001", "abc123", 2, "+86", "");
        for (int i = 0; i < 100 && UserInfoUtil.getUserInfo(app) == null; i++) {
            idle();
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent reminder = new Intent(app, HomeActivity.class).putExtra("teacherCalling", true).putExtra("classId", "2002");
        // teacherCalling with a classId should make home look up the class and open the
        // many-people room. The loop keeps the last started class name and skips rounds where
        // nothing new started.
        Robolectric.buildActivity(HomeActivity.class, reminder).setup();
        String room = null;
        for (int i = 0; i < 100 && !ManyPeopleClassRoomActivity.class.getName().equals(room); i++) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            room = next == null ? room : next.getComponent().getClassName();
        }
        assertEquals(ManyPeopleClassRoomActivity.class.getName(), room);
    }

    @Test
    public void signedInElsewhereLogsOutOnceToTheLoginScreen() throws Exception {
        UserBean user = new UserBean();
        user.setUid("1001");
        UserInfoUtil.saveUserInfo(app, user);
        AppConfigFile.getInstance(app).saveParams("user_logined", true);
        // Two screens are alive when the logout event arrives. The saved user and the login flag
        // must both be cleared, and exactly one login start with NEW_TASK and CLEAR_TASK is
        // expected.
        Robolectric.buildActivity(CommonSetNewActivity.class).setup();
        Robolectric.buildActivity(MultilingualActivity.class).setup();
        idle();

        postFromWorker("", "jusTalk_log_out");
        idle();

        assertNull(UserInfoUtil.getUserInfo(app));
        assertEquals(false, AppConfigFile.getInstance(app).getBooleanParams("user_logined"));
        int logins = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (AceLoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                logins++;
                assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
            }
        }
        assertEquals(1, logins);
    }
}
