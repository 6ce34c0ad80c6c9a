package com.belvirex.qiaoanzhilian.ali;

import android.app.Activity;
import android.content.Intent;

import com.belvirex.lib_common_ui.dialog.CommonConfirmDialog;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/** Guards features that need something done first, e.g. a newer firmware. */
public class CommonGuarder {

    /**
     * The feature needs a newer firmware: asks the user to upgrade and, on confirm, opens the
     * device settings where the upgrade is done.
     */
    public static void guardFirmwareUpgrade(Activity activity, NewDeviceInfo deviceInfo) {
        if (activity == null || activity.isFinishing() || deviceInfo == null) {
            return;
        }
        CommonConfirmDialog dialog = new CommonConfirmDialog(activity);
        dialog.setContent(activity.getString(R.string.device_upgrade_prompt));
        dialog.setOkClickListener(new CommonConfirmDialog.OkClickListener() {
            @Override
            public void okClick() {
                Intent intent = new Intent(activity, NewDeviceSettingActivity.class);
                intent.putExtra("DEVICE_INFO", deviceInfo);
                activity.startActivity(intent);
            }
        });
        dialog.showDialog();
    }
}
