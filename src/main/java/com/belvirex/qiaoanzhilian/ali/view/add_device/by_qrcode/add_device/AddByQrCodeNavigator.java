package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device;

/**
 * Clicks of the "add by QR code" screen, handled by its fragment.
 */
public interface AddByQrCodeNavigator {

    void nextStepActivity();

    void webPageCantOpenClick();

    void hearClick();

    void hearNothingClick();

    void onQrcodeClick();

    void onBackPress();
}
