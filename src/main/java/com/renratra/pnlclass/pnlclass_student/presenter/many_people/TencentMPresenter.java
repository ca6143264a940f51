/*
 * Runs a multi-person class room on Tencent TRTC for the current student. The constructor takes
 * the shared TRTCCloud and the stored user, whose uid gets LITEAV_Student_prefix added in place.
 * enterRoom starts local audio, joins the room whose id is classId, and installs a listener. Each
 * callback finds the matching entry in the student list by comparing the remote id with the
 * student- or teacher-prefixed studentId. It then attaches or clears that entry's TXCloudVideoView
 * and tells ManyPeoplePresenter through membersToJoin or onTeachInRoom. The local preview view
 * exists only after onEnterRoom succeeds, which enableLocalVideo and switchCameras rely on.
 * onDestroy leaves the room and releases the shared instance.
 */
package com.renratra.pnlclass.pnlclass_student.presenter.many_people;

import android.content.Context;
import android.os.Bundle;

import com.lzy.okgo.utils.HttpUtils;
import com.renratra.pnlclass.pnlclass_student.bean.ClassStudentInBean;
import com.renratra.pnlclass.pnlclass_student.bean.UserBean;
import com.renratra.pnlclass.pnlclass_student.other.common.UserInfoUtil;
import com.renratra.pnlclass.pnlclass_student.other.common.log.AppLogUtil;
import com.renratra.pnlclass.pnlclass_student.other.constants.AppConfigConstants;
import com.renratra.pnlclass.pnlclass_student.view.iview.IAgoraMP;
import com.renratra.pnlclass.pnlclass_student.view.iview.IBaseView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;

public class TencentMPresenter {

    //腾讯实时音视频 SDKAppID
    private static final int SDK_APP_ID = 0;

    /**
     * Comes from TRTCCloud.sharedInstance and is released by destroySharedInstance in onDestroy.
     */
    private TRTCCloud trtcCloud;
    private Context context;
    private String classId;
    /**
     * Its uid already carries the student prefix, so it serves as the TRTC userId and as the key
     * that onEnterRoom uses to find the local student.
     */
    private UserBean userBean;


    private IAgoraMP iAgoraMP;//多人房Listener
    private ClassStudentInBean manyClassRoomBean;//课堂学生信息
    /**
     * Stays null until onEnterRoom creates it for the local student; it is the target of every
     * local preview.
     */
    private TXCloudVideoView txCloudVideoView;//播放view的承接viewgroup
    private IBaseView<String> iBaseView;
    /**
     * Side used by enableLocalVideo and switchCameras; the first preview in onEnterRoom passes
     * true directly and ignores this field.
     */
    private boolean isFront = true;
    private ManyPeoplePresenter classRoomPresenter;


    public TencentMPresenter(ManyPeoplePresenter classRoomPresenter,Context currentActivity, String classId, IAgoraMP iAgoraMP, ClassStudentInBean manyClassRoomBean) {
        this.classRoomPresenter = classRoomPresenter;
        AppLogUtil.i("腾讯线路");
        this.iAgoraMP = iAgoraMP;
        this.manyClassRoomBean = manyClassRoomBean;
        context = currentActivity;
        trtcCloud = TRTCCloud.sharedInstance(currentActivity);
        userBean = UserInfoUtil.getUserInfo(currentActivity);//获取用户信息对象
        // For a stored uid "42" the bean ends up holding LITEAV_Student_prefix followed by "42",
        // and remote clients are matched with the same prefix scheme.
        userBean.setUid(AppConfigConstants.LITEAV_Student_prefix + userBean.getUid());
        this.classId = classId;
    }

    public void enableLocalVideo(boolean aSwitch) {
        AppLogUtil.i("是否打开摄像头" + aSwitch);
        if (aSwitch) {
            // Previews into the view made in onEnterRoom, on the side held by isFront.
            trtcCloud.startLocalPreview(isFront, txCloudVideoView);
        } else {
            trtcCloud.stopLocalPreview();
        }
    }

    public int switchCameras() {
        try {
            // Returns 0 after a switch. It returns -1 when there is no preview view yet or when
            // switchCamera throws.
            if (trtcCloud!=null && txCloudVideoView!= null){
                // isFront is flipped before switching so that a later enableLocalVideo(true) opens
                // the same side.
                isFront=!isFront;
                AppLogUtil.i("切换摄像头结果"+isFront);
                trtcCloud.getDeviceManager().switchCamera(isFront);
                return 0;
            }else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * onEnterRoom mutes local audio, so the student stays silent until setMute(false) is called.
     */
    public void setMute(boolean mute) {
        //麦克风开关
        trtcCloud.muteLocalAudio(mute);
    }

    public void enterRoom(final IBaseView<String> iBaseView) {
        // Kept so the onEnterRoom callback can report success or failure.
        this.iBaseView = iBaseView;
        if (trtcCloud != null) {
            trtcCloud.startLocalAudio(2);
            TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
            trtcParams.sdkAppId = SDK_APP_ID;
            trtcParams.userId = userBean.getUid();
            trtcParams.userSig = userBean.getUserSig();
            // classId must be a decimal integer string, for example "1024" becomes 1024; any other
            // value makes parseInt throw before the room is entered.
            trtcParams.roomId = Integer.parseInt(classId);
            trtcParams.businessInfo = "{\"Str_uc_params\":{\"pure_audio_push_mod\":1}}";
            AppLogUtil.i("the userId is==" + userBean.getUid());
            AppLogUtil.i("the roomId is==" + trtcParams.roomId);
            trtcCloud.enterRoom(trtcParams, 0);
            //设置监听者
            trtcCloud.setListener(new TRTCCloudListener() {
                @Override
                public void onError(int errCode, String errMsg, Bundle extraInfo) {
                    super.onError(errCode, errMsg, extraInfo);
                    AppLogUtil.i("错误了" + errCode + errMsg);
                }

                @Override
                public void onUserVideoAvailable(final  String userId, boolean available) {
                    super.onUserVideoAvailable(userId, available);
                    AppLogUtil.i("对方视频状态" + available+"这是对方的id"+userId);
                    AppLogUtil.i("收到的视频渲染结果回调" + userId + "是否可渲染" + available);
                    // The first entry whose student- or teacher-prefixed studentId equals userId
                    // wins. For studentId 7, either prefix followed by "7" matches, and the
                    // entry's isDisableCamera becomes 0 when video is available and 1 when it
                    // isn't. If no entry matches, nothing changes.
                    for (int i = 0; i < manyClassRoomBean.getStudentList().size(); i++) {
                        ClassStudentInBean.StudentListBean studentListBean = manyClassRoomBean.getStudentList().get(i);
                        int studentId = studentListBean.getStudentId();
                        if ((userId.equals(AppConfigConstants.LITEAV_Student_prefix + studentId)) || (userId.equals(AppConfigConstants.LITEAV_Teacher_prefix + studentId))) {
                            AppLogUtil.i(studentId + "对方视频状态可渲染");
                            studentListBean.setIsDisableCamera(available ? 0 : 1);
                            iAgoraMP.notifyDataChanged(i);
                            break;
                        }
                    }
                }

                @Override
                public void onRemoteUserEnterRoom(final String userId) {
                    super.onRemoteUserEnterRoom(userId);
                    AppLogUtil.i("onRemoteUserEnterRoom有用户进入会议室" + userId);
                    for (int i = 0; i < manyClassRoomBean.getStudentList().size(); i++) {
                        ClassStudentInBean.StudentListBean studentListBean = manyClassRoomBean.getStudentList().get(i);
                        int studentId = studentListBean.getStudentId();
                        AppLogUtil.i("===对比的名字" + studentListBean.getStudentName() + "==id比对==" + studentId);
                        if ((userId.equals(AppConfigConstants.LITEAV_Student_prefix + studentId)) || (userId.equals(AppConfigConstants.LITEAV_Teacher_prefix + studentId))) {
                            // Each join gets a new view, which receives the remote big stream and
                            // is stored on the entry for the UI.
                            TXCloudVideoView textureView = new TXCloudVideoView(context);
                            AppLogUtil.i("查询到该用户啦位置" + i + "name" + studentListBean.getStudentName());
                            //查询到该用户啦，实时更新界面
                            classRoomPresenter.membersToJoin(manyClassRoomBean.getStudentList(), i);
                            if (trtcCloud != null) {
                                //拉取远端视频，textureView为该画面承载的容器
                                trtcCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, textureView);
                            }
                            studentListBean.setSurfaceView(textureView);
                            // A teacher-prefixed match also calls onTeachInRoom(true).
                            if (userId.equals(AppConfigConstants.LITEAV_Teacher_prefix + studentId)) {//如果是老师加入
                                classRoomPresenter.onTeachInRoom(true);
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onRemoteUserLeaveRoom(final String userId, int reason) {
                    super.onRemoteUserLeaveRoom(userId, reason);
                    AppLogUtil.i("收到用户离开频道的回调" + userId + "reason" + reason);
                    // This handler posts its work to the UI thread, unlike the join handler.
                    // stopRemoteView runs for every leaving user, even one that isn't in the list.
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            trtcCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                            for (int i = 0; i < manyClassRoomBean.getStudentList().size(); i++) {
                                ClassStudentInBean.StudentListBean studentListBean = manyClassRoomBean.getStudentList().get(i);
                                int studentId = studentListBean.getStudentId();
                                if (("" + userId).equals(AppConfigConstants.LITEAV_Student_prefix + studentId) || ("" + userId).equals(AppConfigConstants.LITEAV_Teacher_prefix + studentId)) {
                                    //查询到该用户啦，实时更新界面
                                    if (("" + userId).equals(AppConfigConstants.LITEAV_Teacher_prefix + studentId)) {
                                        classRoomPresenter.onTeachInRoom(false);
                                    }
                                    // The view is cleared before membersToJoin so that the
                                    // refreshed entry no longer shows the departed stream.
                                    studentListBean.setSurfaceView(null);
                                    classRoomPresenter.membersToJoin(manyClassRoomBean.getStudentList(), i);
                                    break;
                                }
                            }
                        }
                    });
                }

                @Override
                public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
                    super.onNetworkQuality(trtcQuality, arrayList);
                }

                @Override
                public void onExitRoom(int i) {
                    super.onExitRoom(i);
                    AppLogUtil.i("收到离开房间的回调");
                }

                @Override
                public void onEnterRoom(final long l) {
                    super.onEnterRoom(l);
                    AppLogUtil.i("加入结果" + l);
                    // A non-negative result means success and a negative one means failure. On
                    // failure error is called directly rather than posted to the UI thread.
                    if (l >= 0) {
                        //成功
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success is reported with classId before the local student is
                                // searched for; the search checks only the student prefix.
                                iBaseView.succeed(classId);
                                //查询本地初始用户名字
                                for (int i = 0; i < manyClassRoomBean.getStudentList().size(); i++) {
                                    ClassStudentInBean.StudentListBean studentListBean = manyClassRoomBean.getStudentList().get(i);
                                    int studentId = studentListBean.getStudentId();
                                    AppLogUtil.i("===对比的名字===" + studentListBean.getStudentName() + "每次对比");
                                    if ((userBean.getUid().equals(AppConfigConstants.LITEAV_Student_prefix + studentId))) {
                                        AppLogUtil.i("本地查询到学生" + i + "name" + studentListBean.getStudentName());
                                        //查询到该用户啦，实时更新界面
                                        classRoomPresenter.membersToJoin(manyClassRoomBean.getStudentList(), i);
                                        // The local preview view is created here; until this point
                                        // switchCameras returns -1.
                                        txCloudVideoView = new TXCloudVideoView(context);
                                        if (null != trtcCloud) {
                                            //设置视频显示模式，为了防止画面有黑边，这里选择全屏显示。
                                            trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                                            //关闭本地音频
                                            trtcCloud.muteLocalAudio(true);
                                            TRTCCloudDef.TRTCVideoEncParam trtcVideoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
                                            //设置视频分辨率
                                            trtcVideoEncParam.videoResolution = 104;
                                            //设置app的帧数，这里默认为15帧
                                            trtcVideoEncParam.videoFps = 15;
                                            //选择竖屏分辨率
                                            trtcVideoEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
                                            // The encoder settings are applied before the preview
                                            // starts, which uses the front camera and fill mode.
                                            trtcCloud.setVideoEncoderParam(trtcVideoEncParam);
                                            trtcCloud.startLocalPreview(true, txCloudVideoView);
                                        }
                                        studentListBean.setSurfaceView(txCloudVideoView);
                                        break;
                                    }

                                }
                            }
                        });
                    } else {
                        //失败
                        iBaseView.error("加入失败");
                    }

                }
            });
        }
    }

    /**
     * Leaves the room, then stops the preview and recording, then releases the shared instance.
     * trtcCloud is not reset afterwards, so a new presenter is needed to join again.
     */
    public void onDestroy() {
        if (trtcCloud != null) {
            AppLogUtil.i("用户主动退出房间了");
            trtcCloud.exitRoom();
            trtcCloud.stopLocalPreview();
            trtcCloud.stopAudioRecording();
            TRTCCloud.destroySharedInstance();
        }
    }
}
