package com.belvirex.common.util;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers of the player and device screens: C strings from the camera, dates, sizes, network.
 */
public class MainUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /** The text of a NUL-terminated byte buffer (UTF-8). */
    public static String getString(byte[] data) {
        if (data == null) {
            return "";
        }
        int length = 0;
        while (length < data.length && data[length] != 0) {
            length++;
        }
        try {
            return new String(data, 0, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(data, 0, length);
        }
    }

    /** The SSID held in a camera's NUL-terminated SSID buffer. */
    public static String byteToSsid(byte[] ssid) {
        return getString(ssid).trim();
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /** "yyyy-MM-dd" of the given time in the phone's zone. */
    public static String getLocalDate(long time) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(time));
    }

    /** The phone's time zone id. */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** Milliseconds of 00:00 of the day holding time, in the given zone. */
    public static long getTodayZero(long time, String timeZone) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** True when the phone has an H.264 decoder in hardware. */
    public static boolean isSupportMediaCodecHardDecoder() {
        MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo info : list.getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            String name = info.getName().toLowerCase(Locale.US);
            if (name.startsWith("omx.google.") || name.startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * isWifi true: whether the phone is on Wi-Fi; false: whether it is on mobile data.
     */
    public static boolean isWifiOrMobileConnected(Context context, boolean isWifi) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        int type = isWifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        return info.getType() == type;
    }
}
