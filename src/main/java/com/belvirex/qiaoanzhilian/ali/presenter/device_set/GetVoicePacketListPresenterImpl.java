/*
 * Queries the alarm sounds of a device. The header is built from the device id, the body holds the
 * model and an integer version, the request runs on an IO thread and the reply is handled on the
 * main thread. Code "0" passes the whole response to the view, which reads the packets from it.
 * Any other code goes to the fail callback with that code, and a null reply or transport error
 * goes to it with an empty string. The presenter holds no state between calls, so each call
 * reports on its own in whatever order the replies arrive.
 */
package com.belvirex.qiaoanzhilian.ali.presenter.device_set;

import com.belvirex.biz_dm.view.GetVoicePacketListView;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.v3.VoicePacketListResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Lists the device's alarm sounds (/v3/am/query_voice_packet). */
public class GetVoicePacketListPresenterImpl implements GetVoicePacketListPresenter {

    private final GetVoicePacketListView mView;

    public GetVoicePacketListPresenterImpl(GetVoicePacketListView view) {
        mView = view;
    }

    @Override
    public void getVoicePacket(String deviceId, String deviceModel, int deviceVersion) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(deviceId));
        params.put("device_model", deviceModel);
        // deviceVersion is an int and goes into the map boxed as an Integer, next to the model
        // string.
        params.put("device_version", deviceVersion);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .getVoicePacketList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VoicePacketListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VoicePacketListResponse response) {
                        if (response != null && "0".equals(response.getError_code())) {
                            // The full response goes to the view rather than a parsed list, so the
                            // view decides how to read the packets from it.
                            mView.getVoicePacketListSuccess(response);
                        } else {
                            mView.getVoicePacketListFail(response == null ? "" : response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse errors report an empty code, the same as a null
                        // reply, so both reach the view through the same fail path.
                        mView.getVoicePacketListFail("");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
