/*
 * Holds a student's settings reply: grouped menus, organization info that reuses
 * UserBean.OrganInfo, a do-not-disturb window, and several int switches and strings. The nested
 * types split the menus into titled groups of entries, each entry with a name, a target URL string
 * and a red-tag string. No field starts with a default object, so every list and nested bean is
 * null until it is parsed or set.
 */
package com.renratra.pnlclass.pnlclass_student.bean;

import java.util.List;

/**
 * 用户设置：菜单、机构信息、免打扰等
 */
public class UserSetting {
    private List<MyMoreMenusBean> myMoreMenus;
    /**
     * Reuses UserBean.OrganInfo, so organization data from either bean has the same shape.
     */
    private UserBean.OrganInfo organInfo;
    private DisturbBean disturb;
    /**
     * The int switches isCancelClassAhaOpen, isOpenPointBuy and isBind all read 0 when absent from
     * the JSON.
     */
    private int isCancelClassAhaOpen;
    private int isOpenPointBuy;
    /**
     * Held as a String while the other counts and switches are ints, so it must be parsed before
     * any arithmetic, and it may be null.
     */
    private String maxPointBuyCount;
    private int isBind;
    private String wechatName;

    public List<MyMoreMenusBean> getMyMoreMenus() {
        return myMoreMenus;
    }

    public void setMyMoreMenus(List<MyMoreMenusBean> myMoreMenus) {
        this.myMoreMenus = myMoreMenus;
    }

    public UserBean.OrganInfo getOrganInfo() {
        return organInfo;
    }

    public void setOrganInfo(UserBean.OrganInfo organInfo) {
        this.organInfo = organInfo;
    }

    public DisturbBean getDisturb() {
        return disturb;
    }

    public void setDisturb(DisturbBean disturb) {
        this.disturb = disturb;
    }

    public int getIsCancelClassAhaOpen() {
        return isCancelClassAhaOpen;
    }

    public void setIsCancelClassAhaOpen(int isCancelClassAhaOpen) {
        this.isCancelClassAhaOpen = isCancelClassAhaOpen;
    }

    public int getIsOpenPointBuy() {
        return isOpenPointBuy;
    }

    public void setIsOpenPointBuy(int isOpenPointBuy) {
        this.isOpenPointBuy = isOpenPointBuy;
    }

    public String getMaxPointBuyCount() {
        return maxPointBuyCount;
    }

    public void setMaxPointBuyCount(String maxPointBuyCount) {
        this.maxPointBuyCount = maxPointBuyCount;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    /**
     * 免打扰
     */
    public static class DisturbBean {
        /**
         * An int flag that defaults to 0 when absent.
         */
        private int isOpen;
        /**
         * Start and end are strings with no format enforced here, so comparing them as times
         * requires parsing them first.
         */
        private String startTime;
        private String endTime;

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }

    public static class MyMoreMenusBean {
        private String title;
        /**
         * The entries of one titled group; null until set.
         */
        private List<MenuListBean> menuList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<MenuListBean> getMenuList() {
            return menuList;
        }

        public void setMenuList(List<MenuListBean> menuList) {
            this.menuList = menuList;
        }

        /**
         * One menu entry; referUrl and redTag are plain strings that nothing here checks, and they
         * are null when absent.
         */
        public static class MenuListBean {
            private String name;
            private String referUrl;
            private String redTag;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getReferUrl() {
                return referUrl;
            }

            public void setReferUrl(String referUrl) {
                this.referUrl = referUrl;
            }

            public String getRedTag() {
                return redTag;
            }

            public void setRedTag(String redTag) {
                this.redTag = redTag;
            }
        }
    }
}
