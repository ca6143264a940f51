/*
 * A Serializable record of the logged-in student: identity and credentials (uid, token, userSig),
 * profile text, language, chat uuid, a new-user flag and optional organization details. Because it
 * is Serializable it can be passed in an Intent or saved whole, and every field must then be
 * serializable too, which the nested OrganInfo class satisfies by implementing Serializable.
 */
package com.renratra.pnlclass.pnlclass_student.bean;

import java.io.Serializable;

/**
 * 登录学生信息（isNewUser 1 = 需设置密码；organInfo 为空表示无机构）
 */
public class UserBean implements Serializable {
    private String uid;
    private String token;
    /**
     * A credential paired with uid; ImManagement.loginAllSDKCheck takes a uid and a userSig for
     * the IM login.
     */
    private String userSig;
    private String nickName;
    private String headIcon;
    private String helpPhone;
    private String recommendPrize;
    /**
     * A language code kept exactly as the server sends it; nothing here parses or checks it.
     */
    private String lang;
    private String uuid;
    /**
     * An int, so a missing value reads as 0, the not-new case; isFirstPassword is a String and
     * reads as null when missing, so the two must be checked in different ways.
     */
    private int isNewUser;
    private String isFirstPassword;
    /**
     * Callers must check for null before reading any OrganInfo field, or they will get a
     * NullPointerException.
     */
    private OrganInfo organInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getHelpPhone() {
        return helpPhone;
    }

    public void setHelpPhone(String helpPhone) {
        this.helpPhone = helpPhone;
    }

    public String getRecommendPrize() {
        return recommendPrize;
    }

    public void setRecommendPrize(String recommendPrize) {
        this.recommendPrize = recommendPrize;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getIsFirstPassword() {
        return isFirstPassword;
    }

    public void setIsFirstPassword(String isFirstPassword) {
        this.isFirstPassword = isFirstPassword;
    }

    public OrganInfo getOrganInfo() {
        return organInfo;
    }

    public void setOrganInfo(OrganInfo organInfo) {
        this.organInfo = organInfo;
    }

    /**
     * 机构信息（logoType 0/1 方形 logo）
     */
    public static class OrganInfo implements Serializable {
        private String organName;
        private String organInstruction;
        /**
         * Defaults to 0 when absent, so a missing value falls into the square-logo case described
         * in the class comment.
         */
        private int logoType;
        private String organLogo;

        public String getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public String getOrganInstruction() {
            return organInstruction;
        }

        public void setOrganInstruction(String organInstruction) {
            this.organInstruction = organInstruction;
        }

        public int getLogoType() {
            return logoType;
        }

        public void setLogoType(int logoType) {
            this.logoType = logoType;
        }

        public String getOrganLogo() {
            return organLogo;
        }

        public void setOrganLogo(String organLogo) {
            this.organLogo = organLogo;
        }
    }
}
