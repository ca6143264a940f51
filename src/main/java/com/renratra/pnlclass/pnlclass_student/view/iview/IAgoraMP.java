package com.renratra.pnlclass.pnlclass_student.view.iview;

/**
 * 多人课堂界面：刷新第 i 个学生
 */
public interface IAgoraMP {
    void notifyDataChanged(int i);
}
