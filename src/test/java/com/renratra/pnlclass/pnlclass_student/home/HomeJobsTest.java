/*
 * Robolectric tests, run with Chinese resources, that log in as seeded students and walk each home
 * job end to end. The jobs are tab switching, the token and push-id report at start, the
 * institution splash, language switching, the settings rows, the more-settings page, logout,
 * switching to another child, account deletion and the push task runner. HomeRulesTest imports the
 * static helpers here, so changing them affects both classes.
 */
package com.renratra.pnlclass.pnlclass_student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.igexin.push.core.task.PushTaskManager;
import com.igexin.push.core.task.PushTaskRunner;
import com.igexin.push.task.BaseTask;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.ChildBeanList;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.file.AppConfigFileImpl;
import com.renratra.pnlclass.pnlclass_student.other.constants.AppConfigConstants;
import com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.entity.ActivityBean;
import com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.management.DaoUtils;
import com.renratra.pnlclass.pnlclass_student.other.utils.LanguageUtil;
import com.renratra.pnlclass.pnlclass_student.other.utils.flutter.FlutterPageActivity;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.AboutUsActivity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.CommonSetActivity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.CommonSetNewActivity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.MultilingualActivity;
import com.renratra.pnlclass.pnlclass_student.view.about_my.SystemSettingAvtivity;
import com.renratra.pnlclass.pnlclass_student.view.fragment.AboutMyFragment;
import com.renratra.pnlclass.pnlclass_student.view.fragment.BaseFragment;
import com.renratra.pnlclass.pnlclass_student.view.fragment.CurriculumFragment;
import com.renratra.pnlclass.pnlclass_student.view.fragment.HistoryPLDFragment;
import com.renratra.pnlclass.pnlclass_student.view.fragment.PracticeFragment;
import com.renratra.pnlclass.pnlclass_student.view.fragment.PWLoginStep2Activity;
import com.renratra.pnlclass.pnlclass_student.view.fragment.ScheduleCoursesFragment;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AceLoginActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.InstitutionsPageActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.LoginFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.Locale;

/** One test per home job, logged in as seeded students. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class HomeJobsTest extends HomeTestSupport {

    /**
     * Returns the first fragment of the given class in the activity's fragment manager, or null
     * when none has been added.
     */
    static <T extends Fragment> T fragment(HomeActivity home, Class<T> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out, so this forces a
     * 1080 by 4000 layout. Without it, findViewHolderForAdapterPosition returns null for rows.
     * Call it again after the data changes so the rows are rebound.
     */
    static RecyclerView list(android.view.View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static int rows(Fragment f) {
        // Returns -1 while the fragment has no view yet, so idleUntil with a row count keeps
        // waiting instead of throwing.
        return f.getView() == null ? -1 : list(f.getView()).getAdapter().getItemCount();
    }

    static void clickRow(RecyclerView list, int position) {
        // The list must already be laid out; otherwise the view holder is null and this throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Clicks the given DialogInterface button on the most recently shown dialog, which must be an
     * AlertDialog, then drains the looper.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void homeOpensOnTimetableAndEachTabSwitches() {
        login("13800000001", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CurriculumFragment timetable = fragment(home, CurriculumFragment.class);
        // The timetable is expected to hold 3 rows once the first day's classes load.
        idleUntil(() -> rows(timetable) == 3);

        // Index 0 is the starting tab, so a 0 means no click. At each step every BaseFragment
        // except the class in the same slot of shown must be hidden, and the fragment's simple
        // name labels a failing assertion.
        int[] tabs = {0, R.id.rbLayout4, R.id.rbLayout6, R.id.rbLayout5, R.id.rbLayout0};
        Class<?>[] shown = {CurriculumFragment.class, HistoryPLDFragment.class, AboutMyFragment.class, PracticeFragment.class, ScheduleCoursesFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != 0) home.findViewById(tabs[i]).performClick();
            idle();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof BaseFragment) {
                    assertEquals(f.getClass().getSimpleName(), f.getClass() != shown[i], f.isHidden());
                }
            }
        }
        assertEquals(1, rows(fragment(home, HistoryPLDFragment.class)));
        assertEquals("小明", ((TextView) fragment(home, AboutMyFragment.class).getView().findViewById(R.id.tvNickName)).getText().toString());

        // Posting 2 with tag tab_two is expected to bring the timetable back into view from the
        // last tab.
        EventBus.getDefault().post(2, "tab_two");
        idle();
        assertFalse(timetable.isHidden());
    }

    @Test
    public void startUpChecksTokenAndReportsPushId() throws Exception {
        login("13800000001", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the server holds a push id for user 1001, then checks that it equals the
        // locally stored client id. The home must not finish, since the token is valid.
        idleUntil(() -> serverState("1001").getString("push") != null);
        assertEquals(AppConfigFileImpl.getStrParams(app, "push_client_id"), serverState("1001").getString("push"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void institutionPageShowsOrganThenHomeAfterThreeSeconds() {
        loginChild("13800000001", "abc123", "1002");
        InstitutionsPageActivity page = Robolectric.buildActivity(InstitutionsPageActivity.class).setup().get();
        assertEquals("星星琴行", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("机构介绍", ((TextView) page.findViewById(R.id.tvContent)).getText().toString());
        // Time is advanced by hand: at 2 seconds the page is still open, and the extra second
        // makes 3, when home must start and the page must finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeActivity.class.getName(), name(nextStarted()));
        assertTrue(page.isFinishing());
    }

    @Test
    public void languageSwitchChangesShownStrings() {
        login("13800000001", "abc123");
        // The settings screen is built before the language change, to check that this already-open
        // screen shows English afterwards.
        ActivityController<CommonSetNewActivity> settings = Robolectric.buildActivity(CommonSetNewActivity.class).setup();
        assertEquals("通用设置", app.getString(R.string.general_settings));
        MultilingualActivity languages = Robolectric.buildActivity(MultilingualActivity.class).setup().get();
        languages.findViewById(R.id.englishRl).performClick();
        idle();
        // Choosing English is expected to store currentLanguage 1 and set the current locale to
        // English.
        assertEquals(1, AppConfigFileImpl.getIntParams(app, "currentLanguage"));
        assertEquals(Locale.ENGLISH, LanguageUtil.getCurrentLocale());
        CommonSetNewActivity recreated = settings.get();
        assertEquals("General settings", recreated.getString(R.string.general_settings));
        assertEquals("English", ((TextView) list(recreated.getWindow().getDecorView()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvValue)).getText().toString());
    }

    @Test
    public void settingsListRowsOpenTheirScreens() {
        login("13800000001", "abc123");
        CommonSetNewActivity settings = Robolectric.buildActivity(CommonSetNewActivity.class).setup().get();
        RecyclerView rows = list(settings.getWindow().getDecorView());
        // Seven rows are expected. Rows 1 to 3 open the screens in the order of the screens array,
        // and each click consumes one started intent.
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("音乐课堂\n版本 V1.0", ((TextView) Robolectric.buildActivity(AboutUsActivity.class).setup().get().findViewById(R.id.tvContent)).getText().toString());
        Class<?>[] screens = {SystemSettingAvtivity.class, AboutUsActivity.class, FlutterPageActivity.class};
        Intent next = null;
        for (int i = 0; i < 3; i++) {
            clickRow(rows, i + 1);
            next = nextStarted();
            assertEquals(screens[i].getName(), name(next));
        }
        // Only the last intent, from row 3, is checked for its url extra and then used to build
        // the page.
        assertEquals("destoonSetUpPager", next.getStringExtra("url"));
        FlutterPageActivity page = Robolectric.buildActivity(FlutterPageActivity.class, next).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tvContent)).getText().toString().contains("destoonSetUpPager"));
        clickRow(rows, 0);
        // Row 0 opens the language screen for a result, so its intent is read from the
        // result-started queue.
        assertEquals(MultilingualActivity.class.getName(), name(shadowOf(settings).getNextStartedActivityForResult().intent));
    }

    /** The "more" row of the home's tab 5 opens the settings with the user-center extras. */
    private CommonSetActivity openMoreSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rbLayout6).performClick();
        AboutMyFragment me = fragment(home, AboutMyFragment.class);
        // A filled nickname shows that the user data has loaded before the more row is clicked.
        idleUntil(() -> ((TextView) me.getView().findViewById(R.id.tvNickName)).length() > 0);
        while (nextStarted() != null) {
            // drop the screens home opened
        }
        me.getView().findViewById(R.id.llMore).performClick();
        Intent intent = nextStarted();
        CommonSetActivity more = Robolectric.buildActivity(CommonSetActivity.class, intent).setup().get();
        // The returned screen already has its menu adapter set, so callers can lay it out and
        // count rows.
        idleUntil(() -> list(more.getWindow().getDecorView()).getAdapter() != null);
        return more;
    }

    @Test
    public void moreSettingsShowsMenusAndSavesEnvironment() {
        login("13800000001", "abc123");
        CommonSetActivity more = openMoreSettings();
        idleUntil(() -> serverState("1001").getString("push") != null); // reported by home
        RecyclerView menus = list(more.getWindow().getDecorView());
        // Two menu groups are expected, the first starting with the message menu, which carries a
        // red-tag url.
        assertEquals(2, menus.getAdapter().getItemCount());
        assertEquals("消息通知", more.getUserSetting().getMyMoreMenus().get(0).getMenuList().get(0).getName());
        assertEquals("https://h5.app-site.example/message", more.getUserSetting().getMyMoreMenus().get(0).getMenuList().get(0).getRedTag());

        // The dev view is expected to log out: open login, clear the user, and clear the push id
        // on the server.
        more.findViewById(R.id.dev).performClick();
        idle();
        assertEquals(AceLoginActivity.class.getName(), name(nextStarted()));
        assertNull(UserInfoUtil.getUserInfo(app));
        idleUntil(() -> serverState("1001").getString("push") == null); // logged out push id, sent before the user was cleared
        // After the reload, the stored environment gives configType 3. The test then stores 1 and
        // reloads, so the static value does not stay at 3.
        AppConfigConstants.loadConfig(app); // next start
        assertEquals(3, AppConfigConstants.configType);
        AppConfigFileImpl.saveParams(app, "configType", 1);
        AppConfigConstants.loadConfig(app);
    }

    @Test
    public void logoutClearsUserAndRecordsAndGoesToLogin() throws Exception {
        login("13800000001", "abc123");
        // A record is inserted first, so the empty query after logout shows that logout deleted
        // it.
        DaoUtils.getDialogInfoManager().insert(new ActivityBean(null, "a1", "img", "link"));
        ActivityController<CommonSetNewActivity> controller = Robolectric.buildActivity(CommonSetNewActivity.class).setup();
        controller.get().findViewById(R.id.btnQuit).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> controller.get().isFinishing());
        Intent login = nextStarted();
        assertEquals(AceLoginActivity.class.getName(), name(login));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(UserInfoUtil.getUserInfo(app));
        assertEquals(0, DaoUtils.getDialogInfoManager().QueryAll(ActivityBean.class).size());
        assertEquals(20008, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void switchStudentListsChildrenAndLogsInTheChosenOne() {
        login("13800000001", "abc123");
        CommonSetActivity more = openMoreSettings();
        // With the static jumpType holding another target, choosing a child must still lead to the
        // institution page.
        LoginFragmentActivity.jumpType = "RankingListActivity"; // left by an earlier login
        more.findViewById(R.id.switchStudentTv).performClick();
        idleUntil(more::isFinishing);
        Intent pick = nextStarted();
        assertEquals(PWLoginStep2Activity.class.getName(), name(pick));
        assertEquals(2, ((ChildBeanList) pick.getSerializableExtra("data")).getList().size());

        PWLoginStep2Activity step2 = Robolectric.buildActivity(PWLoginStep2Activity.class, pick).setup().get();
        android.widget.ListView children = step2.findViewById(R.id.lvList);
        // Position 1 is the second of the two children, which is expected to log in as 1002.
        children.performItemClick(null, 1, 1);
        idleUntil(step2::isFinishing);
        assertEquals("1002", UserInfoUtil.getUserInfo(app).getUid());
        assertEquals(InstitutionsPageActivity.class.getName(), name(nextStarted()));
    }

    @Test
    public void accountDeletionRequestIsConfirmedInBothSettings() {
        login("13800000001", "abc123");
        CommonSetNewActivity settings = Robolectric.buildActivity(CommonSetNewActivity.class).setup().get();
        // Row 4 is the account-deletion row, and confirming it shows the success string.
        clickRow(list(settings.getWindow().getDecorView()), 4);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(settings.getString(R.string.Cancellation_request_successfully), ShadowToast.getTextOfLatestToast());

        // The more-settings screen has its own deletion entry; confirming it shows a toast and
        // keeps the screen open.
        CommonSetActivity more = Robolectric.buildActivity(CommonSetActivity.class).setup().get();
        idle();
        more.findViewById(R.id.logOffCl).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("您的注销申请已提交", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
    }

    @Test
    public void pushTaskRunnerProcessesItsTask() throws Exception {
        // A one-element array serves as a counter the anonymous task can increment, since captured
        // locals must be effectively final.
        int[] runs = new int[1];
        PushTaskRunner runner = new PushTaskRunner(PushTaskManager.getInstance());
        runner.task = new BaseTask() {
            @Override
            public void execute() {
                runs[0]++;
            }
        };
        // Running the runner once must run its task exactly once.
        runner.execute();
        assertEquals(1, runs[0]);
    }
}
