package com.belvirex.qiaoanzhilian.ali.presenter.device_set;

import com.belvirex.biz_dm.view.GetVoicePacketUploadUrlView;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.v3.VoicePacketUploadUrlResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Gets the upload URL and packet name for a new custom alarm sound (/v3/am/get_voice_packet_upload_url). */
public class GetVoicePacketUpLoadUrlPresenterImpl implements GetVoicePacketUpLoadUrlPresenter {

    private final GetVoicePacketUploadUrlView mView;

    public GetVoicePacketUpLoadUrlPresenterImpl(GetVoicePacketUploadUrlView view) {
        mView = view;
    }

    @Override
    public void getVoicePacketUpLoadUrl(String deviceId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(deviceId));
        params.put("type", type);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .getVoicePacketUploadUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VoicePacketUploadUrlResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VoicePacketUploadUrlResponse response) {
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.getVoicePacketUpLoadUrlSuccess(response);
                        } else {
                            mView.getVoicePacketUpLoadUrlFail(response == null ? "" : response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getVoicePacketUpLoadUrlFail("");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
