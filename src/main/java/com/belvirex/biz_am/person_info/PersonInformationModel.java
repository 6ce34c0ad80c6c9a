/*
 * Callers pass an account and a listener; the result comes back through one of the listener's two
 * callbacks.
 */
package com.belvirex.biz_am.person_info;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Makes the QR code of an account.
 */
public interface PersonInformationModel {

    void onQrCodeClick(String account, Context context, onQrCodeListener listener);

    interface onQrCodeListener {

        void onQrCodeSuccess(Bitmap bitmap);

        void onQrCodeFailed();
    }
}
