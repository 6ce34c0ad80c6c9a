/*
 * Sends one backup request for cloud events of a device and reports the outcome to a
 * BackupCsVideoView. The request body is a map holding a per-device header, the device id, and the
 * source bucket, date, endpoint and event id list read from BackupCsData. The call runs on the IO
 * scheduler and its result is delivered on the Android main thread, where it is sorted into
 * success, a server error code or a plain failure.
 */
package com.belvirex.biz_vas.cloud_storage;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.bean.cloud.BackupCsData;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.v3.BackupCsResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Backs up cloud events of a device (/v3/cs/backup_cs_video).
 */
public class BackupCsVideoPresenterImpl implements BackupCsVideoPresenter {

    private static final String TAG = "BackupCsVideoPresenterImpl";

    /**
     * Set once in the constructor and never cleared; every callback goes to this view.
     */
    private BackupCsVideoView mView;

    public BackupCsVideoPresenterImpl(BackupCsVideoView view) {
        mView = view;
    }

    @Override
    public void backupCsVideo(String uid, BackupCsData backupCsData) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(uid));
        params.put("device_id", uid);
        params.put("source_bucket_name", backupCsData.getSource_bucket_name());
        params.put("source_date", backupCsData.getSource_date());
        params.put("source_endpoint", backupCsData.getSource_endpoint());
        params.put("source_event_id_list", backupCsData.getSource_event_id_list());
        // The params are added before create(...) so that backupCsVideo() sends them as the body;
        // the Disposable is dropped, so the request cannot be cancelled from here.
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .backupCsVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BackupCsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BackupCsResponse response) {
                        // A null reply is treated like a transport error and goes to backupFail.
                        if (response == null) {
                            mView.backupFail();
                        } else if ("0".equals(response.getError_code())) {
                            mView.backupSucess();
                        } else {
                            mView.backupError(response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is only logged, and the view gets the same backupFail as
                        // for a null reply.
                        LogUtil.e(TAG, "backup cs video error " + e);
                        mView.backupFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
