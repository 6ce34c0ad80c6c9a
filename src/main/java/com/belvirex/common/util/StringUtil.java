package com.belvirex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers.
 */
public class StringUtil {

    /** "yyyy-MM-dd" of the date. */
    public static String getDateString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** True when the text is made of digits only. */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }
}
