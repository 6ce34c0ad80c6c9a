package com.belvirex.biz_am.logout;

import android.graphics.Bitmap;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.PersonalInformationView;

/**
 * View for a logout made without a screen (e.g. after a Lenovo logout): it only logs the result.
 */
public class PersonalInformationViewImpl implements PersonalInformationView {

    private static final String TAG = "PersonalInformationViewImpl";

    @Override
    public void onQrCodeShow(Bitmap bitmap) {
    }

    @Override
    public void onQrCodeShowFailed() {
    }

    @Override
    public void onLogoutSuccess() {
        LogUtil.i(TAG, "logout success");
    }

    @Override
    public void onLogoutFailed() {
        LogUtil.e(TAG, "logout failed");
    }
}
