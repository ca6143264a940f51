/*
 * Started service without binding support: onBind returns null, so clients cannot bind to it.
 */
package com.renratra.pnlclass.pnlclass_student.other.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台消息服务；首页回到前台时停止
 */
public class ReceiveMsgService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
