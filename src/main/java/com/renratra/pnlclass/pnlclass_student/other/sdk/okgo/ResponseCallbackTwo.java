/*
 * Callback handed the full ResponseBean regardless of its success flag; onResponseFail receives
 * only transport, status or parse errors.
 */
package com.renratra.pnlclass.pnlclass_student.other.sdk.okgo;

import com.renratra.pnlclass.pnlclass_student.bean.response.ResponseBean;

/**
 * 返回整个 ResponseBean（success=false 也走 onResponseSuccess），主线程回调
 */
public abstract class ResponseCallbackTwo {

    public abstract void onResponseSuccess(ResponseBean bean);

    public abstract void onResponseFail(String message);
}
