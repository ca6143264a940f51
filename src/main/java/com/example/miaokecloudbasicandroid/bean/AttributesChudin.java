package com.example.miaokecloudbasicandroid.bean;

/**
 * One class member's attributes, from its group member custom info (handsup, micphone, camera,
 * brush, online). A value is null until the member has set it.
 */
public class AttributesChudin {
    private String handsup;
    private String micphone;
    private String camera;
    private String brush;
    private String online;

    public String getHandsup() {
        return handsup;
    }

    public void setHandsup(String handsup) {
        this.handsup = handsup;
    }

    public String getMicphone() {
        return micphone;
    }

    public void setMicphone(String micphone) {
        this.micphone = micphone;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getBrush() {
        return brush;
    }

    public void setBrush(String brush) {
        this.brush = brush;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
