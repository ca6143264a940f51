/*
 * Base for callbacks that want only the converted data. OkGoUtil reads the subclass's type
 * argument through getDataType, converts the response data to that type and calls
 * onResponseSuccess. When success is false, it calls onResponseFail with the server message
 * instead.
 */
package com.renratra.pnlclass.pnlclass_student.other.sdk.okgo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * data 按子类的泛型参数转换后回调；success=false 时以服务端 message 走 onResponseFail。主线程回调
 */
public abstract class DataResponseCallback<T> {

    private String tag;// 请求标记

    public DataResponseCallback() {
    }

    /**
     * Optional request tag; it stays null with the no-arg constructor.
     */
    public DataResponseCallback(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 匿名子类声明的 T
     */
    Type getDataType() {
        // Resolves only when the concrete class directly extends DataResponseCallback<X>; for
        // example, new DataResponseCallback<UserBean>(){...} yields UserBean, while a raw subclass
        // falls back to Object.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    public abstract void onResponseSuccess(T data);

    public abstract void onResponseFail(String message);
}
