/*
 * Null-safe emptiness check for strings: a null reference and a zero-length string both count as
 * empty.
 */
package com.renratra.pnlclass.pnlclass_student.other.common.system;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
