package com.example.miaokecloudbasicandroid.bean;

/**
 * The class group's properties, from its group custom info. A null field is one not known (or
 * not changed, in a change event).
 */
public class ChannelPropertiesBean {
    private String courseware;
    private String courseware_desc;
    private String share;
    private String blackboard;
    private String finished;

    public String getCourseware() {
        return courseware;
    }

    public void setCourseware(String courseware) {
        this.courseware = courseware;
    }

    public String getCourseware_desc() {
        return courseware_desc;
    }

    public void setCourseware_desc(String courseware_desc) {
        this.courseware_desc = courseware_desc;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getBlackboard() {
        return blackboard;
    }

    public void setBlackboard(String blackboard) {
        this.blackboard = blackboard;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }
}
