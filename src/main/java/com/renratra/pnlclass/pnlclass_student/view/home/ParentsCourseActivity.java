package com.renratra.pnlclass.pnlclass_student.view.home;

import com.renratra.pnlclass.pnlclass_student.view.PlainScreenActivity;

/**
 * 家长课堂（正式页面不在首次提交内：占位界面，显示标题和启动参数）
 */
public class ParentsCourseActivity extends PlainScreenActivity {
}
