package com.renratra.pnlclass.pnlclass_student.view.start_register_login;

/**
 * 登录界面（退出登录、重置密码、被踢下线等都打开它）
 */
public class AceLoginActivity extends LoginFragmentActivity {
}
