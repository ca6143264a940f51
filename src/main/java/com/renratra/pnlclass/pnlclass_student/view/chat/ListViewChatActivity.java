package com.renratra.pnlclass.pnlclass_student.view.chat;

import com.renratra.pnlclass.pnlclass_student.view.PlainScreenActivity;

/**
 * 在线客服聊天（正式页面不在首次提交内：占位界面，显示标题和启动参数）
 */
public class ListViewChatActivity extends PlainScreenActivity {
}
