/*
 * Shows a one-to-one classroom for the course passed in the teacher extra. It shares the plain
 * room layout with the live screen, puts the class name in the title and the teacher name into a
 * formatted content string, and closes when back is tapped.
 */
package com.renratra.pnlclass.pnlclass_student.view.home.class_room;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renratra.pnlclass.pnlclass_student.R;
import com.renratra.pnlclass.pnlclass_student.bean.CouresDetailBean;
import com.renratra.pnlclass.pnlclass_student.view.AppBaseActivity;

/**
 * 一对一教室：显示传入的课程详情（"teacher"）
 */
public class ClassRoomActivity extends AppBaseActivity {
    private TextView tvRoomTitle;
    private TextView tvRoomContent;
    private View btnRoomBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_activity_plain);
    }

    @Override
    public void initView() {
        tvRoomTitle = findViewById(R.id.tvRoomTitle);
        tvRoomContent = findViewById(R.id.tvRoomContent);
        btnRoomBack = findViewById(R.id.btnRoomBack);
    }

    @Override
    public void initEventData() {
        CouresDetailBean bean = (CouresDetailBean) getIntent().getSerializableExtra("teacher");
        // Without the extra, both texts keep their layout defaults.
        if (bean != null) {
            tvRoomTitle.setText(bean.getClassName());
            tvRoomContent.setText(getString(R.string.room_class_teacher, bean.getTeacherName()));
        }
    }

    @Override
    public void bindEvent() {
        btnRoomBack.setOnClickListener(v -> finish());
    }

    @Override
    public void loadData() {
    }
}
