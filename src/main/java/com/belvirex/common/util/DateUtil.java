package com.belvirex.common.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date texts built from a Calendar.
 */
public class DateUtil {

    /**
     * year + sep1 + month + sep2 + day + sep3, month and day on two digits ("2024-05-03" for
     * "-", "-", "").
     */
    public static String getDateStr(Calendar calendar, String sep1, String sep2, String sep3) {
        return String.format(Locale.US, "%04d%s%02d%s%02d%s", calendar.get(Calendar.YEAR), sep1,
                calendar.get(Calendar.MONTH) + 1, sep2, calendar.get(Calendar.DAY_OF_MONTH), sep3);
    }
}
