/*
 * Masks password text as asterisks: getTransformation wraps the source in a view that keeps the
 * source's length but returns '*' at every index, so the field shows one star per typed character.
 */
package com.renratra.pnlclass.pnlclass_student.other.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 密码以 * 显示
 */
public class PasswordCharSequenceStyle extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new Masked(source);
    }

    /**
     * Length follows the wrapped source, so a 6-character password shows as ******; the real
     * characters are never returned.
     */
    private static class Masked implements CharSequence {
        private final CharSequence source;

        Masked(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Substrings stay masked because they are wrapped again.
            return new Masked(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            char[] chars = new char[length()];
            java.util.Arrays.fill(chars, '*');
            return new String(chars);
        }
    }
}
