/*
 * Holds a list of country calling codes, where each entry pairs a code with a display name.
 */
package com.renratra.pnlclass.pnlclass_student.bean;

import java.util.List;

/**
 * 国家区号列表
 */
public class AreaCodeBean {
    /**
     * Stays null until set, since no default list is created.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of the list; it is static, so it can be built without an enclosing AreaCodeBean.
     */
    public static class ListBean {
        private String code;// 如 "+86"
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
