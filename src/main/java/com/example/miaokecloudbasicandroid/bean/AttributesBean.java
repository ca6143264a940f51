/*
 * Pairs one class member's IM user id with that member's attributes, and AttributeManagement
 * matches these beans by uid, so a stored bean's uid must be non-null because lookups call equals
 * on it.
 */
package com.example.miaokecloudbasicandroid.bean;

/**
 * A class member (IM user id) and its attributes.
 */
public class AttributesBean {
    private String uid;
    private AttributesChudin attributesChudin;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public AttributesChudin getAttributesChudin() {
        return attributesChudin;
    }

    public void setAttributesChudin(AttributesChudin attributesChudin) {
        this.attributesChudin = attributesChudin;
    }
}
