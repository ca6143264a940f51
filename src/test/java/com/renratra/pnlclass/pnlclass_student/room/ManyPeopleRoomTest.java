/*
 * Tests ManyPeopleClassRoomActivity on the TRTC classes available to tests. The activity joins
 * room 2002 through the shared TRTCCloud instance, and enter adds separate TRTCCloud objects as
 * other participants the activity reacts to. The llStudents tiles follow the class's studentList
 * order: with CLASS_2002, tile 0 is id 3001, tile 1 is id 1001 (where the local preview appears)
 * and tile 2 is id 1003. setUp logs a user in and grants camera and microphone through
 * RoomSupport. tearDown makes each extra participant leave and destroys the shared instance before
 * stopping the server.
 */
package com.renratra.pnlclass.pnlclass_student.room;

import static com.renratra.pnlclass.pnlclass_student.room.RoomSupport.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.model.pre_classroom.AppModel;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.view.NetBrokenHelpActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_room.ManyPeopleClassRoomActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The many-people room over the TRTC stand-in, and how remote users are matched to tiles. */
@RunWith(RobolectricTestRunner.class)
public class ManyPeopleRoomTest {
    /**
     * Class description passed as the student_info extra; its studentList order sets the tile
     * order.
     */
    private static final String CLASS_2002 = "{\"classId\":\"2002\",\"studentList\":[{\"studentId\":3001,\"studentName\":\"王老师\"},"
            + "{\"studentId\":1001,\"studentName\":\"小明\"},{\"studentId\":1003,\"studentName\":\"小刚\"}]}";
    private BackendServer server;
    private Application app;
    private UserBean user;
    /**
     * Every participant made by enter, so tearDown can make each one leave.
     */
    private final List<TRTCCloud> others = new ArrayList<>();

    @Before
    public void setUp() {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        user = login(app);
        grantCameraAndMic(app);
    }

    @After
    public void tearDown() {
        for (TRTCCloud c : others) {
            c.exitRoom();
        }
        TRTCCloud.destroySharedInstance();
        server.stop();
    }

    /** Another participant entering room 2002 with this id. */
    private TRTCCloud enter(String userId) {
        // A separate instance, not the shared one the activity uses, so it acts as a different
        // participant.
        TRTCCloud c = new TRTCCloud(app);
        TRTCCloudDef.TRTCParams p = new TRTCCloudDef.TRTCParams();
        p.userId = userId;
        p.userSig = "sig-" + userId;
        p.roomId = 2002;
        c.enterRoom(p, 0);
        others.add(c);
        // Lets the activity handle the arrival before the caller asserts on tiles or teacher
        // state.
        idle();
        return c;
    }

    private static View video(ManyPeopleClassRoomActivity room, int i) {
        ViewGroup fl = ((LinearLayout) room.findViewById(R.id.llStudents)).getChildAt(i).findViewById(R.id.flStudentVideo);
        // null when the tile's video frame is empty, meaning no video is attached to that tile.
        return fl.getChildCount() == 0 ? null : fl.getChildAt(0);
    }

    private static String teacherState(ManyPeopleClassRoomActivity room) {
        return ((TextView) room.findViewById(R.id.tvTeacherState)).getText().toString();
    }

    @Test
    public void roomShowsTheOthersTilesTheTeacherAndTheControlsWork() {
        // Serves only as the context for AppModel.studentEnterRoom. Robolectric records the
        // activity start instead of performing it, so the intent is fetched and built into a real
        // activity.
        NetBrokenHelpActivity host = Robolectric.buildActivity(NetBrokenHelpActivity.class).setup().get();
        AppModel.getInstance(host).studentEnterRoom("2002", 2, host);
        Intent intent = started(app, ManyPeopleClassRoomActivity.class);
        ActivityController<ManyPeopleClassRoomActivity> controller = Robolectric.buildActivity(ManyPeopleClassRoomActivity.class, intent).setup();
        ManyPeopleClassRoomActivity room = controller.get();
        idle();
        assertEquals(3, ((LinearLayout) room.findViewById(R.id.llStudents)).getChildCount());
        assertTrue(video(room, 1) instanceof TXCloudVideoView);
        TRTCCloud trtc = TRTCCloud.sharedInstance(app);
        assertTrue(trtc.isLocalPreviewStarted());
        // On entry the local preview is on and the microphone is muted.
        assertTrue(trtc.isLocalAudioMuted());

        TRTCCloud student = enter("yun211003");
        assertTrue(video(room, 2) instanceof TXCloudVideoView);
        // Starting and then stopping the remote preview is expected to make tile 2's camera-off
        // label visible.
        student.startLocalPreview(true, null);
        student.stopLocalPreview();
        idle();
        assertEquals(View.VISIBLE, ((LinearLayout) room.findViewById(R.id.llStudents)).getChildAt(2).findViewById(R.id.tvStudentCamera).getVisibility());

        assertEquals(room.getString(R.string.room_teacher_out), teacherState(room));
        TRTCCloud teacher = enter("yun223001");
        assertEquals(room.getString(R.string.room_teacher_in), teacherState(room));

        // The mic button unmutes, each camera click toggles the preview, and switch camera moves
        // off the front camera.
        room.findViewById(R.id.btnMic).performClick();
        assertFalse(trtc.isLocalAudioMuted());
        room.findViewById(R.id.btnCamera).performClick();
        assertFalse(trtc.isLocalPreviewStarted());
        room.findViewById(R.id.btnCamera).performClick();
        assertTrue(trtc.isLocalPreviewStarted());
        room.findViewById(R.id.btnSwitchCamera).performClick();
        assertFalse(trtc.getDeviceManager().isFrontCamera());

        List<String> left = new ArrayList<>();
        // Only the teacher's listener is watched; it records ids of users leaving.
        teacher.setListener(new TRTCCloudListener() {
            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                left.add(userId);
            }
        });
        room.findViewById(R.id.btnLeave).performClick();
        assertTrue(room.isFinishing());
        // The lifecycle is driven to destroy before departures are checked. The local user leaves
        // as "yun21" plus its uid.
        controller.pause().stop().destroy();
        idle();
        assertEquals("yun21" + user.getUid(), left.get(0));
    }

    @Test
    public void remoteUsersMatchTilesByStudentOrTeacherPrefixOnly() {
        Intent intent = new Intent(app, ManyPeopleClassRoomActivity.class).putExtra("student_info", CLASS_2002);
        ActivityController<ManyPeopleClassRoomActivity> controller = Robolectric.buildActivity(ManyPeopleClassRoomActivity.class, intent).setup();
        ManyPeopleClassRoomActivity room = controller.get();
        idle();
        String out = room.getString(R.string.room_teacher_out);

        // None of these ids matches a tile: a bare student id, a "yun23" prefix on a student id,
        // and a "yun22" prefix on an id that is not in the list. Tiles 0 and 2 stay empty and the
        // teacher state is unchanged.
        enter("1003");
        enter("yun231003");
        enter("yun223002");
        assertNull(video(room, 2));
        assertNull(video(room, 0));
        assertEquals(out, teacherState(room));

        // "yun22" plus 3001 matches tile 0 and switches the teacher state. Leaving empties the
        // tile and switches the state back.
        TRTCCloud teacher = enter("yun223001");
        assertTrue(video(room, 0) instanceof TXCloudVideoView);
        assertEquals(room.getString(R.string.room_teacher_in), teacherState(room));
        teacher.exitRoom();
        idle();
        assertNull(video(room, 0));
        assertEquals(out, teacherState(room));

        // "yun21" plus 1003 matches tile 2, and the video goes away again when that participant
        // leaves.
        TRTCCloud student = enter("yun211003");
        assertTrue(video(room, 2) instanceof TXCloudVideoView);
        student.exitRoom();
        idle();
        assertNull(video(room, 2));
        controller.pause().stop().destroy();
    }

    @Test
    public void aRefusedRoomEntryIsReported() {
        // The saved user's signature is replaced before launch. Entry is refused: the activity
        // shows the failure toast and tile 1 gets no video.
        user.setUserSig("");
        UserInfoUtil.saveUserInfo(app, user);
        Intent intent = new Intent(app, ManyPeopleClassRoomActivity.class).putExtra("student_info", CLASS_2002);
        ActivityController<ManyPeopleClassRoomActivity> controller = Robolectric.buildActivity(ManyPeopleClassRoomActivity.class, intent).setup();
        idle();
        assertEquals("加入失败", ShadowToast.getTextOfLatestToast());
        assertNull(video(controller.get(), 1));
        controller.pause().stop().destroy();
    }
}
