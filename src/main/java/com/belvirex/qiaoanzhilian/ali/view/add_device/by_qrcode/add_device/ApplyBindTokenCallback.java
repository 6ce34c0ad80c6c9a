package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device;

import android.graphics.Bitmap;

import com.belvirex.biz_dm.bean.qrcode_bind.ApplyBindTokenRespone;
import com.raldatro.lib_common_data.bean.NewBaseHeader;

/**
 * Results of AddByQrCodeModel: bind token, its report to the server and the QR picture.
 */
public interface ApplyBindTokenCallback {

    void applyBindTokenSuccess(ApplyBindTokenRespone data);

    void applyBindTokenFail();

    void validateTokenFailed();

    void onCreateQrCodeSuccess(Bitmap bitmap);

    void onCreateQrCodeFailed();

    void reportAppTokenSuccess(NewBaseHeader header, String token);

    void reportAppTokenFail();
}
