/*
 * A singleton that sends the student's class requests through OkGoUtil.post. Most requests take
 * only a class id, and one helper builds their parameter map. Results come back through the passed
 * callback, typed for the detail and member requests and untyped for the class lists.
 */
package com.renratra.pnlclass.pnlclass_student.model;

import com.renratra.pnlclass.pnlclass_student.bean.ClassStudentInBean;
import com.renratra.pnlclass.pnlclass_student.bean.CouresDetailBean;
import com.renratra.pnlclass.pnlclass_student.other.constants.UrlConstants;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.DataResponseCallback;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.OkGoUtil;
import com.renratra.pnlclass.pnlclass_student.other.sdk.okgo.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 学生课程相关接口
 */
public class StudentModel {

    private static StudentModel studentModel;

    public static synchronized StudentModel getInstance() {
        if (studentModel == null) {
            studentModel = new StudentModel();
        }
        return studentModel;
    }

    /**
     * Builds a new map on every call, so separate requests never share parameters; classId is not
     * checked and may be null.
     */
    private static Map<String, Object> classParams(String classId) {
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        return map;
    }

    /**
     * 上报进入课程的线路
     */
    public void studentCourseLine(String classId, ResponseCallback callback) {
        OkGoUtil.post(UrlConstants.STUDENT_SAVE_NETString, classParams(classId), callback);
    }

    /**
     * The reply's data is delivered to the callback as a CouresDetailBean.
     */
    public void getClassDetail(String classId, DataResponseCallback<CouresDetailBean> callback) {
        OkGoUtil.post(UrlConstants.CLASS_DETAIL, classParams(classId), callback);
    }

    /**
     * The callback is typed, so the reply's data is delivered as a ClassStudentInBean.
     */
    public void classStudentIn(String classId, DataResponseCallback<ClassStudentInBean> callback) {
        OkGoUtil.post(UrlConstants.CLASS_STUDENT, classParams(classId), callback);
    }

    /**
     * 某天（yyyy-MM-dd）的课程，data 为数组 {classId, className, classType, startTime, teacherName}
     */
    public void getClassList(String selectedTime, ResponseCallback callback) {
        // The date string is sent as given; its format is not checked here.
        Map<String, Object> map = new HashMap<>();
        map.put("selectedTime", selectedTime);
        OkGoUtil.post(UrlConstants.STUDENT_CLASS_LIST_NEW, map, callback);
    }

    /**
     * 已结束的课程，data 同 getClassList
     */
    public void getFinishClassList(ResponseCallback callback) {
        // Sends no parameters, since the map argument is null.
        OkGoUtil.post(UrlConstants.GET_FINISH_CLASS_CONFIGLISTV2, null, callback);
    }
}
