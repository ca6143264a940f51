/*
 * Holds a multi-person class's id and member list as parsed by fastjson, and lets each member also
 * carry the view that shows its video, which the JSON mapping skips.
 */
package com.renratra.pnlclass.pnlclass_student.bean;

import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 多人课教室成员（老师也在列表中，studentId 为老师编号）
 */
public class ClassStudentInBean {
    private String classId;
    private List<StudentListBean> studentList;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public List<StudentListBean> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentListBean> studentList) {
        this.studentList = studentList;
    }

    public static class StudentListBean {
        /**
         * A numeric id that stays 0 when the JSON has no value for it.
         */
        private int studentId;
        private String studentName;
        /**
         * An int flag that reads 0 when the field is absent from the JSON.
         */
        private int isDisableCamera;
        private View surfaceView;// 视频画面，不参与序列化

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public int getIsDisableCamera() {
            return isDisableCamera;
        }

        public void setIsDisableCamera(int isDisableCamera) {
            this.isDisableCamera = isDisableCamera;
        }

        /**
         * Excluded in both directions, so fastjson never writes the view into JSON and never tries
         * to fill it while parsing; only code sets it.
         */
        @JSONField(serialize = false, deserialize = false)
        public View getSurfaceView() {
            return surfaceView;
        }

        /**
         * The same exclusion on the setter, so parsing never calls it.
         */
        @JSONField(serialize = false, deserialize = false)
        public void setSurfaceView(View surfaceView) {
            this.surfaceView = surfaceView;
        }
    }
}
