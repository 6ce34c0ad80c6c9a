/*
 * Each public overload takes the same event fields from its own record type and passes them to
 * getEventVideo. That method builds one request map, runs the call on an IO thread and reports on
 * the main thread through the callback. Only the backup-list and time-album variants send an image
 * type. Each answer reaches exactly one callback: success, failure with the server's error code,
 * or plain failure.
 */
package com.belvirex.qiaoanzhilian.ali.data.repo.cloud;

import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.biz_vas.bean.EventVideoRsp;
import com.belvirex.biz_vas.cloud_storage.CloudVideoURLModel;
import com.belvirex.common.bean.cloud.CloudVideoData;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.raldatro.lib_common_data.bean.MessageData;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for the play URL of one cloud event (/v2/cs/get_event_video). The event comes
 * from the cloud list, an alarm message, the backup list or the time album.
 */
public class CloudVideoURLModelImpl implements CloudVideoURLModel {

    /**
     * Cloud list entries; the date comes from getDate.
     */
    public void getVideoURLByEventId(CloudVideoData.VideoContent content, String deviceId, URLCallback callback) {
        getEventVideo(deviceId, content.getEvent_id(), content.getDate(), content.getBucket_name(),
                content.getEnd_point(), content.getFlag(), null, callback);
    }

    /**
     * Alarm messages keep their date in event_date, which is sent as the same "date" parameter.
     */
    public void getVideoURLByEventId(MessageData messageData, String deviceId, URLCallback callback) {
        getEventVideo(deviceId, messageData.getEvent_id(), messageData.getEvent_date(), messageData.getBucket_name(),
                messageData.getEnd_point(), messageData.getFlag(), null, callback);
    }

    /**
     * Backup entries also carry an image type, which goes to the server as image_type.
     */
    public void getVideoURLByEventId(GetBackupVideoListResponse.EventImageInfo info, String deviceId, URLCallback callback) {
        getEventVideo(deviceId, info.getEvent_id(), info.getDate(), info.getBucket_name(),
                info.getEnd_point(), info.getFlag(), info.getImageType(), callback);
    }

    /**
     * Cloud thumbnail entries are sent without an image type.
     */
    public void getVideoURLByEventId(CloudThumbnailListRsp.EventImageInfo info, String deviceId, URLCallback callback) {
        getEventVideo(deviceId, info.getEvent_id(), info.getDate(), info.getBucket_name(),
                info.getEnd_point(), info.getFlag(), null, callback);
    }

    /** The time album video is an event of its own, marked by its image type ("001"). */
    public void getTimeAlumVideoURLByEventId(CloudThumbnailListRsp.EventImageInfo info, String deviceId, URLCallback callback) {
        // Same fields as the backup entries, image type included.
        getEventVideo(deviceId, info.getEvent_id(), info.getDate(), info.getBucket_name(),
                info.getEnd_point(), info.getFlag(), info.getImageType(), callback);
    }

    private void getEventVideo(String deviceId, String eventId, String date, String bucketName, String endPoint,
                               String flag, String imageType, URLCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The V2 header built for this device goes into the same map as the event fields.
        params.put("header", HeaderHelper.getV2Header(deviceId));
        params.put("event_id", eventId);
        params.put("date", date);
        params.put("bucket_name", bucketName);
        params.put("end_point", endPoint);
        params.put("flag", flag);
        // A null type leaves the key out instead of sending a null value.
        if (imageType != null) {
            params.put("image_type", imageType);
        }
        // The parameters reach the wrapper through addMap, not as arguments of the API method.
        // subscribeOn and observeOn keep the network work off the main thread and deliver the
        // callbacks on it.
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV2.class)
                .getEventVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EventVideoRsp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(EventVideoRsp response) {
                        if (response == null) {
                            callback.onGetURLFailed();
                        } else if ("0".equals(response.getError_code())) {
                            callback.onGetURLSuccess(response);
                        } else {
                            // Any other code is passed on unchanged so the caller can pick a
                            // message.
                            callback.onGetURLFailedResult(response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse errors carry no server code, so they use the plain
                        // failure callback.
                        callback.onGetURLFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
