/*
 * Throttles clicks app-wide. A call within 600 ms of the previous call shows a toast and returns
 * false. Each call, blocked or not, resets the timestamp, so calls at 0, 500 and 900 ms block the
 * last two. Because firstTime starts at 0, the first call passes.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;

public class CommonUiHelper {

    private static long firstTime;
    public static boolean interruptOverClick() {
        if (System.currentTimeMillis() - firstTime < 600) {
            ToastUtil.showToast(R.string.click_so_fast,0);
            firstTime = System.currentTimeMillis();
            return false;
        } else {
            firstTime = System.currentTimeMillis();
            return true;
        }
    }
}
