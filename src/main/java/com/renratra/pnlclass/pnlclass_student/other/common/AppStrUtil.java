/*
 * Checks the text of an EditText and shows a short toast when a check fails. The two booleans
 * point in opposite directions: checkIsNull returns true when input is present, and
 * checkIsContainChinese returns true when it found a problem.
 */
package com.renratra.pnlclass.pnlclass_student.other.common;

import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 输入框文字检查
 */
public class AppStrUtil {

    /**
     * Matches one ideograph from the basic CJK Unified Ideographs block; find() needs only one
     * such character anywhere in the text.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * @return true 有内容；为空时提示 msgRes 并返回 false
     */
    public static boolean checkIsNull(EditText editText, int msgRes) {
        // trim() makes input that is only whitespace count as empty.
        if (editText.getText().toString().trim().length() == 0) {
            Toast.makeText(editText.getContext(), msgRes, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * @return true 含有中文（并提示 msg）
     */
    public static boolean checkIsContainChinese(EditText editText, String msg) {
        if (CHINESE.matcher(editText.getText().toString()).find()) {
            Toast.makeText(editText.getContext(), msg, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
