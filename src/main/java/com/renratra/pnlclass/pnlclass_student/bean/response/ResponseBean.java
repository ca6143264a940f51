/*
 * Parses the server's common reply wrapper and converts its untyped data into a requested type on
 * demand, using fastjson's global parser configuration.
 */
package com.renratra.pnlclass.pnlclass_student.bean.response;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

/**
 * 服务端统一返回：{"success":bool,"code":int,"message":String,"data":any}，code 200 为成功
 */
public class ResponseBean {
    private boolean success;
    private int code;
    private String message;
    private Object data;// fastjson 值：JSONObject / JSONArray / String / Number / Boolean

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Delegates to the Type overload, since a Class is itself a Type.
     */
    public <T> T getData(Class<T> clazz) {
        return getData((Type) clazz);
    }

    /**
     * data 转成指定类型（可为泛型类型）
     */
    @SuppressWarnings("unchecked")
    public <T> T getData(Type type) {
        // TypeUtils.cast converts the stored fastjson value, for example a JSONObject into a bean,
        // or a JSONArray into a List when given a generic Type; the unchecked cast to T adds no
        // check of its own.
        return (T) TypeUtils.cast(data, type, ParserConfig.getGlobalInstance());
    }
}
