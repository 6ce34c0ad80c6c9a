package com.belvirex.biz_am.util;

import android.text.TextUtils;

import com.belvirex.biz_am.R;
import com.belvirex.lib_common_ui.toast.ToastUtil;

/**
 * Input checks that tell the user what is wrong with a toast.
 */
public class CommonToast {

    /**
     * @return true when an account (phone number or e-mail) was entered
     */
    public static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(R.string.toast_please_input_phone_number);
            return false;
        }
        return true;
    }
}
