package com.raldatro.lib_common_data;

import com.belvirex.basic.log.LogUtil;
import com.raldatro.lib_common_data.bean.TimeZoneClass;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Small helpers for files, time zones and strings. */
public class OtherUtil {

    private static final String TAG = "OtherUtil";

    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** The time zones offered to the user, one per common offset, west to east. */
    private static final String[] TIME_ZONE_IDS = {
            "Pacific/Midway", "Pacific/Honolulu", "America/Anchorage", "America/Los_Angeles", "America/Denver",
            "America/Chicago", "America/New_York", "America/Halifax", "America/St_Johns", "America/Sao_Paulo",
            "Atlantic/South_Georgia", "Atlantic/Azores", "Europe/London", "Europe/Berlin", "Europe/Athens",
            "Europe/Moscow", "Asia/Tehran", "Asia/Dubai", "Asia/Kabul", "Asia/Karachi", "Asia/Kolkata",
            "Asia/Kathmandu", "Asia/Dhaka", "Asia/Yangon", "Asia/Bangkok", "Asia/Shanghai", "Asia/Tokyo",
            "Australia/Adelaide", "Australia/Sydney", "Pacific/Noumea", "Pacific/Auckland", "Pacific/Tongatapu",
            "Pacific/Kiritimati"
    };

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Creates the file (and its folders) if it does not exist yet. */
    public static void createNewFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            LogUtil.e(TAG, "cannot create folder " + parent);
        }
        try {
            if (!file.createNewFile()) {
                LogUtil.e(TAG, "cannot create file " + path);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot create file " + path + ": " + e.getMessage());
        }
    }

    public static boolean renameFile(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    /** The offered time zones: time is the offset ("GMT+08:00"), name the zone id. */
    public static List<TimeZoneClass> getDateEn() {
        List<TimeZoneClass> list = new ArrayList<>();
        for (String id : TIME_ZONE_IDS) {
            TimeZoneClass zone = new TimeZoneClass();
            zone.setTime(getGMTByTimeZoneName(id));
            zone.setName(id);
            list.add(zone);
        }
        return list;
    }

    /** The standard offset of a zone id as "GMT+hh:mm". */
    public static String getGMTByTimeZoneName(String timeZoneName) {
        int offsetMinutes = TimeZone.getTimeZone(timeZoneName).getRawOffset() / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /** A random string of letters and digits. */
    public static String getStringRandom(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /** A number of at least two digits ("07"), as in dates. */
    public static String intToString(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }
}
