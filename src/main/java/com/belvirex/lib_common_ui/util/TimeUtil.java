package com.belvirex.lib_common_ui.util;

import android.content.Context;

import com.belvirex.lib_common_ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time strings of the settings and player screens ("HH:mm[:ss]" times of day, "yyyy-MM-dd" dates).
 */
public class TimeUtil {

    /**
     * Today's date as "yyyy-MM-dd" in the phone's time zone.
     */
    public static String getTodayTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /**
     * Seconds of the day as "HH:mm:ss".
     */
    public static String formatTimeHHmmss(long seconds) {
        long s = Math.max(0, seconds);
        return getStrIsAdd0((int) (s / 3600)) + ":" + getStrIsAdd0((int) (s % 3600 / 60)) + ":" + getStrIsAdd0((int) (s % 60));
    }

    public static int getIntHourFromTimeStr(String time) {
        return getField(time, 0);
    }

    public static int getIntMinuteFromTimeStr(String time) {
        return getField(time, 1);
    }

    /**
     * Two digits with a leading zero below 10.
     */
    public static String getStrIsAdd0(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * The end time as shown: marked as next day when it is not after the start time.
     */
    public static String getStopTimeStr(Context context, String startTime, String stopTime) {
        int start = getIntHourFromTimeStr(startTime) * 60 + getIntMinuteFromTimeStr(startTime);
        int stop = getIntHourFromTimeStr(stopTime) * 60 + getIntMinuteFromTimeStr(stopTime);
        if (stop <= start) {
            return context.getString(R.string.next_day) + " " + stopTime;
        }
        return stopTime;
    }

    private static int getField(String time, int index) {
        if (time == null) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        if (parts.length <= index) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
