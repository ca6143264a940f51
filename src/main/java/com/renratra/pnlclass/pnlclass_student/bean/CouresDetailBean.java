/*
 * Serializable details of a one-to-one class: the ids and names of the class and its teacher, plus
 * four int flags, one per named media SDK. It is delivered as the data of
 * StudentModel.getClassDetail.
 */
package com.renratra.pnlclass.pnlclass_student.bean;

import java.io.Serializable;

/**
 * 一对一课程详情
 */
public class CouresDetailBean implements Serializable {
    /**
     * Held as a String, matching the classId string that StudentModel sends in its requests.
     */
    private String classId;
    private String className;
    /**
     * Held as a String, unlike the int studentId in ClassStudentInBean, so ids from the two beans
     * must be converted before they can be compared.
     */
    private String teacherId;
    private String teacherName;
    /**
     * All four *SmallOpen ints default to 0 when the JSON lacks them, so an absent flag reads the
     * same as an explicit 0.
     */
    private int yunxinSmallOpen;
    private int justalkSmallOpen;
    private int agoraSmallOpen;
    private int liteavSmallOpen;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getYunxinSmallOpen() {
        return yunxinSmallOpen;
    }

    public void setYunxinSmallOpen(int yunxinSmallOpen) {
        this.yunxinSmallOpen = yunxinSmallOpen;
    }

    public int getJustalkSmallOpen() {
        return justalkSmallOpen;
    }

    public void setJustalkSmallOpen(int justalkSmallOpen) {
        this.justalkSmallOpen = justalkSmallOpen;
    }

    public int getAgoraSmallOpen() {
        return agoraSmallOpen;
    }

    public void setAgoraSmallOpen(int agoraSmallOpen) {
        this.agoraSmallOpen = agoraSmallOpen;
    }

    public int getLiteavSmallOpen() {
        return liteavSmallOpen;
    }

    public void setLiteavSmallOpen(int liteavSmallOpen) {
        this.liteavSmallOpen = liteavSmallOpen;
    }
}
