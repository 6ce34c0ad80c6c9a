package com.belvirex.lib_common_ui.view.leftslide;

import android.content.Context;

/**
 * dp to px for the left-slide rows; the list screens set the density once, the context's is used
 * until then.
 */
public class DPIUtil {

    private static float sDensity;

    public static void setDensity(float density) {
        sDensity = density;
    }

    public static int dp2px(float dpValue, Context context) {
        float scale = sDensity > 0 ? sDensity : context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
