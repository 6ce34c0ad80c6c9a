/*
 * Builds a request body from a V2 header for the device uid plus the new alias, posts it through
 * the V2 Retrofit client and reports the outcome to the caller's callback on the main thread. The
 * request itself runs on the io scheduler. Success means error_code "0", any other code is passed
 * back, and a transport error gives null.
 */
package com.belvirex.biz_dm.nick_name;

import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a device's new name to the server (/v3/am/modify_device_alias_name).
 */
public class NicknameChangedPresenterImpl implements NicknameChangedPresenter {

    public interface NicknameChangedCallback {
        void onSuccess();

        /** errorCode is the server's error_code, or null when it could not be reached. */
        void onFailed(String errorCode);
    }

    @Override
    public void notifyNicknameChanged(String uid, String nickname, final NicknameChangedCallback callback) {
        // The body goes in through addMap on the wrapper, not as an argument to
        // modifyDeviceNickname, which takes none.
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(uid));
        params.put("alias_name", nickname);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .modifyDeviceNickname()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewBaseHeader>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NewBaseHeader response) {
                        // The literal comes first, so a null error_code counts as a failure and is
                        // passed on as null, the same value that onError gives.
                        if ("0".equals(response.getError_code())) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed(response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is discarded, so callers get null and never learn why the
                        // request failed.
                        callback.onFailed(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
