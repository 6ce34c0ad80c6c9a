package com.belvirex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers.
 */
public class StringUtil {

    /** "yyyyMMdd" of the date, the form the date picker (TimeDownUtil) hands out for the same requests. */
    public static String getDateString(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    /** True when the text is made of digits only. */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }
}
