package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device;

import android.content.Context;

/**
 * Work behind the "add by QR code" screen.
 */
public interface AddByQrCodeModel {

    /** Asks the server for a bind token (v2/dm/apply_bind_token). */
    void applyBindToken();

    /** Reports the Aliyun bind token of this phone (/v3/am/report_app_token). */
    void reportAppToken(String token);

    /** Draws the QR code the camera scans. */
    void createQrCode(String content, Context context);
}
