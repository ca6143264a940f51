/*
 * Exercises the IM side of class and live entry: the student's IM login, group creation or
 * joining, the group and member attributes kept in AttributeManagement, the C2C message listener
 * and forced-offline handling. A second V2TIMManager client, logged in as the teacher yun223001,
 * creates, changes and reads groups, so the student's view can be checked against another
 * participant's. setUp clears AttributeManagement, which is a shared singleton, so attributes from
 * an earlier test cannot satisfy a later assertion. tearDown logs the teacher out before stopping
 * the backend.
 */
package com.renratra.pnlclass.pnlclass_student.room;

import static com.renratra.pnlclass.pnlclass_student.room.RoomSupport.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.app.Dialog;

import com.example.miaokecloudbasicandroid.bean.AttributesBean;
import com.example.miaokecloudbasicandroid.bean.ChannelPropertiesBean;
import com.example.miaokecloudbasicandroid.im.AttributeManagement;
import com.example.miaokecloudbasicandroid.im.ImManagement;
import com.example.miaokecloudbasicandroid.im.TencentIMModel;
import com.example.miaokecloudbasicandroid.imInterfac.ImLoginCallBack;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.bean.response.ChannelResponseBean;
import com.renratra.pnlclass.pnlclass_student.model.pre_classroom.AppModel;
import com.renratra.pnlclass.pnlclass_student.model.pre_classroom.AppModelLive;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.view.NetBrokenHelpActivity;
import com.renratra.pnlclass.pnlclass_student.view.channel.LiveVideoPlayActivity;
import com.renratra.pnlclass.pnlclass_student.view.home.class_room.ClassRoomActivity;
import com.renratra.pnlclass.pnlclass_student.view.start_register_login.AceLoginActivity;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Live entry, the IM session over the IM stand-in and the IM rules. */
@RunWith(RobolectricTestRunner.class)
public class RoomImTest {
    /**
     * The teacher's id comes first, followed by the student's IM id; the tests show that a group
     * the student creates ends up owned by the first id.
     */
    private static final List<String> IDS = Arrays.asList("yun223001", "yun211001");
    private BackendServer server;
    private Application app;
    private UserBean user;
    /**
     * A separate client, so the teacher's calls and listeners run apart from the student's session
     * in TencentIMModel.
     */
    private V2TIMManager teacher;

    @Before
    public void setUp() {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        user = login(app);
        AttributeManagement.getInstance().clearAllAttributes();
        teacher = V2TIMManager.newClient();
        // Logged in during setUp so the teacher is online before any test creates or reads a
        // group.
        teacher.login("yun223001", "sig-yun223001", null);
    }

    @After
    public void tearDown() {
        teacher.logout(null);
        server.stop();
    }

    /** Logs the student in to IM as class entry does, through ImManagement. */
    private void imLogin() {
        // Every callback adds to answers, so the equality below passes only when a single login
        // success of type "liteav" arrives, with no error, timeout or kick.
        List<String> answers = new ArrayList<>();
        ImManagement.getInstance().loginAllSDKCheck(new ImLoginCallBack() {
            public void onLoginSuccess(String type) {
                answers.add(type);
            }

            public void onLoginError(String type) {
                answers.add("error " + type);
            }

            public void onTimeOut() {
                answers.add("timeout");
            }

            public void onChangeAnotherLogin() {
                answers.add("kicked");
            }
        }, "yun21" + user.getUid(), user.getUserSig(), 1);
        idle();
        assertEquals(Collections.singletonList("liteav"), answers);
    }

    /**
     * Reads a group through the teacher's client and expects the callback to run during idle; if
     * onError runs instead, out stays empty and get(0) throws.
     */
    private V2TIMGroupInfo group(String id) {
        List<V2TIMGroupInfo> out = new ArrayList<>();
        teacher.groupManager.getGroupsInfo(Collections.singletonList(id), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            public void onSuccess(List<V2TIMGroupInfoResult> r) {
                out.add(r.get(0).getGroupInfo());
            }

            public void onError(int code, String desc) {
            }
        });
        idle();
        return out.get(0);
    }

    /**
     * Creates a ChatRoom group whose "share" value is the given string and whose "finished" value
     * is "0", stored as bytes; no callbacks are passed, so tests wait with idle.
     */
    private void teacherCreates(String id, String share) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupID(id);
        info.setGroupType("ChatRoom");
        info.getCustomInfo().put("share", share.getBytes());
        info.getCustomInfo().put("finished", "0".getBytes());
        teacher.groupManager.createGroup(info, null, null);
    }

    /**
     * A one-entry custom-info map with the value stored as bytes, as member custom info takes it.
     */
    private static Map<String, byte[]> custom(String key, String value) {
        Map<String, byte[]> m = new HashMap<>();
        m.put(key, value.getBytes());
        return m;
    }

    @Test
    public void liveEntryLogsInSetsTheProfileAndOpensTheLivePage() {
        // Live entry needs only an activity as host; this test uses NetBrokenHelpActivity.
        NetBrokenHelpActivity host = Robolectric.buildActivity(NetBrokenHelpActivity.class).setup().get();
        ChannelResponseBean channel = new ChannelResponseBean();
        channel.setChannelName("周末直播");
        AppModelLive.getInstance().loginAllSDKCheck(host, channel);
        // The channel reaches LiveVideoPlayActivity as a serializable extra under "data".
        assertEquals("周末直播", ((ChannelResponseBean) started(app, LiveVideoPlayActivity.class).getSerializableExtra("data")).getChannelName());

        List<V2TIMUserFullInfo> profiles = new ArrayList<>();
        // The teacher looks up the profile by the plain uid rather than the yun21 IM id, and
        // expects the nickname set during live entry.
        teacher.getUsersInfo(Collections.singletonList(user.getUid()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            public void onSuccess(List<V2TIMUserFullInfo> r) {
                profiles.addAll(r);
            }

            public void onError(int code, String desc) {
            }
        });
        idle();
        assertEquals("小明", profiles.get(0).getNickName());
    }

    @Test
    public void classGroupJoinedPropertiesChangedSeenByBothAndMessagesReceived() {
        imLogin();
        List<String> teacherSaw = new ArrayList<>();
        // The listener is set before the group exists, and the assertion below shows that only the
        // later change, not the creation, reaches it.
        teacher.setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
                for (V2TIMGroupChangeInfo c : changeInfos) {
                    teacherSaw.add(c.getKey() + "=" + c.getValue());
                }
            }
        });
        teacherCreates("g23", "0|");
        // Joining the group fills thisGroupAttributes and one membersAttributes entry per id in
        // IDS.
        TencentIMModel.getInstance().tImCreateGroup("g23", IDS);
        idle();
        // The reference is kept on purpose: the later assertions on props pass only if the change
        // is applied to this same object rather than a replacement.
        ChannelPropertiesBean props = AttributeManagement.getInstance().thisGroupAttributes;
        assertEquals("0|", props.getShare());
        assertEquals(2, AttributeManagement.getInstance().membersAttributes.size());

        V2TIMGroupInfo change = new V2TIMGroupInfo();
        change.setGroupID("g23");
        change.getCustomInfo().put("share", "1|".getBytes());
        teacher.groupManager.setGroupInfo(change, null);
        idle();
        assertEquals("1|", props.getShare());
        // Finished is still "0" because the change carried only the share key.
        assertEquals("0", props.getFinished());
        assertEquals(Collections.singletonList("share=1|"), teacherSaw);

        List<String> got = new ArrayList<>();
        TencentIMModel.getInstance().initTIMMessageListener((text, from) -> got.add(from + ":" + text));
        teacher.sendC2CTextMessage("请打开摄像头", "yun211001", null);
        idle();
        // After unregistering, the second message must not reach the listener, so got holds only
        // the first.
        TencentIMModel.getInstance().unRegisterListener();
        teacher.sendC2CTextMessage("again", "yun211001", null);
        idle();
        assertEquals(Collections.singletonList("yun223001:请打开摄像头"), got);
    }

    @Test
    public void groupEntryCreatesAMissingOrDissolvedGroupRefetchesAsMemberAndJoinsATakenId() {
        imLogin();
        TencentIMModel tim = TencentIMModel.getInstance();
        // 10015: no such group -> created with the initial properties and handed to ids[0]
        tim.tImCreateGroup("g1", IDS);
        // The group is created with its starting properties, which the two courseware assertions
        // read back from the server and from the local attributes.
        idle();
        assertEquals("yun223001", group("g1").getOwner());
        assertEquals("0|0|", new String(group("g1").getCustomInfo().get("courseware")));
        assertEquals("0|0|", AttributeManagement.getInstance().thisGroupAttributes.getCourseware());
        // 10010: dissolved -> created again
        teacher.groupManager.dismissGroup("g1", null);
        tim.tImCreateGroup("g1", IDS);
        idle();
        assertEquals("yun223001", group("g1").getOwner());
        // 10013: already a member -> attributes cleared and fetched again
        AttributeManagement.getInstance().thisGroupAttributes = new ChannelPropertiesBean();
        AttributeManagement.getInstance().membersAttributes.clear();
        tim.tImCreateGroup("g1", IDS);
        idle();
        assertEquals("0|", AttributeManagement.getInstance().thisGroupAttributes.getShare());
        assertEquals(2, AttributeManagement.getInstance().membersAttributes.size());
        // 10021: the id is taken between the failed join and the create -> the teacher's group is used
        tim.tImCreateGroup("g3", IDS);
        // No idle runs between the two calls, so the teacher's create lands while the student's
        // join and create steps are still pending, and the student ends up in the teacher's group
        // with its share "9|".
        teacherCreates("g3", "9|");
        idle();
        assertEquals("yun223001", group("g3").getOwner());
        assertEquals("9|", AttributeManagement.getInstance().thisGroupAttributes.getShare());
    }

    @Test
    public void memberAttributesKeepTheIdsOrderAndFollowEachMembersChanges() {
        imLogin();
        // Four ids in a fixed order: the teacher, yun219999 who never joins, another student
        // client and this student.
        List<String> ids = Arrays.asList("yun223001", "yun219999", "yun211003", "yun211001");
        V2TIMManager other = V2TIMManager.newClient();
        other.login("yun211003", "sig-yun211003", null);
        teacherCreates("g4", "0|");
        other.joinGroup("g4", "", null);
        TencentIMModel tim = TencentIMModel.getInstance();
        tim.tImCreateGroup("g4", ids);
        idle();
        // This student sets handsup on its own member info while the teacher sets camera on
        // yun211003; the list is read only after update(0) and a further idle.
        tim.setMemberInfoParam("g4", user.getUid(), custom("handsup", "1"));
        V2TIMGroupMemberFullInfo camera = new V2TIMGroupMemberFullInfo();
        camera.setUserID("yun211003");
        camera.setCustomInfo(custom("camera", "0"));
        teacher.groupManager.setGroupMemberInfo("g4", camera, null);
        idle();
        tim.update(0);
        idle();
        List<AttributesBean> a = AttributeManagement.getInstance().membersAttributes;
        List<String> uids = new ArrayList<>();
        for (AttributesBean b : a) {
            uids.add(b.getUid());
        }
        // One entry per id, in the order given, including the id that is not in the group.
        assertEquals(ids, uids);
        // Each member shows only its own changed value: the teacher has no handsup, yun211003 only
        // camera, this student only handsup.
        assertNull(a.get(0).getAttributesChudin().getHandsup());
        assertNull(a.get(1).getAttributesChudin().getCamera()); // not in the group
        assertEquals("0", a.get(2).getAttributesChudin().getCamera());
        assertNull(a.get(2).getAttributesChudin().getHandsup());
        assertEquals("1", a.get(3).getAttributesChudin().getHandsup());
        other.logout(null);
    }

    @Test
    public void aRefusedImLoginEndsTheEntryAndALoginElsewhereLogsOut() {
        grantCameraAndMic(app);
        NetBrokenHelpActivity host = Robolectric.buildActivity(NetBrokenHelpActivity.class).setup().get();
        // An emptied user signature is saved so the next IM login is refused.
        String sig = user.getUserSig();
        user.setUserSig("");
        UserInfoUtil.saveUserInfo(app, user);
        AppModel.getInstance(host).studentEnterRoom("2001", 1, host);
        idleUntil(() -> "登录IM失败".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast makes the second wait need a new failure toast rather than the one
        // left from class entry.
        ShadowToast.reset();
        host.showProgressDialog("live");
        Dialog progress = ShadowDialog.getLatestDialog();
        // A progress dialog is shown first, so the test can check that the failed live login
        // closes it.
        AppModelLive.getInstance().loginAllSDKCheck(host, new ChannelResponseBean());
        idleUntil(() -> "登录IM失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());

        user.setUserSig(sig);
        UserInfoUtil.saveUserInfo(app, user);
        AppModel.getInstance(host).studentEnterRoom("2001", 1, host);
        started(app, ClassRoomActivity.class);

        // Another client logging in with the same id and signature pushes this session offline;
        // the app then opens the login screen, clears the stored user and finishes the host.
        V2TIMManager.newClient().login("yun211001", sig, null);
        started(app, AceLoginActivity.class);
        assertNull(UserInfoUtil.getUserInfo(app));
        assertTrue(host.isFinishing());
    }

    @Test
    public void aNewLoginReplacesTheKickListenerOfTheLoginBefore() {
        int[] kicks = new int[2];
        // Two logins of the same id in turn, each with its own listener; i copies n so each
        // listener counts into its own slot.
        for (int n = 0; n < 2; n++) {
            int i = n;
            TencentIMModel.getInstance().loginTenctentIM(new TencentIMModel.TencentLoginInterface() {
                public void onError(int code, String s) {
                }

                public void onSuccess() {
                }

                public void onForceOffline() {
                    kicks[i]++;
                }

                public void onUserSigExpired() {
                }
            }, "yun211001", user.getUserSig(), 1);
        }
        V2TIMManager.newClient().login("yun211001", user.getUserSig(), null);
        idle();
        // Only the second listener counts the kick, so the later login's listener replaced the
        // earlier one.
        assertArrayEquals(new int[]{0, 1}, kicks);
    }
}
