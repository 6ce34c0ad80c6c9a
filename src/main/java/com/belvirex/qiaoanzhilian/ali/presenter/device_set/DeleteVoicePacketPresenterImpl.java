/*
 * Sends one delete request with the device header and the packet id on an IO thread, and handles
 * the reply on the main thread. Code "0" calls the success callback with the same device id and
 * packet id that were passed in, so the view can remove that entry without reading the reply. Any
 * other code goes to the fail callback with that code. A null reply or transport error goes to the
 * fail callback with an empty string.
 */
package com.belvirex.qiaoanzhilian.ali.presenter.device_set;

import com.belvirex.biz_dm.view.DeleteVoicePacketView;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Deletes a custom alarm sound (/v3/am/del_voice_packet). */
public class DeleteVoicePacketPresenterImpl implements DeleteVoicePacketPresenter {

    private final DeleteVoicePacketView mView;

    public DeleteVoicePacketPresenterImpl(DeleteVoicePacketView view) {
        mView = view;
    }

    @Override
    public void deleteVoicePacket(String deviceId, String voicePacketId) {
        Map<String, Object> params = new HashMap<>();
        // Only the packet id names what to delete. The device id goes in the header.
        params.put("header", HeaderHelper.getV2Header(deviceId));
        params.put("voice_packet_id", voicePacketId);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .deleteVoicePacket()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        if (response != null && "0".equals(response.getError_code())) {
                            // The reply body is not passed on. The view gets back the ids captured
                            // from this method's arguments.
                            mView.deleteVoicePacketSuccess(deviceId, voicePacketId);
                        } else {
                            // A null reply is folded into the failure callback with an empty code
                            // rather than getting a callback of its own.
                            mView.deleteVoicePacketFail(response == null ? "" : response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse errors report the same empty code as a null reply.
                        mView.deleteVoicePacketFail("");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
