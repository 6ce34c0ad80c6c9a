/*
 * Runs the three tasks of the add-by-QR-code screen and reports each result through
 * ApplyBindTokenCallback. applyBindToken and reportAppToken send requests on the io scheduler and
 * handle the replies on the main thread. Each reply is sorted three ways: code "0" means success,
 * TOKEN_ERROR goes to validateTokenFailed, and anything else or a transport error means failure.
 * createQrCode works synchronously on the caller's thread and reports a picture or a failure.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_dm.bean.qrcode_bind.ApplyBindTokenRespone;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.BaseResponseV2;
import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_qrcode.encoding.EncodingUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Bind token, token report and QR picture of the "add by QR code" screen.
 */
public class AddByQrCodeModelImpl implements AddByQrCodeModel {

    private static final String TAG = "AddByQrCodeModelImpl";
    /**
     * Error code that both requests send to validateTokenFailed instead of their general failure
     * callback.
     */
    private static final String TOKEN_ERROR = "E_000_003";
    /** Side of the QR picture in dp. */
    private static final int QR_SIZE_DP = 240;

    /**
     * Receives every outcome; the model keeps no other state between calls.
     */
    private final ApplyBindTokenCallback mCallback;

    public AddByQrCodeModelImpl(ApplyBindTokenCallback callback) {
        mCallback = callback;
    }

    @Override
    public void applyBindToken() {
        // The only parameter is the V2 header built by HeaderHelper.
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        // The request runs on Schedulers.io and its results are delivered on the Android main
        // thread, so callback implementations can update views directly.
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV2.class)
                .applyBindToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV2<ApplyBindTokenRespone>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV2<ApplyBindTokenRespone> response) {
                        // Success needs both code "0" and a body. A reply with code "0" but no
                        // body falls through to applyBindTokenFail, and so does a null reply.
                        if (response != null && "0".equals(response.getError_code()) && response.getBody_info() != null) {
                            mCallback.applyBindTokenSuccess(response.getBody_info());
                        } else if (response != null && TOKEN_ERROR.equals(response.getError_code())) {
                            // Example: a reply with error_code "E_000_003" ends here, not in
                            // applyBindTokenFail.
                            mCallback.validateTokenFailed();
                        } else {
                            mCallback.applyBindTokenFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors are logged and then reported the same way as a
                        // rejected reply.
                        LogUtil.e(TAG, "applyBindToken: " + e.getMessage());
                        mCallback.applyBindTokenFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void reportAppToken(final String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        // The given token is sent as bind_token and passed back unchanged to
        // reportAppTokenSuccess, so the callback knows which token was accepted.
        params.put("bind_token", token);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .reportAppToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewBaseHeader>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NewBaseHeader header) {
                        // Same sorting as applyBindToken, but success needs only code "0" because
                        // the reply has no body.
                        if (header != null && "0".equals(header.getError_code())) {
                            mCallback.reportAppTokenSuccess(header, token);
                        } else if (header != null && TOKEN_ERROR.equals(header.getError_code())) {
                            mCallback.validateTokenFailed();
                        } else {
                            mCallback.reportAppTokenFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "reportAppToken: " + e.getMessage());
                        mCallback.reportAppTokenFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void createQrCode(String content, Context context) {
        // Converts 240 dp to pixels for this screen. At density 3.0 that is 720 px; at 2.625 it is
        // 630 px. The cast truncates any fraction.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, QR_SIZE_DP,
                context.getResources().getDisplayMetrics());
        // The QR code is square, and a null result means encoding failed and is reported as
        // onCreateQrCodeFailed.
        Bitmap bitmap = EncodingUtils.createQRCode(content, size, size, null);
        if (bitmap != null) {
            mCallback.onCreateQrCodeSuccess(bitmap);
        } else {
            mCallback.onCreateQrCodeFailed();
        }
    }
}
