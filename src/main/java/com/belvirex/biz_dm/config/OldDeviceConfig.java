package com.belvirex.biz_dm.config;

import com.raldatro.lib_common_data.bean.UserHabitInfoBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Rules for older models that predate the feature list: decided by model name.
 */
public class OldDeviceConfig {

    /** The user's habits (e.g. "device_list_sort"), keyed by habit name (plus device id for per-device ones). */
    public static Map<String, UserHabitInfoBean> mHabitInfoBeanList = new HashMap<>();

    /** Models whose flip reply (66419 byte 4) reads 0 when the image is flipped; none is named in the app. */
    private static final Set<String> FLIP_OPPOSITE_MODELS = new HashSet<>();

    /** Models with the two relay outputs (jidianqi); none is named in the app. */
    private static final Set<String> RELAY_MODELS = new HashSet<>();

    public static boolean flipStatusIsOpposite(String deviceModel) {
        return deviceModel != null && !deviceModel.isEmpty() && FLIP_OPPOSITE_MODELS.contains(deviceModel.trim());
    }

    public static boolean supportJiDianQi(String deviceModel) {
        return deviceModel != null && !deviceModel.isEmpty() && RELAY_MODELS.contains(deviceModel.trim());
    }
}
