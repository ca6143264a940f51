/*
 * Drives each login job end to end on the login screen under Robolectric. A test opens the login
 * activity, fills in its password tab pw or its code tab code, and clicks through. It then follows
 * each started intent by opening that activity in turn. Success is judged by the next screen
 * started, its intent flags and extras, the user saved through UserInfoUtil, and whether the login
 * activity is finishing. SMS codes are read back from the server with lastSmsCode, so steps that
 * need a code wait until the server has recorded one.
 */
package com.renratra.pnlclass.pnlclass_student.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.constants.AppConfigConstants;
import com.renratra.pnlclass.pnlclass_student.other.widget.dialog.LoginDialog;
import com.renratra.pnlclass.pnlclass_student.view.AceH5Activity;
import com.renratra.pnlclass.pnlclass_student.view.BaseH5Activity;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;
import com.renratra.pnlclass.pnlclass_student.view.chat.ListViewChatActivity;
import com.renratra.pnlclass.pnlclass_student.view.fragment.PWLoginStep2Activity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_music.MusicScoreActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AceLoginActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AreaCodeListActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.InstitutionsPageActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.RegisterUserActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.forget_pass.ForgetPassWordStepOneActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.forget_pass.ForgetPassWordStepTwoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One end-to-end run per login job, from the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends LoginTestSupport {

    /**
     * Both bits of a start that replaces the back stack. Tests mask the flags with this value, so
     * other flags may be set as well.
     */
    private static final int NEW_CLEARED_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    @Test
    public void parentLogsInByPasswordPicksChildAndLandsOnTheInstitutionPage() {
        openLogin(new Intent());
        passwordLogin("13800000001", "abc123");
        // The intent that started the child-picking step is launched as a live activity so its
        // list can be read.
        PWLoginStep2Activity step2 = open(PWLoginStep2Activity.class, started(PWLoginStep2Activity.class));
        ListView children = step2.findViewById(R.id.lvList);
        assertEquals(2, children.getCount());
        // The list holds two children, the second with the asserted name; the click at position 1
        // below picks that one.
        assertEquals("小红", children.getItemAtPosition(1));

        children.performItemClick(null, 1, 1);
        Intent next = started(InstitutionsPageActivity.class);
        // Picking a child replaces the task, and the saved uid 1002 belongs to that child, not to
        // the parent.
        assertEquals(NEW_CLEARED_TASK, next.getFlags() & NEW_CLEARED_TASK);
        assertEquals("1002", UserInfoUtil.getUserInfo(app).getUid());
    }

    @Test
    public void passwordLoginOpensTheRequestedPageOnceAndEndsTheLogin() {
        openLogin(new Intent().putExtra("jumpType", "MusicScoreActivity"));
        passwordLogin("13800000001", "abc123");
        // When a jumpType is present, picking the first child goes to the requested page instead
        // of the institution page.
        open(PWLoginStep2Activity.class, started(PWLoginStep2Activity.class)).<ListView>findViewById(R.id.lvList).performItemClick(null, 0, 0);
        assertEquals("MusicScoreActivity", started(MusicScoreActivity.class).getStringExtra("jumpType"));
        // No second start may follow, which proves the requested page is opened only once.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(login.isFinishing());
    }

    @Test
    public void studentLogsInBySmsCodeAndLandsHome() {
        openLogin(new Intent());
        // The same phone logged in by SMS code becomes uid 1001 and lands on the home screen.
        codeLogin("13800000001");
        Intent home = started(HomeActivity.class);
        assertEquals(NEW_CLEARED_TASK, home.getFlags() & NEW_CLEARED_TASK);
        assertEquals("1001", UserInfoUtil.getUserInfo(app).getUid());
        assertTrue(login.isFinishing());
    }

    @Test
    public void chosenAreaCodeReturnsToTheTabThatAsked() {
        openLogin(new Intent());
        // Each tab has its own area-code view. Choosing +65 from the password tab must leave the
        // code tab at its +86.
        v(pw, R.id.tvAreaCode).performClick();
        pickArea(started(AreaCodeListActivity.class), 2);
        assertEquals("+65", text(v(pw, R.id.tvAreaCode)));
        assertEquals("+86", text(v(code, R.id.tvAreaCode)));

        v(code, R.id.tvAreaCode).performClick();
        // Row 1 chosen from the code tab changes only that tab, proving the choice goes back to
        // the tab that opened the list.
        pickArea(started(AreaCodeListActivity.class), 1);
        assertEquals("+1", text(v(code, R.id.tvAreaCode)));
        assertEquals("+65", text(v(pw, R.id.tvAreaCode)));
    }

    private void pickArea(Intent intent, int row) {
        AreaCodeListActivity list = open(AreaCodeListActivity.class, intent);
        ListView codes = list.findViewById(R.id.lvList);
        // The list fills asynchronously, so the click waits for all three rows. Row indices match
        // the area codes the caller asserts.
        idleUntil(() -> codes.getCount() == 3, "area codes");
        codes.performItemClick(null, row, row);
        // Choosing a row must close the list so the login screen receives the choice.
        assertTrue(list.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndThenWorks() {
        openLogin(new Intent());
        type(v(pw, R.id.etPhoneNumber), "13800000001");
        v(pw, R.id.tvForGet).performClick();
        ForgetPassWordStepOneActivity one = open(ForgetPassWordStepOneActivity.class, started(ForgetPassWordStepOneActivity.class));
        // The phone typed on the password tab is carried into step one.
        assertEquals("13800000001", text(one.findViewById(R.id.etPhoneNumber)));
        one.findViewById(R.id.tvGetCode).performClick();
        // The code is read from the server once it has been sent, as a user would read it from the
        // SMS.
        idleUntil(() -> server.lastSmsCode("13800000001") != null, "SMS code");
        type(one.findViewById(R.id.etCode), server.lastSmsCode("13800000001"));
        one.findViewById(R.id.btnNext).performClick();

        Intent toTwo = started(ForgetPassWordStepTwoActivity.class);
        // isDefaultPassword 0 marks an ordinary reset, unlike the values 1 and 5 used for forced
        // and new-user passwords.
        assertEquals(0, toTwo.getIntExtra("isDefaultPassword", -1));
        ForgetPassWordStepTwoActivity two = open(ForgetPassWordStepTwoActivity.class, toTwo);
        type(two.findViewById(R.id.etPassword), "newpass1");
        type(two.findViewById(R.id.etPasswordAgain), "newpass1");
        two.findViewById(R.id.btnFinish).performClick();
        // A finished reset returns to the login screen. Logging in with the new password must then
        // reach the child list.
        started(AceLoginActivity.class);

        openLogin(new Intent());
        passwordLogin("13800000001", "newpass1");
        started(PWLoginStep2Activity.class);
    }

    @Test
    public void newUserSetsAPasswordAfterCodeLoginAndLandsHome() {
        openLogin(new Intent());
        codeLogin("13800000003");
        Intent set = started(ForgetPassWordStepTwoActivity.class);
        // A first-time SMS user is sent to set a password with isDefaultPassword 5. Finishing that
        // step lands home, and the password then works for a password login.
        assertEquals(5, set.getIntExtra("isDefaultPassword", -1));
        ForgetPassWordStepTwoActivity two = open(ForgetPassWordStepTwoActivity.class, set);
        type(two.findViewById(R.id.etPassword), "mypass12");
        type(two.findViewById(R.id.etPasswordAgain), "mypass12");
        two.findViewById(R.id.btnFinish).performClick();
        started(HomeActivity.class);

        openLogin(new Intent());
        passwordLogin("13800000003", "mypass12");
        started(PWLoginStep2Activity.class);
    }

    @Test
    public void unregisteredPhoneIsOfferedRegistrationAndTheNewAccountLogsIn() {
        openLogin(new Intent());
        type(v(code, R.id.etPhoneNumber), "13900000009");
        v(code, R.id.tvGetCode).performClick();
        // The offer dialog appears only after the server answers, so the wait checks both its type
        // and that it is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing(), "register dialog");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("您暂未注册，请立即去注册", text(offer.findViewById(R.id.tvDialogMessage)));
        assertEquals("去注册", text(offer.findViewById(R.id.btnDialogSure)));
        offer.findViewById(R.id.btnDialogSure).performClick();

        Intent toRegister = started(RegisterUserActivity.class);
        RegisterUserActivity register = open(RegisterUserActivity.class, toRegister);
        // The registration screen opens with the phone from the code tab already filled in.
        assertEquals("13900000009", text(register.findViewById(R.id.etPhoneNumber)));
        register.findViewById(R.id.tvGetCode).performClick();
        idleUntil(() -> server.lastSmsCode("13900000009") != null, "SMS code");
        type(register.findViewById(R.id.etCode), server.lastSmsCode("13900000009"));
        type(register.findViewById(R.id.etPassword), "reg12345");
        register.findViewById(R.id.btnNext).performClick();
        // Registration counts as complete when the screen finishes. The new account then logs in
        // and its list shows exactly one entry.
        idleUntil(register::isFinishing, "registration");

        openLogin(new Intent());
        passwordLogin("13900000009", "reg12345");
        PWLoginStep2Activity step2 = open(PWLoginStep2Activity.class, started(PWLoginStep2Activity.class));
        assertEquals(1, ((ListView) step2.findViewById(R.id.lvList)).getCount());
    }

    @Test
    public void noCodeReceivedOpensCustomerChatWithAChatId() {
        openLogin(new Intent());
        v(code, R.id.out_serviceMessage).performClick();
        ListViewChatActivity chat = open(ListViewChatActivity.class, started(ListViewChatActivity.class));
        // Opening the chat stores a user whose uuid starts with g-, so the chat has an identity
        // before any login.
        assertTrue(UserInfoUtil.getUserInfo(app).getUuid().startsWith("g-"));
        assertTrue(shows(chat, chat.getString(R.string.login_title_chat)));
    }

    @Test
    public void policyTermsAndRegisterLinksOpenTheirPages() {
        openLogin(new Intent());
        v(code, R.id.tvAgreement).performClick();
        BaseH5Activity terms = open(BaseH5Activity.class, started(BaseH5Activity.class));
        // The agreement link loads its page in BaseH5Activity, and the test checks the last URL
        // loaded into that activity's WebView.
        assertEquals("http://www.agreement.example/user-agreement-1.0.html", loadedUrl(terms));
        assertTrue(shows(terms, terms.getString(R.string.lingoace_terms_of_use)));

        TextView policy = v(pw, R.id.tvContent);
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        // The policy text holds exactly two clickable spans; the first one opens the privacy page.
        assertEquals(2, links.length);
        links[0].onClick(policy);
        BaseH5Activity privacy = open(BaseH5Activity.class, started(BaseH5Activity.class));
        assertEquals("https://www.app-vendor.example/privacy-student0720.html", loadedUrl(privacy));
        assertTrue(shows(privacy, privacy.getString(R.string.privacy_policy)));

        v(pw, R.id.btnRegister).performClick();
        AceH5Activity register = open(AceH5Activity.class, started(AceH5Activity.class));
        // The register button opens AceH5Activity, a subclass of BaseH5Activity, loading the
        // configured REGISTER_URL.
        assertEquals(AppConfigConstants.REGISTER_URL, loadedUrl(register));
    }

    private static String loadedUrl(BaseH5Activity page) {
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so no page is
        // actually fetched.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
