package com.belvirex.biz_am.person_info;

import android.graphics.Bitmap;

/**
 * Account screen: account QR code and logout results.
 */
public interface PersonalInformationView {

    void onQrCodeShow(Bitmap bitmap);

    void onQrCodeShowFailed();

    void onLogoutSuccess();

    void onLogoutFailed();
}
