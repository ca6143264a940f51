package com.example.miaokecloudbasicandroid.im;

import com.example.miaokecloudbasicandroid.bean.AttributesBean;
import com.example.miaokecloudbasicandroid.bean.AttributesChudin;
import com.example.miaokecloudbasicandroid.bean.ChannelPropertiesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the class members' attributes (one AttributesBean per IM id, in the order the ids were
 * given) and the class group's properties, as TencentIMModel reports them.
 */
public class AttributeManagement {
    private static AttributeManagement instance;

    public List<AttributesBean> membersAttributes = new ArrayList<>();
    public ChannelPropertiesBean thisGroupAttributes;

    public static synchronized AttributeManagement getInstance() {
        if (instance == null) {
            instance = new AttributeManagement();
        }
        return instance;
    }

    public void clearAllAttributes() {
        membersAttributes.clear();
        thisGroupAttributes = null;
    }

    //每个id一个空属性
    public void initializeMembersAttributes(List<String> ids) {
        membersAttributes.clear();
        for (String id : ids) {
            AttributesBean bean = new AttributesBean();
            bean.setUid(id);
            bean.setAttributesChudin(new AttributesChudin());
            membersAttributes.add(bean);
        }
    }

    public void initializeChannelPropertiesBean() {
        thisGroupAttributes = new ChannelPropertiesBean();
    }

    /**
     * Replaces the attributes of each member by uid, keeping its place; a new uid is added at the end.
     */
    public void findMembersAttributes(List<AttributesBean> attributes) {
        for (AttributesBean bean : attributes) {
            int i = 0;
            while (i < membersAttributes.size() && !membersAttributes.get(i).getUid().equals(bean.getUid())) {
                i++;
            }
            if (i < membersAttributes.size()) {
                membersAttributes.set(i, bean);
            } else {
                membersAttributes.add(bean);
            }
        }
    }

    /**
     * Merges a change (the fields set in it) into the current properties.
     */
    public void findChannelProperties(ChannelPropertiesBean change) {
        if (thisGroupAttributes == null) {
            initializeChannelPropertiesBean();
        }
        ChannelPropertiesBean now = thisGroupAttributes;
        if (change.getCourseware() != null) now.setCourseware(change.getCourseware());
        if (change.getCourseware_desc() != null) now.setCourseware_desc(change.getCourseware_desc());
        if (change.getShare() != null) now.setShare(change.getShare());
        if (change.getBlackboard() != null) now.setBlackboard(change.getBlackboard());
        if (change.getFinished() != null) now.setFinished(change.getFinished());
    }
}
