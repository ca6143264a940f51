/*
 * Runs the group classroom screen. The student_info JSON extra is parsed into a
 * ClassStudentInBean, one tile per member is inflated into llStudents, and ManyPeoplePresenter is
 * created with this activity as its IAgoraMP. The presenter calls notifyDataChanged(i) to redraw
 * tile i, and the buttons forward camera, mic, camera switch and leave actions to it. tiles and
 * the member list share indexes, so they must stay the same length. onDestroy releases the
 * presenter.
 */
package com.renratra.pnlclass.pnlclass_student.view.home.class_room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.ClassStudentInBean;
import com.renratra.pnlclass.pnlclass_student.presenter.many_people.ManyPeoplePresenter;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;
import com.renratra.pnlclass.pnlclass_student.view.iview.IAgoraMP;
import com.renratra.pnlclass.pnlclass_student.view.iview.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多人教室：每个成员（老师也在列表里）一个画面格，老师是否在教室，摄像头/麦克风/切换摄像头/离开
 */
public class ManyPeopleClassRoomActivity extends AppBaseActivity implements IAgoraMP {
    private TextView tvTeacherState;
    private LinearLayout llStudents;
    private Button btnCamera;
    private Button btnMic;
    private Button btnSwitchCamera;
    private Button btnLeave;

    private ClassStudentInBean classStudentInBean;
    private ManyPeoplePresenter manyPeoplePresenter;
    /**
     * Index i holds the tile of member i. Tiles are added only in initEventData.
     */
    private final List<View> tiles = new ArrayList<>();
    // 进教室后 TencentMPresenter 打开预览并关闭麦克风
    private boolean cameraOn = true;
    /**
     * Each tap flips the flag and then sends the new value, so the first camera tap calls
     * enableLocalVideo(false) and shows the camera-off label.
     */
    private boolean micMute = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_many_people_class_room);
    }

    @Override
    public void initView() {
        tvTeacherState = findViewById(R.id.tvTeacherState);
        llStudents = findViewById(R.id.llStudents);
        btnCamera = findViewById(R.id.btnCamera);
        btnMic = findViewById(R.id.btnMic);
        btnSwitchCamera = findViewById(R.id.btnSwitchCamera);
        btnLeave = findViewById(R.id.btnLeave);
    }

    @Override
    public void initEventData() {
        // The extra must be a JSON string of ClassStudentInBean, because the loop below needs its
        // student list.
        classStudentInBean = JSON.parseObject(getIntent().getStringExtra("student_info"), ClassStudentInBean.class);
        for (int i = 0; i < classStudentInBean.getStudentList().size(); i++) {
            View tile = LayoutInflater.from(this).inflate(R.layout.room_item_student, llStudents, false);
            // The tile must be in tiles before notifyDataChanged(i) runs, since that method reads
            // tiles.get(i) and would index past the end otherwise.
            llStudents.addView(tile);
            tiles.add(tile);
            notifyDataChanged(i);
        }
        // The presenter is created only after every tile exists, so any tile index it refreshes
        // within the member list is already filled.
        manyPeoplePresenter = new ManyPeoplePresenter(this, classStudentInBean);
    }

    @Override
    public void bindEvent() {
        btnCamera.setOnClickListener(v -> {
            cameraOn = !cameraOn;
            manyPeoplePresenter.enableLocalVideo(cameraOn);
            btnCamera.setText(cameraOn ? R.string.room_camera_on : R.string.room_camera_off);
        });
        btnMic.setOnClickListener(v -> {
            micMute = !micMute;
            // setMute(true) mutes. The first tap sets micMute to false, unmutes and shows the
            // mic-on label.
            manyPeoplePresenter.setMute(micMute);
            btnMic.setText(micMute ? R.string.room_mic_off : R.string.room_mic_on);
        });
        btnSwitchCamera.setOnClickListener(v -> manyPeoplePresenter.switchCameras());
        btnLeave.setOnClickListener(v -> finish());
    }

    @Override
    public void loadData() {
        // enterRoom reports back through IBaseView: success shows the entered toast and error
        // shows the message.
        manyPeoplePresenter.enterRoom(new IBaseView<String>() {
            @Override
            public void succeed(String classId) {
                showToast(getString(R.string.room_entered));
            }

            @Override
            public void error(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 刷新第 i 个成员的画面格：名字、视频画面、摄像头是否关闭
     */
    @Override
    public void notifyDataChanged(int i) {
        ClassStudentInBean.StudentListBean student = classStudentInBean.getStudentList().get(i);
        View tile = tiles.get(i);
        ((TextView) tile.findViewById(R.id.tvStudentName)).setText(student.getStudentName());
        // An isDisableCamera value of 1 shows the camera-off label; any other value hides it.
        tile.findViewById(R.id.tvStudentCamera).setVisibility(student.getIsDisableCamera() == 1 ? View.VISIBLE : View.GONE);
        FrameLayout flVideo = tile.findViewById(R.id.flStudentVideo);
        View video = student.getSurfaceView();
        // The video is moved only when it is not already in this tile's frame, so repeated
        // refreshes do not re-add it. A null video just clears the frame.
        if (video == null || video.getParent() != flVideo) {
            flVideo.removeAllViews();
            if (video != null) {
                // A View can have only one parent, so it is detached from its old container first;
                // addView would throw IllegalStateException otherwise.
                if (video.getParent() != null) {
                    ((ViewGroup) video.getParent()).removeView(video);
                }
                flVideo.addView(video, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    public void showTeacherInRoom(boolean inRoom) {
        // true shows the teacher-in text and false the teacher-out text; nothing in this class
        // calls this method.
        tvTeacherState.setText(inRoom ? R.string.room_teacher_in : R.string.room_teacher_out);
    }

    @Override
    protected void onDestroy() {
        // Null-checked because the presenter exists only once initEventData has run.
        if (manyPeoplePresenter != null) {
            manyPeoplePresenter.onDestroy();
        }
        super.onDestroy();
    }
}
