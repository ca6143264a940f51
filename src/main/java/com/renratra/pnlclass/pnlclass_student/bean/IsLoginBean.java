/*
 * Wraps one int login status; if the field is absent it stays 0, which matches none of the listed
 * states.
 */
package com.renratra.pnlclass.pnlclass_student.bean;

/**
 * 登录状态：1 正常，2 未登录，3 已在其他设备登录
 */
public class IsLoginBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
