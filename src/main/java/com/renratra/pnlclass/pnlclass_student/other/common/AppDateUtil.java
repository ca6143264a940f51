/*
 * Formats the current time with a pattern the caller gives, such as dateFormatYMDHMS, in the
 * default locale.
 */
package com.renratra.pnlclass.pnlclass_student.other.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppDateUtil {

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDate(String format) {
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }
}
