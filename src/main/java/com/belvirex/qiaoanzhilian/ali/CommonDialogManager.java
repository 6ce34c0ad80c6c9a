package com.belvirex.qiaoanzhilian.ali;

import android.app.Activity;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.lib_common_ui.CloudStorageDialog;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/** Dialogs shared by several screens. */
public class CommonDialogManager {

    /**
     * Offers the device's free cloud storage package (the "red packet") once: confirming opens the
     * claim page. The per-device flag SHOW_RED_PKG+uid is cleared so the next tap plays the device.
     */
    public static void showRedPkgDialog(Activity activity, NewDeviceInfo deviceInfo, int position) {
        LogUtil.i("CommonDialogManager", "showRedPkgDialog uid=" + deviceInfo.getUId() + " position=" + position);
        CloudStorageDialog dialog = new CloudStorageDialog(activity, true);
        dialog.setButtonOkListener(new CloudStorageDialog.ButtonOkListener() {
            @Override
            public void onClick() {
                VasProvisionModelImpl.getInstance().vasOpenDetail(activity, deviceInfo, true, null, false);
            }
        });
        dialog.showUnattendedDialog(activity);
        SharedPrefsManager.putBoolean("SHOW_RED_PKG" + deviceInfo.getUId(), false);
    }
}
