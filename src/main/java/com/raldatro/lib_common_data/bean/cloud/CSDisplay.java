package com.raldatro.lib_common_data.bean.cloud;

/** The cloud storage state the server reports for a device, and what each state allows. */
public class CSDisplay {

    public static final String NOT_SUPPORT = "NOT_SUPPORT";
    public static final String UN_OPEN = "UN_OPEN";
    public static final String OPEN = "OPEN";
    public static final String EXPIRE_SOON = "EXPIRE_SOON";
    public static final String EXPIRED = "EXPIRED";

    /** The service is running now (open, or open and about to expire). */
    public static boolean vasOpenedTure(String display) {
        return OPEN.equalsIgnoreCase(display) || EXPIRE_SOON.equalsIgnoreCase(display);
    }

    /** The service was opened for the device, whether still running or expired. */
    public static boolean vasOpened(String display) {
        return vasOpenedTure(display) || EXPIRED.equalsIgnoreCase(display);
    }

    public static boolean vasNotOpened(String display) {
        return UN_OPEN.equalsIgnoreCase(display);
    }

    /** Cloud thumbnails exist only for devices whose service was opened. */
    public static boolean showThumbnail(String display) {
        return vasOpened(display);
    }
}
