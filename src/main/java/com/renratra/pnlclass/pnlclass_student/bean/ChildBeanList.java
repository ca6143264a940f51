/*
 * Holds the result of a parent login: the parent id, the parent token and the children to pick
 * from, each child with a uid, nickname and head icon. Because it is Serializable, the whole
 * object can be put into an Intent extra or a Bundle.
 */
package com.renratra.pnlclass.pnlclass_student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 家长登录后返回的孩子列表，aceToken 用于 login/childenLogin
 */
public class ChildBeanList implements Serializable {
    private String parentId;
    private String aceToken;
    /**
     * Null until set, since no empty list is created by default.
     */
    private List<ChildBean> list;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAceToken() {
        return aceToken;
    }

    public void setAceToken(String aceToken) {
        this.aceToken = aceToken;
    }

    public List<ChildBean> getList() {
        return list;
    }

    public void setList(List<ChildBean> list) {
        this.list = list;
    }

    /**
     * Also Serializable, because the outer object is serialized together with its children, and a
     * non-serializable element would make that serialization fail.
     */
    public static class ChildBean implements Serializable {
        private String uid;
        private String nickName;
        private String headIcon;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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
    }
}
