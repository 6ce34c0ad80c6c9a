/*
 * Runs two independent requests for permanently backed-up videos. The page request, on code "0",
 * stores the page through setLast_list, records the requested page number in the static
 * flag_page_index and hands the stored list and the device to the view. The size request collects
 * the uid of each device into one list and succeeds only when the code is "0" and sum info is
 * present. For both requests, a null reply or transport error goes to getBackupListFail and any
 * other outcome goes to getBackupListError. Because the two requests share these callbacks, a
 * failure does not say which request it came from.
 */
package com.belvirex.qiaoanzhilian.ali.presenter.cloud;

import com.belvirex.biz_vas.callback.GetBackupCloudVideoListView;
import com.belvirex.biz_vas.cloud_storage.GetBackupCsVideoListPresenter;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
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
 * Permanently backed-up cloud videos: one device's list page by page (/v3/cs/query_cs_video_backup)
 * and the backup space of the user's devices (/v3/cs/query_cs_video_backup_size).
 */
public class GetBackupCsVideoListPresenterImpl implements GetBackupCsVideoListPresenter {

    /** Page number of the last page received. */
    public static int flag_page_index = 1;

    /**
     * Static field is shared by every instance. It changes only after a successful page, so a
     * failed request leaves the previous number in place.
     */
    private final GetBackupCloudVideoListView mView;
    /** The last page received. */
    private List<GetBackupVideoListResponse.EventImageInfo> last_list = new ArrayList<>();

    public GetBackupCsVideoListPresenterImpl(GetBackupCloudVideoListView view) {
        mView = view;
    }

    /**
     * Returns the stored list itself, not a copy. It is never null, because the field starts as an
     * empty list and setLast_list replaces null with a new list.
     */
    public List<GetBackupVideoListResponse.EventImageInfo> getLast_list() {
        return last_list;
    }

    public void setLast_list(List<GetBackupVideoListResponse.EventImageInfo> last_list) {
        // A null argument becomes a fresh empty list, so getLast_list and the view never receive
        // null.
        this.last_list = last_list == null ? new ArrayList<>() : last_list;
    }

    @Override
    public void getBackupCsVideoList(NewDeviceInfo deviceInfo, int size, int page) {
        Map<String, Object> params = new HashMap<>();
        // Only the device uid goes into the header. size and page are sent unchanged.
        params.put("header", HeaderHelper.getV2Header(deviceInfo.getUId()));
        params.put("size", size);
        params.put("page", page);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .getBackupCloudVideoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetBackupVideoListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GetBackupVideoListResponse response) {
                        if (response == null) {
                            mView.getBackupListFail();
                        } else if ("0".equals(response.getError_code())) {
                            List<GetBackupVideoListResponse.EventImageInfo> list = response.getImage_info();
                            // The list is stored before the view is told, so a view that calls
                            // getLast_list from its callback sees this page. For example, a
                            // successful request for page 3 sets flag_page_index to 3.
                            setLast_list(list);
                            flag_page_index = page;
                            // The view receives the stored list rather than the raw one, so a
                            // missing image_info arrives as an empty list.
                            mView.getBackupListSuccess(last_list, deviceInfo);
                        } else {
                            mView.getBackupListError(response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getBackupListFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getBackupCsVideoListSize(List<NewDeviceInfo> deviceList) {
        // Adds one uid per device in list order and keeps duplicates. An empty device list sends
        // an empty device_list.
        List<String> deviceIds = new ArrayList<>();
        for (NewDeviceInfo deviceInfo : deviceList) {
            deviceIds.add(deviceInfo.getUId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("device_list", deviceIds);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .getBackupCloudVideoListSize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetBackupVideoListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GetBackupVideoListResponse response) {
                        if (response == null) {
                            mView.getBackupListFail();
                        } else if ("0".equals(response.getError_code()) && response.getCs_backup_sum_info() != null) {
                            mView.getBAckupListSizeSuccess(response.getCs_backup_sum_info());
                        } else {
                            mView.getBackupListError(response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getBackupListFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
