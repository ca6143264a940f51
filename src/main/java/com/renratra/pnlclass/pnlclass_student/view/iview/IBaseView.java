/*
 * Generic result callback: one success path carrying a typed result and one error path carrying a
 * message.
 */
package com.renratra.pnlclass.pnlclass_student.view.iview;

/**
 * 通用请求结果回调
 */
public interface IBaseView<T> {
    void succeed(T data);

    void error(String msg);
}
