package com.belvirex.common.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belvirex.common.constant.UIConstant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Small helpers shared by the screens: hashing, units, languages, time zones, bits and clicks.
 */
public class CommonUtil {

    private static final int FAST_CLICK_INTERVAL = 500;
    private static final int FAST_CLICK_INTERVAL2 = 1000;
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DST_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static long sLastClickTime;
    private static long sLastClickTime2;
    private static long sSeqno;

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Bytes to gigabytes, two decimals. */
    public static String flowUnitConversionBToG(long bytes) {
        return new BigDecimal(bytes).divide(new BigDecimal(1024L * 1024L * 1024L), 2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** Megabytes to gigabytes, two decimals. */
    public static String flowUnitConversionMToG(long megabytes) {
        return new BigDecimal(megabytes).divide(new BigDecimal(1024), 2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** True when the last call was less than 500 ms ago. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    /** True when the last call was less than 1 s ago. */
    public static synchronized boolean isFastClick2() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime2 < FAST_CLICK_INTERVAL2;
        sLastClickTime2 = now;
        return fast;
    }

    /** The phone's UTC offset now, as "GMT+08:00". */
    public static String getPhoneTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        int offsetMinutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The wall-clock time of date in zone "to", given in zone "from"; one hour is added when the
     * device keeps daylight saving time (isDayLightTime 1).
     */
    public static Date transformTime(Date date, TimeZone from, TimeZone to, int isDayLightTime) {
        long time = date.getTime() - from.getOffset(date.getTime()) + to.getRawOffset();
        if (isDayLightTime == 1) {
            time += 60 * 60 * 1000;
        }
        return new Date(time);
    }

    public static Date transformTime(Date date, TimeZone from, TimeZone to, boolean isDayLightTime) {
        return transformTime(date, from, to, isDayLightTime ? 1 : 0);
    }

    /** Now, as the wall-clock time of the given zone (in the phone's zone). */
    public static Date getCurrentDateByTimeZone(String timeZone, int isDls) {
        return transformTime(new Date(), TimeZone.getDefault(), TimeZone.getTimeZone(timeZone), isDls);
    }

    /**
     * Milliseconds of 00:00 of the day "yyyy-MM-dd" in the given zone (one hour earlier under
     * daylight saving time).
     */
    public static long getZeroTimestamp(String date, String timeZone, int isDayLightTime) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        try {
            long time = format.parse(date).getTime();
            if (isDayLightTime == 1) {
                time -= 60 * 60 * 1000;
            }
            return time;
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long getZeroTimestamp(String date, String timeZone, boolean isDayLightTime) {
        return getZeroTimestamp(date, timeZone, isDayLightTime ? 1 : 0);
    }

    /**
     * Start and end of this year's daylight saving time in the phone's zone ("yyyy-MM-dd
     * HH:mm:ss"), or an empty list when the zone keeps none.
     */
    public static List<String> getDstStartTimeAndEndTime() {
        List<String> list = new ArrayList<>();
        TimeZone zone = TimeZone.getDefault();
        if (!zone.useDaylightTime()) {
            return list;
        }
        Calendar calendar = Calendar.getInstance(zone);
        calendar.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int year = calendar.get(Calendar.YEAR);
        boolean inDst = zone.inDaylightTime(calendar.getTime());
        SimpleDateFormat format = new SimpleDateFormat(DST_FORMAT, Locale.US);
        format.setTimeZone(zone);
        String start = null;
        String end = null;
        while (calendar.get(Calendar.YEAR) == year && (start == null || end == null)) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            boolean now = zone.inDaylightTime(calendar.getTime());
            if (now != inDst) {
                if (now) {
                    start = format.format(calendar.getTime());
                } else {
                    end = format.format(calendar.getTime());
                }
                inDst = now;
            }
        }
        if (start != null && end != null) {
            list.add(start);
            list.add(end);
        }
        return list;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isZhLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static String getLanguge() {
        return Locale.getDefault().getLanguage();
    }

    /** A fresh request sequence number. */
    public static synchronized String getSeqno() {
        long now = System.currentTimeMillis();
        sSeqno = now > sSeqno ? now : sSeqno + 1;
        return String.valueOf(sSeqno);
    }

    /** A random state for a WeChat authorisation request. */
    public static String getWxSendAuthState() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** True when the phone is on a 5 GHz Wi-Fi network. */
    public static boolean isWifi5G(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        int frequency = info == null ? 0 : info.getFrequency();
        return frequency > 4900 && frequency < 5900;
    }

    /** True when the SSID is a camera's own hotspot. */
    public static boolean isBelvirexAp(String ssid) {
        if (ssid == null) {
            return false;
        }
        String name = ssid.replace("\"", "");
        return name.startsWith(UIConstant.START_WITH_JA) || name.startsWith(UIConstant.START_WITH_JAA);
    }

    /** Drops invisible and non-printable characters (zero-width spaces, BOM, controls). */
    public static String specialUnicode(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("[\\p{Cc}\\p{Cf}\\u00A0\\u3000]", "");
    }

    public static boolean checkGPSIsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** "0101" to 5. */
    public static int binaryToInt(String binary) {
        return Integer.parseInt(binary.trim(), 2);
    }

    /** "00000101" (up to 8 bits) to the byte 5. */
    public static byte bitToByte(String bits) {
        return (byte) Integer.parseInt(bits.trim(), 2);
    }

    /** The 8 bits of a byte, highest first, each as 0 or 1. */
    public static byte[] byteToBit(byte b) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((b >> (7 - i)) & 0x1);
        }
        return bits;
    }

    /** An int as 4 bytes, highest first. */
    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
