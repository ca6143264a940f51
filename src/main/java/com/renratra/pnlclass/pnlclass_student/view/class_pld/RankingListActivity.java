package com.renratra.pnlclass.pnlclass_student.view.class_pld;

import com.renratra.pnlclass.pnlclass_student.view.PlainScreenActivity;

/**
 * 排行榜（正式页面不在首次提交内：占位界面，显示标题和启动参数）
 */
public class RankingListActivity extends PlainScreenActivity {
}
