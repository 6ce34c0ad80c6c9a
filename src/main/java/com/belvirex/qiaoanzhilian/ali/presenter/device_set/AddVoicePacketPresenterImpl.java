/*
 * Handles two steps for a voice packet. uploadFile sends the local file's bytes as an HTTP PUT
 * through OkHttp to the given URL, and addVoicePacket registers the packet through the Retrofit
 * wrapper. The constructor takes one object that implements both view interfaces and keeps it in
 * two fields, so upload results and registration results reach the same object. OkHttp callbacks
 * run on a worker thread, so their results are posted through a main-looper Handler, while the
 * Retrofit path uses observeOn for the same purpose. Nothing here calls addVoicePacket after an
 * upload, so the order of the two steps is left to the caller.
 */
package com.belvirex.qiaoanzhilian.ali.presenter.device_set;

import android.os.Handler;
import android.os.Looper;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_dm.view.AddVoicePacketView;
import com.belvirex.biz_dm.view.GetVoicePacketUploadUrlView;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.v3.AddVoicePacketResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * PUTs the recorded sound file to the upload URL the server handed out, then registers it
 * (/v3/am/add_voice_packet). Upload results go to the upload-URL view, the rest to the add view.
 */
public class AddVoicePacketPresenterImpl implements AddVoicePacketPresenter {

    private static final String TAG = "AddVoicePacketPresenterImpl";

    private final AddVoicePacketView mView;
    private final GetVoicePacketUploadUrlView mUploadView;
    /**
     * Bound to the main looper so that results from the OkHttp callbacks, which run off the main
     * thread, reach the view on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The intersection type requires one object that implements both views, so both fields refer
     * to the same instance.
     */
    public <V extends AddVoicePacketView & GetVoicePacketUploadUrlView> AddVoicePacketPresenterImpl(V view) {
        mView = view;
        mUploadView = view;
    }

    @Override
    public void uploadFile(String uploadUrl, String filePath) {
        File file = new File(filePath);
        // Sends the raw file bytes with the generic octet-stream type using PUT, so the upload URL
        // has to accept a PUT of the file body as it is.
        Request request = new Request.Builder()
                .url(uploadUrl)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // A new OkHttpClient is built for each upload, and enqueue runs the call asynchronously,
        // so uploadFile returns before the transfer finishes.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "upload failed: " + e);
                // IO failures are posted to the main thread before they reach the view, in the
                // same way as the response path.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUploadView.upLoadFileFail();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Success is read before the response is closed, and any 2xx code counts. For
                // example, 200 or 204 reaches upLoadFileSuccess, while 403 reaches upLoadFileFail.
                // The body is never read, so the response is closed at once.
                boolean ok = response.isSuccessful();
                response.close();
                LogUtil.i(TAG, "upload code=" + response.code());
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is captured before posting, so the Runnable needs only the
                        // boolean and never touches the closed response.
                        if (ok) {
                            mUploadView.upLoadFileSuccess();
                        } else {
                            mUploadView.upLoadFileFail();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void addVoicePacket(String deviceId, String voicePacketName, String type, String alias) {
        Map<String, Object> params = new HashMap<>();
        // The header is built from the device id, and the name, type and alias are sent as given.
        params.put("header", HeaderHelper.getV2Header(deviceId));
        params.put("voice_packet_name", voicePacketName);
        params.put("type", type);
        params.put("alias", alias);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .addVoicePacket()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddVoicePacketResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AddVoicePacketResponse response) {
                        // A null reply and a non-"0" code both go to the fail callback. A null
                        // reply and a transport error both report an empty code, so an empty code
                        // means no server code was received.
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.addVoicePacketSuccess(response);
                        } else {
                            mView.addVoicePacketFail(response == null ? "" : response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.addVoicePacketFail("");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
