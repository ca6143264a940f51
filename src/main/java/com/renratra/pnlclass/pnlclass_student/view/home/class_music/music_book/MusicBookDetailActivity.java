package com.renratra.pnlclass.pnlclass_student.view.home.class_music.music_book;

import com.renratra.pnlclass.pnlclass_student.view.PlainScreenActivity;

/**
 * 曲集详情（正式页面不在首次提交内：占位界面，显示标题和启动参数）
 */
public class MusicBookDetailActivity extends PlainScreenActivity {
}
