/*
 * Turns each item of either input list into a map holding the event id, date, bucket name and end
 * point. All the maps go out in one request, together with a backup flag that says which set the
 * items came from. The reply is handled on the main thread. Code "0" hands the per-event results
 * to the success callback, any other code goes to the error callback with that code, and a null
 * reply or transport error goes to the fail callback. The two public methods share the same
 * request and callbacks and differ only in the item type and the flag value.
 */
package com.belvirex.qiaoanzhilian.ali.presenter.cloud;

import com.belvirex.biz_vas.callback.DeleteCloudVideoStorageView;
import com.belvirex.biz_vas.cloud_storage.DeleteCloudVideoStoragePresenter;
import com.belvirex.common.bean.cloud.CloudVideoData;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.v3.DeleteCloudVideoStorageResponse;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Deletes cloud events of a device (/v3/cs/delete_cs_video), from the event list or from the
 * permanent backups ("backup": true). The reply holds one result per event.
 */
public class DeleteCloudVideoStoragePresenterImpl implements DeleteCloudVideoStoragePresenter {

    private final DeleteCloudVideoStorageView mView;

    public DeleteCloudVideoStoragePresenterImpl(DeleteCloudVideoStorageView view) {
        mView = view;
    }

    @Override
    public void deleteCloudVideoStorage(List<CloudVideoData.VideoContent> videoContentList, String uid) {
        List<Map<String, Object>> events = new ArrayList<>();
        // The whole selection goes in one request, with one map per item in list order. An empty
        // list still sends a request, with an empty event_list.
        for (CloudVideoData.VideoContent content : videoContentList) {
            events.add(event(content.getEvent_id(), content.getDate(), content.getBucket_name(), content.getEnd_point()));
        }
        delete(uid, events, false);
    }

    @Override
    public void deleteBackupCloudVideoStorage(List<GetBackupVideoListResponse.EventImageInfo> list, String uid) {
        List<Map<String, Object>> events = new ArrayList<>();
        for (GetBackupVideoListResponse.EventImageInfo info : list) {
            events.add(event(info.getEvent_id(), info.getDate(), info.getBucket_name(), info.getEnd_point()));
        }
        delete(uid, events, true);
    }

    /**
     * Both item types carry the same four fields, so this one builder keeps the request keys
     * identical for normal and backup deletes.
     */
    private Map<String, Object> event(String eventId, String date, String bucketName, String endPoint) {
        Map<String, Object> event = new HashMap<>();
        event.put("event_id", eventId);
        event.put("date", date);
        event.put("bucket_name", bucketName);
        event.put("end_point", endPoint);
        return event;
    }

    private void delete(String uid, List<Map<String, Object>> events, boolean backup) {
        Map<String, Object> params = new HashMap<>();
        // The uid goes only into the header. The event maps carry no device field.
        params.put("header", HeaderHelper.getV2Header(uid));
        params.put("event_list", events);
        // Both lists use the same endpoint, and this flag alone marks whether the event ids belong
        // to the backup set.
        params.put("backup", backup);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .deleteCloudVideoStorage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteCloudVideoStorageResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeleteCloudVideoStorageResponse response) {
                        // A null reply and a transport error both map to the fail callback, while
                        // a server code other than "0" goes to the error callback with the code.
                        // This lets the view tell a lost request from a refusal.
                        if (response == null) {
                            mView.deleteCloudVideoStorageFail();
                        } else if ("0".equals(response.getError_code())) {
                            // The server's per-event results are passed on as returned, and any
                            // per-event outcome inside them is left to the view.
                            mView.deleteCloudVideoStorageSuccess(response.getResults());
                        } else {
                            mView.deleteCloudVideoStorageError(response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.deleteCloudVideoStorageFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
