package com.renratra.pnlclass.pnlclass_student.view.home;

import com.renratra.pnlclass.pnlclass_student.view.PlainScreenActivity;

/**
 * 音乐H5页面，参数 domainName、itemType（正式页面不在首次提交内：占位界面，显示标题和启动参数）
 */
public class MusicH5Activity extends PlainScreenActivity {
}
