/*
 * Serializes any object to a JSON string using fastjson's default settings.
 */
package com.renratra.pnlclass.pnlclass_student.other.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static String getJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
