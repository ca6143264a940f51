/*
 * Data of the reply to ChatModel.getUserUUid; uuid stays null if the reply does not include it.
 */
package com.renratra.pnlclass.pnlclass_student.bean;

/**
 * 客服聊天用的 uuid
 */
public class DataUuidBean {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
