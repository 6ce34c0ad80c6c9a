/*
 * Wraps a thumbnail list model and forwards its callbacks to one of two views, chosen by the
 * constructor that ran. The list-screen methods share two cursor fields across calls. mMarker is
 * replaced on each successful load-more and is set by a refresh only when it is empty.
 * mFirstEventId is set by the first load-more that carries an event id and is replaced by each
 * refresh that carries one. clearItemsData resets both cursors and the model's item data, so a new
 * day or device does not start from old cursors. Only the view given to the constructor is set, so
 * each instance can serve only the methods that report to that view.
 */
package com.belvirex.qiaoanzhilian.ali.presenter.cloud;

import android.text.TextUtils;

import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.callback.CloudVideoListView;
import com.belvirex.biz_vas.cloud_storage.CloudThumbnailListModel;
import com.belvirex.biz_vas.cloud_storage.CloudVideoListPresenter;
import com.belvirex.common.bean.cloud.CloudVideoData;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.CloudVideoListModelImpl;

import java.util.List;
import java.util.Map;

/**
 * Pages through a device's cloud event thumbnails of one day: load more follows the server's
 * marker, refresh asks for events newer than the first one shown. Also asks for the day's time
 * album. Serves the cloud list screen (CloudVideoListView) and the player's cloud strip
 * (CameraPlayerView).
 */
public class CloudVideoListPresenterImpl implements CloudVideoListPresenter {

    /**
     * Set only by the list-screen constructor. Every method except getCloudVideoList reports here.
     */
    private CloudVideoListView mListView;
    /**
     * Set only by the player constructor. Only getCloudVideoList reports here.
     */
    private CameraPlayerView mPlayerView;
    /**
     * The model is created here rather than passed in, and it keeps the item lists handed over by
     * setLists until clearItemsData clears them.
     */
    private final CloudThumbnailListModel mModel = new CloudVideoListModelImpl();

    /** Marker of the next page; empty when there are no more pages. */
    private String mMarker = "";
    /** Newest event shown, the start of a refresh. */
    private String mFirstEventId = "";
    /**
     * Last support_backup value from a load-more reply. It stays null until the first load-more
     * succeeds, and refresh never changes it.
     */
    private String mSupportBackup;

    public CloudVideoListPresenterImpl(CloudVideoListView view) {
        mListView = view;
    }

    public CloudVideoListPresenterImpl(CameraPlayerView view) {
        mPlayerView = view;
    }

    public String getMarker() {
        return mMarker;
    }

    /**
     * Returns null until a load-more has succeeded.
     */
    public String getSupport_backup() {
        return mSupportBackup;
    }

    /**
     * Passes the map straight to the model. clearItemsData later asks the model to drop this item
     * data.
     */
    public void setLists(Map<String, List<CloudVideoData.VideoContent>> lists) {
        mModel.setLists(lists);
    }

    /** One page of thumbnails for the player screen. */
    public void getCloudVideoList(String flush, String eventId, String marker, String date, String size, String deviceId) {
        // The caller supplies flush, event id and marker directly, and neither cursor field is
        // read or updated here. Player-screen paging therefore stays separate from the list
        // screen's state.
        mModel.getCloudVideoList(flush, eventId, marker, date, size, deviceId, new CloudThumbnailListModel.OnListCallBack() {
            @Override
            public void onThumbnailListSuccess(CloudThumbnailListRsp rsp) {
                mPlayerView.onGetDataSuccess(rsp);
            }

            @Override
            public void onThumbnailListFailed() {
                mPlayerView.onGetDataFailed();
            }

            @Override
            public void onThumbnailListFailedResult(String failed) {
                mPlayerView.onGetDataFailedResult(failed);
            }

            @Override
            public void onTokenError() {
                mPlayerView.onCameraPlayerViewTokenError();
            }
        });
    }

    @Override
    public void onGetLoadMoreCloudVideoList(String date, String size, String deviceId) {
        // Load-more sends flush "0", no event id and the stored marker, so each call continues
        // from where the last successful page ended. Example: a reply carrying marker m2 is
        // stored, and the next call sends m2.
        mModel.getLoadMoreThumbnailList("0", "", mMarker, date, size, deviceId, new CloudThumbnailListModel.OnLoadMoreCallback() {
            @Override
            public void onLoadThumbnailListSuccess(List<Object> lists, String marker, String eventId, String supportBackup,
                                                   CloudThumbnailListRsp.EventImageInfo timeAlum) {
                // A null marker is stored as an empty string, so getMarker, the view and the next
                // request never receive null.
                mMarker = marker == null ? "" : marker;
                mSupportBackup = supportBackup;
                // Only the first page that carries an event id sets the refresh start. Later pages
                // leave it alone, so a refresh still starts from that first id.
                if (TextUtils.isEmpty(mFirstEventId) && !TextUtils.isEmpty(eventId)) {
                    mFirstEventId = eventId;
                }
                // The time album comes with the page when the server sends one, and the view
                // receives it before the page itself.
                if (timeAlum != null) {
                    mListView.onGetTimeAlum(timeAlum);
                }
                // The view gets the stored marker rather than the raw one, so a null marker has
                // already become empty.
                mListView.onGetLoadMoreDataSuccess(lists, mMarker, eventId);
            }

            @Override
            public void onLoadThumbnailListFailed() {
                mListView.onGetLoadMoreDataFailed();
            }

            @Override
            public void onLoadThumbnailListFailedResult(String failed) {
                mListView.onFailedResult(failed);
            }

            @Override
            public void onTokenError() {
                mListView.onTokenError();
            }
        });
    }

    @Override
    public void onGetFreshCloudVideoList(String date, String size, String deviceId) {
        // Refresh sends flush "1", the remembered first event id and no marker. mMarker is not
        // sent, so a refresh does not move the load-more position.
        mModel.getFreshThumbnailList("1", mFirstEventId, "", date, size, deviceId, new CloudThumbnailListModel.OnFreshCallback() {
            @Override
            public void onFreshThumbnailListSuccess(List<Object> lists, String marker, String eventId,
                                                    CloudThumbnailListRsp.EventImageInfo timeAlum) {
                // A refresh that returns an event id replaces the start for the next refresh. An
                // empty id keeps the old start.
                if (!TextUtils.isEmpty(eventId)) {
                    mFirstEventId = eventId;
                }
                // The refresh marker is taken only when no marker is held, for example when a
                // refresh is the first call after clearItemsData. Otherwise the load-more position
                // is kept and paging carries on from it.
                if (TextUtils.isEmpty(mMarker) && !TextUtils.isEmpty(marker)) {
                    mMarker = marker;
                }
                if (timeAlum != null) {
                    mListView.onGetTimeAlum(timeAlum);
                }
                mListView.onGetFreshDataSuccess(lists, mMarker, eventId);
            }

            @Override
            public void onFreshThumbnailListFailed() {
                mListView.onGetFreshDataFailed();
            }

            @Override
            public void onFreshThumbnailListFailedResult(String failed) {
                // Load-more and refresh both report server failure text through the same
                // onFailedResult, so this callback alone does not tell the view which request
                // failed.
                mListView.onFailedResult(failed);
            }

            @Override
            public void onTokenError() {
                mListView.onTokenError();
            }
        });
    }

    @Override
    public void generateTimeAlbum(String date, String deviceId) {
        // Results go straight to the list view, and no cursor field is touched.
        mModel.generateTimeAlbum(date, deviceId, new CloudThumbnailListModel.OnTimeAlbumCallBack() {
            @Override
            public void generateTimeAlbumResult(String type, CloudThumbnailListRsp.EventImageInfo imageInfo) {
                mListView.generateTimeAlbumResult(type, imageInfo);
            }

            @Override
            public void generateTimeAlbumFail() {
                mListView.generateTimeAlbumFail();
            }
        });
    }

    @Override
    public void clearItemsData() {
        // Both cursors are reset before the model clears its items, so the next load-more and the
        // next refresh are sent without a marker or a start event.
        mMarker = "";
        mFirstEventId = "";
        mModel.clearItemData();
    }
}
