package com.belvirex.qiaoanzhilian.ali.view.setting;

import com.belvirex.qiaoanzhilian.R;

/**
 * Security settings of a cloud device (extra DEVICE_INFO): its camera password, changed as on
 * ChangeCameraPasswordActivity. Returns the device as DEVICE_INFO.
 */
public class SecuritySettingsActivity extends ChangeCameraPasswordActivity {

    @Override
    protected int titleId() {
        return R.string.security_settings;
    }
}
