package com.belvirex.biz.msg_list;

import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time conversions for message and cloud-video lists. Event times are "yyyy-MM-dd HH:mm:ss" strings.
 */
public class TimeUtil {

    private static final String TAG = "TimeUtil";
    private static final String PATTERN_FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * A UTC time string shown in the device's time zone (same pattern); the input on a parse error.
     */
    public static String utcToLocal(String utcTime, String timeZone) {
        try {
            SimpleDateFormat utcFormat = new SimpleDateFormat(PATTERN_FULL, Locale.ENGLISH);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utcFormat.parse(utcTime);
            SimpleDateFormat localFormat = new SimpleDateFormat(PATTERN_FULL, Locale.ENGLISH);
            localFormat.setTimeZone(TextUtils.isEmpty(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone));
            return localFormat.format(date);
        } catch (Exception e) {
            LogUtil.e(TAG, "utcToLocal: " + e.getMessage());
            return utcTime;
        }
    }

    /**
     * A UTC time string to epoch milliseconds; 0 on a parse error.
     */
    public static long timeToUTCLong(String utcTime) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN_FULL, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return parse(format, utcTime);
    }

    /**
     * A phone-local time string to epoch milliseconds; 0 on a parse error.
     */
    public static long timeToLong(String time) {
        return parse(new SimpleDateFormat(PATTERN_FULL, Locale.ENGLISH), time);
    }

    /**
     * Milliseconds as "mm:ss" (minutes not capped at 59).
     */
    public static String longTimeToStringMs(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    public static String longTimeToStringymdhm(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(timeMs));
    }

    public static String longTimeToStringmdhm(long timeMs) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH).format(new Date(timeMs));
    }

    private static long parse(SimpleDateFormat format, String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            LogUtil.e(TAG, "parse: " + e.getMessage());
            return 0;
        }
    }
}
