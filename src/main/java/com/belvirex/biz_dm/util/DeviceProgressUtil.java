/*
 * Holds static, process-wide state for checking whether a device has come online, and reacts to
 * the results of that check. resetOnlineCheckStatus puts the counters and flags back to their
 * starting values, handleSuccessCallback turns the progress code into the online flag, and
 * handleErrorCallback shows a toast for a result that carries an error code.
 */
package com.belvirex.biz_dm.util;

import android.text.TextUtils;

import com.belvirex.biz_dm.bean.DeviceAccessProgress;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.raldatro.lib_common_data.HttpResultUtilV3;

public class DeviceProgressUtil {
    public static String mOnlineProgress = "1";
    public static boolean mDeviceOnline;
    public static int mWaitForOnlineCheckTime;
    public static int mOnlineCheckTime;
    public static boolean mEnableVerify = true;

    public static void resetOnlineCheckStatus() {
        mOnlineCheckTime = 0;
        mWaitForOnlineCheckTime = 0;
        mDeviceOnline = false;
        mOnlineProgress = "1";
    }

    public static void handleSuccessCallback() {
        // Only "0" marks the device online and closes the waiting dialog; "1" and "2" set it
        // offline, and any other code leaves the flag unchanged.
        switch (mOnlineProgress) {
            case "0":
                mDeviceOnline = true;
                NormalDialog.getInstance().dismissWaitingDialog();
                break;
            case "1":
                mDeviceOnline = false;
                break;
            case "2":
                mDeviceOnline = false;
                break;
        }
    }

    public static void handleErrorCallback(DeviceAccessProgress bean) {
        // A result with a null or empty error code shows no toast.
        if (TextUtils.isEmpty(bean.getError_code())) {
            return;
        }
        ToastUtil.showShort(HttpResultUtilV3.requestSuccessShow(bean));
    }
}
