/*
 * ContentObserver subclass that passes its Handler to the base class, so onChange callbacks run on
 * that handler's thread. It adds no behaviour of its own.
 */
package com.renratra.pnlclass.pnlclass_student.other.common.sms;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 短信内容监听（CodeLoginFragment 只持有并注销它，从不注册）
 */
public class SMSCodeContent extends ContentObserver {

    public SMSCodeContent(Handler handler) {
        super(handler);
    }
}
