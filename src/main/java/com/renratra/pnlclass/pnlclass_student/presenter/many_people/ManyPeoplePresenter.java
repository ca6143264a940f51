/*
 * Connects the multi-person classroom screen to TencentMPresenter. Room entry, camera, microphone
 * and teardown calls are forwarded to it. TencentMPresenter calls back membersToJoin and
 * onTeachInRoom, which post the screen updates to the main thread.
 */
package com.renratra.pnlclass.pnlclass_student.presenter.many_people;

import com.lzy.okgo.utils.HttpUtils;
import com.renratra.pnlclass.pnlclass_student.bean.ClassStudentInBean;
import com.renratra.pnlclass.pnlclass_student.view.home.class_room.ManyPeopleClassRoomActivity;
import com.renratra.pnlclass.pnlclass_student.view.iview.IBaseView;

import java.util.List;

/**
 * 多人教室：音视频走 TencentMPresenter（腾讯线路），成员进出和老师状态回到界面
 */
public class ManyPeoplePresenter {
    private final ManyPeopleClassRoomActivity view;
    private final TencentMPresenter tencentMPresenter;

    public ManyPeoplePresenter(ManyPeopleClassRoomActivity view, ClassStudentInBean classStudentInBean) {
        this.view = view;
        // The presenter passes itself so that TencentMPresenter can call membersToJoin and
        // onTeachInRoom. The activity is passed in two parameter positions.
        tencentMPresenter = new TencentMPresenter(this, view, classStudentInBean.getClassId(), view, classStudentInBean);
    }

    public void enterRoom(IBaseView<String> iBaseView) {
        tencentMPresenter.enterRoom(iBaseView);
    }

    /**
     * 第 i 个成员进入或离开：刷新他的画面。TencentMPresenter 在这之后才设置 surfaceView，所以放到下一轮主线程刷新。
     */
    public void membersToJoin(List<ClassStudentInBean.StudentListBean> studentList, final int i) {
        HttpUtils.runOnUiThread(() -> view.notifyDataChanged(i));
    }

    public void onTeachInRoom(final boolean inRoom) {
        // The update is posted to the main thread, so the view is touched there whichever thread
        // delivers the teacher's status.
        HttpUtils.runOnUiThread(() -> view.showTeacherInRoom(inRoom));
    }

    public void enableLocalVideo(boolean open) {
        tencentMPresenter.enableLocalVideo(open);
    }

    public void setMute(boolean mute) {
        tencentMPresenter.setMute(mute);
    }

    /**
     * Returns the result of TencentMPresenter.switchCameras unchanged.
     */
    public int switchCameras() {
        return tencentMPresenter.switchCameras();
    }

    /**
     * Forwards teardown to TencentMPresenter. Call it from the screen's onDestroy.
     */
    public void onDestroy() {
        tencentMPresenter.onDestroy();
    }
}
