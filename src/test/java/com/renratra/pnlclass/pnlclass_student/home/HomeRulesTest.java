/*
 * Robolectric tests, run with Chinese resources, for the rules the home jobs depend on. They cover
 * where a missing or rejected login sends the user, the two-press back exit, when tabs reload and
 * when downloaded videos are purged, red tags on menus, and the organization header. They also
 * cover language values, the language prompt and how notification payloads are handled. Fragment,
 * list and dialog helpers come from HomeJobsTest, while the local helpers build the home and
 * more-settings screens and read rows, labels and drawables.
 */
package com.renratra.pnlclass.pnlclass_student.home;

import static com.renratra.pnlclass.pnlclass_student.home.HomeJobsTest.fragment;
import static com.renratra.pnlclass.pnlclass_student.home.HomeJobsTest.list;
import static com.renratra.pnlclass.pnlclass_student.home.HomeJobsTest.press;
import static com.renratra.pnlclass.pnlclass_student.home.HomeJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.UIApplication;
import com.renratra.pnlclass.pnlclass_student.bean.CouresDetailBean;
import com.renratra.pnlclass.pnlclass_student.other.common.AppExitEventUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;
import com.renratra.pnlclass.pnlclass_student.other.constants.AppFileConstants;
import com.renratra.pnlclass.pnlclass_student.other.utils.LanguageUtil;
import com.renratra.pnlclass.pnlclass_student.view.BaseH5Activity;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.CommonSetActivity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.CommonSetNewActivity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.MultilingualActivity;
import com.renratra.pnlclass.pnlclass_student.view.fragment.CurriculumFragment;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AceLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Locale;

/** The rules the home jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class HomeRulesTest extends HomeTestSupport {

    private HomeActivity home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Consumes the next started intent, which must be login with NEW_TASK and CLEAR_TASK flags,
     * and requires the home to be finishing.
     */
    private void assertSentToLogin(HomeActivity home) {
        Intent login = nextStarted();
        assertEquals(AceLoginActivity.class.getName(), name(login));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(home.isFinishing());
    }

    @Test
    public void loginStateBranches() {
        assertSentToLogin(home(null)); // nobody logged in

        login("13800000001", "abc123");
        // A fresh backend replaces the old one, so the stored login is rejected and the home must
        // clear the user before routing to login.
        server.stop();
        server = backend.BackendServer.start(); // the server no longer knows the token
        HomeActivity home = home(null);
        idleUntil(home::isFinishing);
        assertNull(UserInfoUtil.getUserInfo(app));
        assertSentToLogin(home);
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTheWindow() {
        login("13800000001", "abc123");
        HomeActivity home = home(null);
        String hint = "再按一次，退出" + home.getString(R.string.app_name);
        // onKeyDown returns true for back, so the activity consumes the key and shows the exit
        // hint instead of closing.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        // Waiting EXIT_WINDOW plus 100 ms lets the window lapse, so the next press counts as a
        // first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppExitEventUtil.EXIT_WINDOW + 100));
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, ShadowToast.shownToastCount()); // too late: prompted again, still running
        assertFalse(home.isFinishing());
        // EXIT_WINDOW minus 100 ms after the second press is still inside its window, so exit
        // returns true. A true answer resets the window, so the next call is a first press and
        // returns false, and the one after returns true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppExitEventUtil.EXIT_WINDOW - 100));
        assertTrue(AppExitEventUtil.exit(home, hint)); // second press in time
        assertFalse(AppExitEventUtil.exit(home, hint)); // a new window starts after an exit answer
        assertTrue(AppExitEventUtil.exit(home, hint));
    }

    @Test
    public void tabStateAndVideoPurge() throws Exception {
        login("13800000001", "abc123");
        HomeActivity home = home(null);
        CurriculumFragment timetable = fragment(home, CurriculumFragment.class);
        idleUntil(() -> rows(timetable) == 3);
        timetable.reloadData(-1);
        idleUntil(() -> rows(timetable) == 1); // yesterday's class
        home.findViewById(R.id.rbLayout3).performClick(); // same tab: nothing reloads
        idle();
        assertEquals(1, rows(timetable));
        EventBus.getDefault().post(2, "tab_two"); // forced: today again
        idleUntil(() -> rows(timetable) == 3);

        // The size check is expected to drop fractions of a megabyte. A file of 499 * 1048576 +
        // 1000 = 523,240,424 bytes is 499.00095 MB, which counts as 499 and is kept. A file of 500
        // * 1048576 = 524,288,000 bytes reaches 500 and removes the whole folder.
        File video = new File(AppFileConstants.VIDEO_DOWN_ADDRESS, "v.mp4");
        video.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            f.setLength(499L * 1024 * 1024 + 1000);
        }
        home.findViewById(R.id.rbLayout4).performClick();
        assertTrue(video.exists()); // under 500 MB once the fraction is dropped
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            f.setLength(500L * 1024 * 1024);
        }
        // Switching away and back is needed because clicking the current tab does nothing;
        // re-entering the tab runs the size check again.
        home.findViewById(R.id.rbLayout3).performClick();
        home.findViewById(R.id.rbLayout4).performClick();
        assertFalse(new File(AppFileConstants.VIDEO_DOWN_ADDRESS).exists());

        ShadowLog.clear();
        // Posting 1 and then 0 under switchpaly should log two entries under the checked tag, in
        // order, with foreground true and then false.
        EventBus.getDefault().post(1, "switchpaly");
        EventBus.getDefault().post(0, "switchpaly");
        assertTrue(ShadowLog.getLogsForTag("SensorsData").get(0).msg.contains("\"foreground\":\"true\""));
        assertTrue(ShadowLog.getLogsForTag("SensorsData").get(1).msg.contains("\"foreground\":\"false\""));
    }

    /**
     * redMenuList is a JSON array of menu urls to mark, or null for none; userCenterUrl points at
     * the local backend.
     */
    private CommonSetActivity moreSettings(String redMenuList) {
        Intent intent = new Intent(app, CommonSetActivity.class).putExtra("redMenuList", redMenuList).putExtra("userCenterUrl", server.url() + "h5");
        CommonSetActivity more = Robolectric.buildActivity(CommonSetActivity.class, intent).setup().get();
        idleUntil(() -> list(more.getWindow().getDecorView()).getAdapter() != null);
        return more;
    }

    /**
     * Returns one menu row view: child number row inside the llMenus container of the view holder
     * at position group.
     */
    private static View menuRow(RecyclerView menus, int group, int row) {
        return ((android.view.ViewGroup) menus.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.llMenus)).getChildAt(row);
    }

    @Test
    public void redTagsMarkMenusUntilSeen() {
        login("13800000001", "abc123");
        String message = "https://h5.app-site.example/message", bind = "https://h5.app-site.example/account-bind";
        // Saving false under a url marks that menu as seen; the message url has no saved value, so
        // its tag shows.
        AppConfigFileImpl.saveParams(app, bind, false); // already seen
        RecyclerView menus = list(moreSettings("[\"" + message + "\",\"" + bind + "\"]").getWindow().getDecorView());
        View messageRow = menuRow(menus, 0, 0);
        assertEquals(View.VISIBLE, messageRow.findViewById(R.id.redTag).getVisibility());
        assertEquals(View.GONE, menuRow(menus, 1, 0).findViewById(R.id.redTag).getVisibility());
        // The second row of the first group is not in the red list, so it stays unmarked.
        assertEquals(View.GONE, menuRow(menus, 0, 1).findViewById(R.id.redTag).getVisibility());

        messageRow.performClick();
        Intent page = nextStarted();
        assertEquals(BaseH5Activity.class.getName(), name(page));
        assertEquals(message, page.getStringExtra("url"));
        // Reading with a default of true makes this check fail if nothing was saved under the url.
        assertFalse(AppConfigFileImpl.getBooleanParams(app, message, true));
        // Laying the list out again rebinds the rows, so the cleared tag shows in the view.
        list(menus);
        assertEquals(View.GONE, menuRow(menus, 0, 0).findViewById(R.id.redTag).getVisibility());

        menus = list(moreSettings(null).getWindow().getDecorView()); // no red list: no marks
        assertEquals(View.GONE, menuRow(menus, 0, 0).findViewById(R.id.redTag).getVisibility());
    }

    @Test
    public void organHeaderOnlyForOrganStudents() {
        loginChild("13800000001", "abc123", "1002");
        RecyclerView menus = list(moreSettings(null).getWindow().getDecorView());
        // An organization student gets one more item than otherwise: a header at position 0 that
        // shows the organization name.
        assertEquals(3, menus.getAdapter().getItemCount());
        assertEquals("星星琴行", ((TextView) menus.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrganName)).getText().toString());
    }

    private static String languageLabel(CommonSetNewActivity settings) {
        return ((TextView) list(settings.getWindow().getDecorView()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvValue)).getText().toString();
    }

    /**
     * Returns the resource id the image's drawable was created from, so checked and unchecked
     * icons can be told apart.
     */
    private static int drawn(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void languageValues() {
        login("13800000001", "abc123");
        // assertSame requires the very Locale constant, not just an equal locale.
        assertSame(Locale.CHINESE, LanguageUtil.getCurrentLocale());
        assertEquals("简体中文", languageLabel(Robolectric.buildActivity(CommonSetNewActivity.class).setup().get()));
        MultilingualActivity languages = Robolectric.buildActivity(MultilingualActivity.class).setup().get();
        assertEquals(R.mipmap.ic_choices, drawn(languages.findViewById(R.id.chineseCb)));
        languages.findViewById(R.id.chineseRl).performClick(); // already Chinese: nothing happens
        assertNull(ShadowToast.getTextOfLatestToast());

        // Switching to 1 in code rather than through the screen must still change the locale, the
        // settings label and which icon is checked.
        LanguageUtil.updateApplicationLocale(app, 1);
        assertSame(Locale.ENGLISH, LanguageUtil.getCurrentLocale());
        assertEquals("English", languageLabel(Robolectric.buildActivity(CommonSetNewActivity.class).setup().get()));
        languages = Robolectric.buildActivity(MultilingualActivity.class).setup().get();
        assertEquals(R.mipmap.ic_choices, drawn(languages.findViewById(R.id.englishCb)));
        assertEquals(R.mipmap.ic_unchoices, drawn(languages.findViewById(R.id.chineseCb)));

        // The stored language follows the logged-in child: 1005 stores 1, and logging back in as
        // 1001 brings Chinese back.
        loginChild("6591234567", "abc123", "1005"); // a student whose language is English
        assertEquals(1, AppConfigFileImpl.getIntParams(app, "currentLanguage"));
        loginChild("13800000001", "abc123", "1001");
        assertSame(Locale.CHINESE, LanguageUtil.getCurrentLocale());
        assertFalse(LanguageUtil.getShowChangeLanguageDialog(app)); // system is Chinese too
    }

    /**
     * An English system against a Chinese app language should prompt once. The positive button
     * opens the language screen for a result, and a second home shows no dialog.
     */
    @Test
    @Config(qualifiers = "en")
    public void languageDialogOnceWhenSystemLanguageDiffers() {
        login("13800000001", "abc123");
        HomeActivity home = home(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MultilingualActivity.class.getName(), name(shadowOf(home).getNextStartedActivityForResult().intent));
        // Clearing the dialog record makes the null check see only dialogs from the second home.
        ShadowDialog.reset();
        home(null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationPayloads() {
        login("13800000001", "abc123");
        // Notifications are disabled so that the notification-off prompt can be counted.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // A null, empty, non-JSON or empty-object payload must not open a web page, and all
        // started intents are drained after each home.
        for (String payload : new String[]{null, "", "not json", "{}"}) {
            home(new Intent(app, HomeActivity.class).putExtra("payload", payload));
            for (Intent i; (i = nextStarted()) != null; ) {
                assertFalse(payload, name(i).equals(BaseH5Activity.class.getName()));
            }
        }
        // notifications off: prompted once only
        assertEquals(app.getString(R.string.home_notification_off), ((TextView) ShadowDialog.getShownDialogs().get(0).findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // A payload with a url and a title opens the web page with both passed as extras.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("payload", "{\"url\":\"https://h5.app-site.example/news\",\"title\":\"通知\"}")).setup();
        Intent page = nextStarted();
        assertEquals(BaseH5Activity.class.getName(), name(page));
        assertEquals("https://h5.app-site.example/news", page.getStringExtra("url"));
        assertEquals("通知", page.getStringExtra("title"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // This payload is delivered through newIntent to the running home. A payload with classId
        // and classType is expected to set the application's notification flag and, with both
        // permissions granted, start a class room for that class.
        controller.newIntent(new Intent(app, HomeActivity.class).putExtra("payload", "{\"classId\":\"2001\",\"classType\":1}"));
        assertTrue(UIApplication.getInstance().isClickNotificationDialog);
        idleUntil(() -> {
            // Each round drains all started intents and passes once one ending in
            // ClassRoomActivity carries class 2001 in its teacher extra.
            for (Intent i; (i = nextStarted()) != null; ) {
                if (name(i).endsWith(".ClassRoomActivity")) {
                    return "2001".equals(((CouresDetailBean) i.getSerializableExtra("teacher")).getClassId());
                }
            }
            return false;
        });
    }
}
