package com.raldatro.lib_common_data.constant;

/** Names the app gives its own screens when it hands them to the purchase pages. */
public class LocalUIConstant {

    /** The page a purchase returns to: the device list. */
    public static final String HOME_NAME = "home";
}
