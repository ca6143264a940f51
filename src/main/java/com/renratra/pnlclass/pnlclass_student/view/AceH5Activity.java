package com.renratra.pnlclass.pnlclass_student.view;

/**
 * 注册网页（"url"）
 */
public class AceH5Activity extends BaseH5Activity {
}
