/*
 * Read-only record of one activity pop-up row: a row id plus the activity id, image address and
 * link address, filled only through the constructor.
 */
package com.renratra.pnlclass.pnlclass_student.other.sdk.greendao.db.entity;

/**
 * 已弹出的活动弹框记录(表 activity_bean)
 */
public class ActivityBean {
    /**
     * Row id from the _id column; DialogInfoManager.insert never writes it, so the database
     * assigns the value.
     */
    private Long id;
    private String activityId;
    private String imageUrl;
    private String linkUrl;

    public ActivityBean() {
    }

    public ActivityBean(Long id, String activityId, String imageUrl, String linkUrl) {
        this.id = id;
        this.activityId = activityId;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public Long getId() {
        return id;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
