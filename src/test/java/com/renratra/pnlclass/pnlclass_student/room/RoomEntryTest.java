/*
 * Drives the student app's class-entry flow under Robolectric against a BackendServer started
 * fresh for each test, with the seeded account logged in before every test. Each test builds a
 * host activity, then triggers the flow: studentEnterRoom, a timetable tap, callHelp or a
 * connectivity broadcast. It then waits on the main looper through RoomSupport until the expected
 * toast, AlertDialog or started activity appears. ShadowDialog only exposes the newest dialog, so
 * the helpers compare against the dialog seen before to tell a new one apart. Matched started
 * intents are taken off the application's queue, so each later wait only sees what was started
 * afterwards.
 */
package com.renratra.pnlclass.pnlclass_student.room;

import static com.renratra.pnlclass.pnlclass_student.room.RoomSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.ClassStudentInBean;
import com.renratra.pnlclass.pnlclass_student.bean.CouresDetailBean;
import com.renratra.pnlclass.pnlclass_student.model.UserModel;
import com.renratra.pnlclass.pnlclass_student.model.pre_classroom.AppModel;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallbackTwo;
import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;
import com.renratra.pnlclass.pnlclass_student.other.widget.dialog.WindowDialog;
import com.renratra.pnlclass.pnlclass_student.view.HomeActivity;
import com.renratra.pnlclass.pnlclass_student.view.NetBrokenHelpActivity;
import com.renratra.pnlclass.pnlclass_student.view.channel.LiveVideoPlayActivity;
import com.renratra.pnlclass.pnlclass_student.view.fragment.CurriculumFragment;
import com.renratra.pnlclass.pnlclass_student.view.home.class_room.ClassRoomActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_room.ManyPeopleClassRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Class entry, call help, the no-network dialog and the entry rules. */
@RunWith(RobolectricTestRunner.class)
public class RoomEntryTest {
    /**
     * Created in setUp and stopped in tearDown, so no server state carries from one test to the
     * next.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // The server is up before login(app) runs; login fails the test through its error callback
        // if the login does not succeed.
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        login(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() creates, starts and resumes the activity, so it can act as context and receiver for
     * the entry calls.
     */
    private LiveVideoPlayActivity host() {
        return Robolectric.buildActivity(LiveVideoPlayActivity.class).setup().get();
    }

    /**
     * The host is passed both as the context for AppModel.getInstance and as the third argument;
     * in these tests classType 0 and 1 lead to ClassRoomActivity and 2 to
     * ManyPeopleClassRoomActivity.
     */
    private void enter(LiveVideoPlayActivity host, String classId, int classType) {
        AppModel.getInstance(host).studentEnterRoom(classId, classType, host);
    }

    /** The next AlertDialog shown after (other than) before. */
    private static AlertDialog alert(AlertDialog before) {
        // All three conditions must hold; with before == null any showing AlertDialog matches,
        // otherwise the same dialog shown again would be mistaken for a new one.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads appcompat's alertTitle view, so it only works for AlertDialogs that were given a
     * title.
     */
    private static String title(AlertDialog d) {
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * On installs a connected Wi-Fi NetworkInfo as the active network; off sets the active network
     * to null, which the app treats as offline. Tests that need the app to react send
     * CONNECTIVITY_ACTION themselves afterwards.
     */
    private void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void typeOneClassTappedInTheTimetableOpensClassRoomWithItsDetail() {
        // Permissions are granted first so that entry does not stop at the camera-and-microphone
        // dialog.
        grantCameraAndMic(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        // Polls until the fragment tagged "timetableFragment" has a view and its list holds three
        // items; the fragment and its view appear later, so both null checks are needed, and the
        // one-element array carries the list out of the lambda.
        idleUntil(() -> {
            CurriculumFragment f = (CurriculumFragment) home.getSupportFragmentManager().findFragmentByTag("timetableFragment");
            list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
            return list[0] != null && list[0].getAdapter().getItemCount() == 3;
        });
        RecyclerView rv = list[0];
        // Measuring and laying out the list at a fixed 720x1280 makes it bind its rows, otherwise
        // findViewHolderForAdapterPosition(0) has no holder to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick(); // 2001, 10:00

        Intent room = started(app, ClassRoomActivity.class);
        // The room intent carries the course as a serialized CouresDetailBean under "teacher"; the
        // same intent is then used to build the room screen and check its title.
        CouresDetailBean detail = (CouresDetailBean) room.getSerializableExtra("teacher");
        assertEquals("2001", detail.getClassId());
        assertEquals("t1", detail.getTeacherId());
        ClassRoomActivity screen = Robolectric.buildActivity(ClassRoomActivity.class, room).setup().get();
        assertEquals("钢琴一对一", ((TextView) screen.findViewById(R.id.tvRoomTitle)).getText().toString());
    }

    @Test
    public void callHelpDialsTheHelpPhoneAndOtherwiseSaysWhy() {
        LiveVideoPlayActivity host = host();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        AppModel.getInstance().callHelp(host);
        assertEquals("当前设备不是通话设备", ShadowToast.getTextOfLatestToast());

        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        AppModel.getInstance().callHelp(host);
        assertEquals("当前无sim卡!", ShadowToast.getTextOfLatestToast());

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        AppModel.getInstance().callHelp(host);
        // Unlike the two cases before, the permission toast appears only after a looper pass.
        idle();
        assertEquals("用户没有拨打电话权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        AppModel.getInstance().callHelp(host);
        // The call intent has no component, so it is matched by its ACTION_CALL action instead of
        // by class.
        Intent call = started(app, i -> Intent.ACTION_CALL.equals(i.getAction()));
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void noNetworkDialogOffersHelpAndClosesWhenTheNetworkIsBack() {
        LiveVideoPlayActivity host = host();
        // Going offline alone does nothing; the broadcast is what makes the app show its
        // WindowDialog.
        setNetwork(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof WindowDialog && d.isShowing());
        assertEquals(host.getString(R.string.Network_connection_failed_check_settings),
                ((TextView) d.findViewById(R.id.tvWindowMessage)).getText().toString());
        // The sure button both opens NetBrokenHelpActivity and dismisses the dialog.
        d.findViewById(R.id.btnWindowSure).performClick();
        started(app, NetBrokenHelpActivity.class);
        assertFalse(d.isShowing());

        // Still offline, a second broadcast shows a new dialog instance rather than reshowing the
        // dismissed one.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != d && again.isShowing());
        // Once the network is back, the next broadcast closes the dialog that is still showing.
        setNetwork(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(again.isShowing());
    }

    @Test
    public void entryGuardIgnoresATapDuringAnEntryAndNoNetworkDoesNotBlockTheNext() {
        grantCameraAndMic(app);
        LiveVideoPlayActivity host = host();
        setNetwork(false);
        // Without a network the entry ends at a toast, and the rest of the test shows it leaves
        // nothing blocking the next entry.
        enter(host, "2001", 1);
        assertEquals("当前无网络", ShadowToast.getTextOfLatestToast());

        setNetwork(true);
        // The second call comes while the first entry is still under way and is ignored: started
        // takes the first ClassRoomActivity, and countStarted drains the queue and finds no other.
        enter(host, "2001", 1);
        enter(host, "2001", 1);
        started(app, ClassRoomActivity.class);
        assertEquals(0, countStarted(app, ClassRoomActivity.class));
        // After the earlier entry has finished, a new one is accepted again.
        enter(host, "2001", 1);
        started(app, ClassRoomActivity.class);
    }

    @Test
    public void signedInOnAnotherDeviceAsksFirstCancelEndsTheEntrySureGoesOn() {
        grantCameraAndMic(app);
        LiveVideoPlayActivity host = host();
        // A one-element array lets the anonymous callback set the flag the wait reads.
        boolean[] otherDevice = {false};
        // A second login of the same account, made directly through UserModel, is what the
        // following entry reports as signed in on another device.
        UserModel.getInstance().userLogin("13800000001", "abc123", 2, "+86", "", new ResponseCallbackTwo() {
            @Override
            public void onResponseSuccess(ResponseBean bean) {
                otherDevice[0] = bean.isSuccess();
            }

            @Override
            public void onResponseFail(String msg) {
            }
        });
        idleUntil(() -> otherDevice[0]);

        enter(host, "2001", 1);
        AlertDialog d = alert(null);
        assertEquals(host.getString(R.string.you_are_already_signed_in_another_device), title(d));
        // The negative button ends the entry, so the next call must raise a fresh dialog, which
        // alert(d) requires.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        enter(host, "2001", 1);
        AlertDialog again = alert(d);
        assertEquals(title(d), title(again));
        // The positive button carries on with the entry into the class room.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(app, ClassRoomActivity.class);
    }

    @Test
    public void typesZeroAndTwoOpenTheirRoomsAndABrokenOrClosedCourseEndsTheEntry() {
        grantCameraAndMic(app);
        LiveVideoPlayActivity host = host();
        enter(host, "2003", 1);
        AlertDialog d = alert(null);
        assertEquals("非常抱歉课程异常，请刷新重试?", title(d));
        // After the positive button no ClassRoomActivity is started; countStarted also drains
        // everything started so far.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, countStarted(app, ClassRoomActivity.class));
        enter(host, "2004", 1); // no small-open line
        AlertDialog closed = alert(d);
        assertEquals("教室连接异常,请重新点击进入教室", title(closed));
        closed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Type 0 opens the same room screen as type 1.
        enter(host, "2001", 0);
        started(app, ClassRoomActivity.class);

        enter(host, "2002", 2);
        Intent room = started(app, ManyPeopleClassRoomActivity.class);
        // The many-people room receives its data as a JSON string under "student_info", parsed
        // back here into ClassStudentInBean; the test expects three students for class 2002.
        ClassStudentInBean bean = JSON.parseObject(room.getStringExtra("student_info"), ClassStudentInBean.class);
        assertEquals("2002", bean.getClassId());
        assertEquals(3, bean.getStudentList().size());
    }

    @Test
    public void refusedPermissionsShowTheSettingsDialogWhoseLaterButtonStillEnters() {
        // Only the camera is granted, so the missing microphone permission is enough to raise the
        // settings dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LiveVideoPlayActivity host = host();
        enter(host, "2001", 1);
        AlertDialog d = alert(null);
        assertEquals(host.getString(R.string.enable_camera_and_microphone_permissions_before_joining_classroom), title(d));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settings intent has no component, so it is matched by action; its data points at
        // this app's package.
        Intent settings = started(app, i -> "android.settings.APPLICATION_DETAILS_SETTINGS".equals(i.getAction()));
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        enter(host, "2001", 1);
        // The negative button skips the settings and still enters the class room.
        alert(d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        started(app, ClassRoomActivity.class);
    }
}
