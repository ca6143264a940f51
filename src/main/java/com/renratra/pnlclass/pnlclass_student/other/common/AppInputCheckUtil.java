/*
 * Checks a password against one precompiled pattern and rejects null before matching; "abc123"
 * passes, while "abcdef" fails because it has no digit.
 */
package com.renratra.pnlclass.pnlclass_student.other.common;

import java.util.regex.Pattern;

public class AppInputCheckUtil {

    /**
     * 6-16 位英文字母和数字，至少各含一个，不含其他字符
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");

    public static boolean isPassWord(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
