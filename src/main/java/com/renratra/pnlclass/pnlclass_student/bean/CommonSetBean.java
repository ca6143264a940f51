/*
 * An immutable settings row: title, value and tag are fixed at construction, there are no setters,
 * and they are only read afterwards.
 */
package com.renratra.pnlclass.pnlclass_student.bean;

/**
 * 通用设置列表项
 */
public class CommonSetBean {
    private String title;
    private String value;
    private String tag;

    /**
     * Any argument may be null, since none is checked.
     */
    public CommonSetBean(String title, String value, String tag) {
        this.title = title;
        this.value = value;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }
}
