/*
 * A plain holder whose public fields are read and written directly, with no checks.
 */
package com.renratra.pnlclass.pnlclass_student.bean;

/**
 * 家长id和家长token（切换孩子时用）
 */
public class AceParentTokenOut {
    public String parentId;
    public String aceToken;
}
