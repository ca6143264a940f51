package com.renratra.pnlclass.pnlclass_student.view.home.class_music;

import com.renratra.pnlclass.pnlclass_student.view.PlainScreenActivity;

/**
 * 曲谱搜索（正式页面不在首次提交内：占位界面，显示标题和启动参数）
 */
public class MusicScoreSearchctivity extends PlainScreenActivity {
}
