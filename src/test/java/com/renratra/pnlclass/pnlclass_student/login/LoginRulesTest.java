/*
 * Pins down the checks behind each login job on the same login screen and backend. These are the
 * refusals shown as toasts, the phone length rule per area, and the swipe captcha shown before an
 * SMS outside +86. They also include the 60 s resend countdown, the forced-password and error-code
 * branches, and jumpType routing. Tests drive the password tab pw and the code tab code through
 * their views, read the captcha's private fields by reflection, and replay seek-bar drags through
 * the bar's own listener. Timed behaviour is advanced with the main looper's idleFor, so countdown
 * and dialog delays run without waiting in real time.
 */
package com.renratra.pnlclass.pnlclass_student.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.AreaCodeBean;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.widget.swipecaptchaview.SwipeCaptchaView;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;
import com.renratra.pnlclass.pnlclass_student.view.class_pld.RankingListActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.MusicH5Activity;
import com.renratra.pnlclass.pnlclass_student.view.home.ParentsCourseActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_music.MusicScoreActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_music.MusicScoreSearchctivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_music.music_book.MusicBookDetailActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_music.music_book.MusicSongDetailActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.forget_pass.ForgetPassWordStepTwoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The rules the login jobs rest on: input checks, captcha, countdown, error codes, jumpType routing. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends LoginTestSupport {

    @Test
    public void passwordTabRefusesMissingConsentEmptyPhoneChinesePasswordAndWrongPassword() {
        openLogin(new Intent());
        // Checks run in a fixed order. With the consent box unticked, the consent message wins
        // even though the phone is still empty.
        type(v(pw, R.id.etPassword), "abc123");
        v(pw, R.id.btnNext).performClick();
        assertEquals(app.getString(R.string.Review_privacy_policy), toast());

        ((CheckBox) v(pw, R.id.cb_choice)).setChecked(true);
        v(pw, R.id.btnNext).performClick();
        // Once consent is given, the empty phone is refused next, with the generic login failure
        // message.
        assertEquals(app.getString(R.string.login_failed), toast());

        type(v(pw, R.id.etPhoneNumber), "13800000001");
        type(v(pw, R.id.etPassword), "abc中文1");
        v(pw, R.id.btnNext).performClick();
        // A password containing Chinese characters is refused on the device before any request is
        // made.
        assertEquals("密码不能包含中文", toast());

        type(v(pw, R.id.etPassword), "abc124");
        v(pw, R.id.btnNext).performClick();
        // A wrong password reaches the server. Its message arrives asynchronously, and no screen
        // is started.
        idleUntil(() -> "账号或密码错误".equals(toast()), "wrong-password message");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void codeTabChecksPhoneLengthPerAreaAndAsksForTheCaptchaOutsideChina() {
        openLogin(new Intent());
        // Ten digits are too few for the default +86 area.
        type(v(code, R.id.etPhoneNumber), "1380000000");
        v(code, R.id.tvGetCode).performClick();
        assertEquals(app.getString(R.string.Phone_number_incorrect), toast());

        // Sets the code tab's area directly, without going through the area list screen.
        code.updateItemStatus(area("+65"));
        type(v(code, R.id.etPhoneNumber), "659");
        v(code, R.id.tvGetCode).performClick();
        // Outside +86 the allowed length is 4 to 16 digits, so three digits are refused.
        assertEquals("请输入4-16位手机号", toast());

        type(v(code, R.id.etPhoneNumber), "6591234567");
        v(code, R.id.tvGetCode).performClick();
        idle();
        // A valid number outside +86 first shows the swipe captcha, and no SMS has been sent yet.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.swipeCaptchaView) != null);
        assertNull(server.lastSmsCode("6591234567"));
    }

    @Test
    public void newPasswordMustBeSixToSixteenLettersAndDigitsAndMatch() {
        ForgetPassWordStepTwoActivity two = open(ForgetPassWordStepTwoActivity.class, new Intent()
                .putExtra("phoneNumber", "13800000001").putExtra("code", "000000").putExtra("tvAreaCode", "+86"));
        String rule = "密码至少6位数字和字母，请重新输入";
        // Each row is a password, its repeat and the expected toast. Five characters, letters
        // only, digits only, a symbol and 17 characters all break the rule; the last row is valid
        // but mismatched.
        String[][] cases = {{"abc12", "abc12", rule}, {"abcdefg", "abcdefg", rule}, {"1234567", "1234567", rule},
                {"abc12!x", "abc12!x", rule}, {"abcdefgh123456789", "abcdefgh123456789", rule},
                {"abc1234", "abc1235", "两次输入密码不一致，请重新输入"}};
        for (String[] c : cases) {
            type(two.findViewById(R.id.etPassword), c[0]);
            type(two.findViewById(R.id.etPasswordAgain), c[1]);
            two.findViewById(R.id.btnFinish).performClick();
            // The password input is the failure label, naming the row that broke.
            assertEquals(c[0], c[2], toast());
        }
        // a good password reaches the server, which refuses the wrong code
        type(two.findViewById(R.id.etPassword), "abcd1234567890XY");
        type(two.findViewById(R.id.etPasswordAgain), "abcd1234567890XY");
        two.findViewById(R.id.btnFinish).performClick();
        // Sixteen letters and digits is the upper bound and passes the device checks. The server
        // then refuses the code 000000 that was given in the intent.
        idleUntil(() -> "验证码错误".equals(toast()), "server answer");
    }

    @Test
    public void captchaMatchesOnlyNearTheGapAndRenewsAfterThreeFailures() throws Exception {
        openLogin(new Intent());
        code.updateItemStatus(area("+65"));
        type(v(code, R.id.etPhoneNumber), "6591234567");
        v(code, R.id.tvGetCode).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SwipeCaptchaView captcha = dialog.findViewById(R.id.swipeCaptchaView);
        SeekBar dragBar = dialog.findViewById(R.id.dragBar);
        // The captcha must be laid out with a positive swipe range before any drag is tried.
        assertTrue(captcha.getMaxSwipeValue() > 0);

        int[] gap = gap(captcha);
        // Two misses 40 px left of the gap reset the bar to 0 and keep the same gap.
        drag(dragBar, gap[0] - 40);
        drag(dragBar, gap[0] - 40);
        assertEquals(0, dragBar.getProgress());
        assertEquals(gap[0], gap(captcha)[0]);
        assertEquals(gap[1], gap(captcha)[1]);
        // The third miss renews the captcha at a new position; the dialog stays open and still no
        // SMS is sent.
        drag(dragBar, gap[0] - 40);
        int[] renewed = gap(captcha);
        assertTrue(renewed[0] != gap[0] || renewed[1] != gap[1]);
        assertTrue(dialog.isShowing());
        assertNull(server.lastSmsCode("6591234567"));

        // Landing 3 px past the renewed gap counts as a match, unlike landing 40 px short, and
        // shows the success mark.
        drag(dragBar, renewed[0] + 3);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivTrue).getVisibility());
        // After 600 ms of looper time the dialog closes by itself and the SMS request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
        idleUntil(() -> server.lastSmsCode("6591234567") != null, "SMS code after the captcha");
    }

    private static int[] gap(SwipeCaptchaView captcha) throws Exception {
        // Reads the captcha's private captchaX and captchaY fields by reflection, as an {x, y}
        // pair.
        return new int[]{field(captcha, "captchaX"), field(captcha, "captchaY")};
    }

    private static int field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }

    /** A finger drag on the seek bar: touch, move to the value, release. */
    private static void drag(SeekBar bar, int value) {
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        // Progress is set between the start and stop calls so that the stop callback sees the
        // final value, as it would after a real drag.
        bar.setProgress(value);
        l.onStopTrackingTouch(bar);
    }

    @Test
    public void getCodeButtonCountsDownSixtySecondsThenReopens() {
        openLogin(new Intent());
        type(v(code, R.id.etPhoneNumber), "13800000001");
        View getCode = v(code, R.id.tvGetCode);
        getCode.performClick();
        // The countdown starts only after the server answers, so the wait keys on the button
        // becoming disabled.
        idleUntil(() -> !getCode.isEnabled(), "countdown start");
        assertEquals("60s重新获取", text(getCode));
        // At 30.5 s of looper time the label reads 30 s and the button is still disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30_500));
        assertEquals("30s重新获取", text(getCode));
        assertFalse(getCode.isEnabled());
        // Another 30.5 s, 61 s in total, passes the 60 s end; the label resets and the button can
        // be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30_500));
        assertEquals("重新获取", text(getCode));
        assertTrue(getCode.isEnabled() && getCode.isClickable());
    }

    @Test
    public void defaultPassword1095ForcesANewPasswordWithBackBlockedThenLandsHome() {
        openLogin(new Intent());
        codeLogin("13800000002");
        Intent toSet = started(ForgetPassWordStepTwoActivity.class);
        // This account's code login demands a new password, with isDefaultPassword 1.
        assertEquals(1, toSet.getIntExtra("isDefaultPassword", -1));
        ForgetPassWordStepTwoActivity two = open(ForgetPassWordStepTwoActivity.class, toSet);
        // onKeyDown returns true for the back key, consuming it, and the screen stays open until a
        // password is set.
        assertTrue(two.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(two.isFinishing());
        type(two.findViewById(R.id.etPassword), "newpw123");
        type(two.findViewById(R.id.etPasswordAgain), "newpw123");
        two.findViewById(R.id.btnFinish).performClick();
        started(HomeActivity.class);
        // Setting the password lands home, logged in as uid 1003.
        assertEquals("1003", UserInfoUtil.getUserInfo(app).getUid());
    }

    @Test
    public void error9001OffersTheHelpLineAndOtherErrorsShowTheMessage() {
        openLogin(new Intent());
        UserBean user = new UserBean();
        user.setHelpPhone("4000000000");
        // The help number comes from the saved user, so a user with one is saved before the error
        // arrives.
        UserInfoUtil.saveUserInfo(app, user);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // On a GSM phone with no SIM, the dialog's positive button shows a toast instead of
        // dialling.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);

        // Calls the code tab's error callback directly with code 9001, which opens a dialog
        // offering the help line.
        code.onLoginError("sync failed", 9001);
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("当前无sim卡!", toast());

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // With a ready SIM and CALL_PHONE granted, the same button starts an ACTION_CALL to the
        // saved number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        code.onLoginError("sync failed", 9001);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // peekNextStartedActivity leaves the intent queued, so the next line can take it and
        // inspect it.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, "call");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        type(v(code, R.id.etPhoneNumber), "13800000001");
        type(v(code, R.id.etCode), "000000");
        ((CheckBox) v(code, R.id.cb_choice)).setChecked(true);
        v(code, R.id.btnNext).performClick();
        // Any other error, here a real wrong code from the server, is shown as its message, and
        // the login screen stays open.
        idleUntil(() -> "验证码错误".equals(toast()), "wrong-code message");
        assertFalse(login.isFinishing());
    }

    @Test
    public void jumpTypeRoutesTheLoginToItsScreen() {
        // Each run logs in by code with a different jumpType and checks which screen is started
        // for it.
        openLogin(new Intent().putExtra("jumpType", "RankingListActivity"));
        codeLogin("13800000001");
        started(RankingListActivity.class);
        assertTrue(login.isFinishing());

        openLogin(new Intent().putExtra("jumpType", "GoMusicSongDetailActivity"));
        codeLogin("13800000001");
        // GoMusicSongDetailActivity opens the book detail screen and passes the jumpType on.
        assertEquals("GoMusicSongDetailActivity", started(MusicBookDetailActivity.class).getStringExtra("jumpType"));

        openLogin(new Intent().putExtra("jumpType", "MusicScoreActivity"));
        codeLogin("13800000001");
        assertEquals("MusicScoreActivity", started(MusicScoreActivity.class).getStringExtra("jumpType"));
        // For the MusicScoreActivity jumpType, that screen is the only activity started.
        assertNull(shadowOf(app).getNextStartedActivity());

        openLogin(new Intent().putExtra("jumpType", "MusicH5Activity").putExtra("domainName", "d.example").putExtra("itemType", "3"));
        codeLogin("13800000001");
        Intent music = started(MusicH5Activity.class);
        // The domainName extra given to the login screen is forwarded to MusicH5Activity.
        assertEquals("d.example", music.getStringExtra("domainName"));

        // the plain target screens open and show their extras
        assertTrue(shows(open(MusicH5Activity.class, music), "domainName: d.example"));
        for (Class<? extends Activity> c : new Class[]{ParentsCourseActivity.class, MusicScoreActivity.class,
                MusicScoreSearchctivity.class, MusicSongDetailActivity.class}) {
            // Each target screen is opened directly, with its own simple name as the jumpType, and
            // must display that extra.
            Activity screen = open(c, new Intent(app, c).putExtra("jumpType", c.getSimpleName()));
            assertTrue(c.getSimpleName(), shows(screen, "jumpType: " + c.getSimpleName()));
        }
    }

    private static AreaCodeBean.ListBean area(String code) {
        // Builds an area entry from the code alone, for passing to updateItemStatus.
        AreaCodeBean.ListBean bean = new AreaCodeBean.ListBean();
        bean.setCode(code);
        bean.setName("x");
        return bean;
    }
}
