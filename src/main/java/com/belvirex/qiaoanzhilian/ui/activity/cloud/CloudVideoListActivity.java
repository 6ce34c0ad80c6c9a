/*
 * Shows one device's cloud-stored clips for a single day as a four-column grid of clips grouped
 * under time titles. From that grid the user can page through the day, pick another day, delete
 * selected clips, play a clip, or generate and then play a daily time album. onViewCreated reads
 * the device and start time from the Intent, fixes the calendar and mDate in the device's zone,
 * builds the presenters and adapter, and asks for the first page. Presenter callbacks replace
 * mItems, which the adapter and the click handlers index into, and they hop to the UI thread
 * before touching views. Time-album generation re-polls through mHandler every two seconds until a
 * final code arrives or a 180-second timeout fires, and when the day was changed the new time is
 * returned to the caller on exit.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_dm.config.GrayPolicysConfig;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.biz_vas.adapter.CloudVideoRecycleAdapter;
import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.biz_vas.bean.EventGunVideoIndexInfo;
import com.belvirex.biz_vas.bean.EventVideoIndexInfo;
import com.belvirex.biz_vas.bean.EventVideoRsp;
import com.belvirex.biz_vas.callback.CloudVideoListView;
import com.belvirex.biz_vas.callback.DeleteCloudVideoStorageView;
import com.belvirex.biz_vas.cloud_storage.CloudVideoURLModel;
import com.belvirex.biz_vas.cloud_storage.DeleteCloudVideoStoragePresenter;
import com.belvirex.common.bean.cloud.BackupCsData;
import com.belvirex.common.bean.cloud.CloudVideoData;
import com.belvirex.common.util.DateUtil;
import com.belvirex.lib_common_ui.dialog.CommonOptionDialog;
import com.belvirex.lib_common_ui.dialog.LoadingDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.CommonGuarder;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.CloudVideoListModelImpl;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.CloudVideoURLModelImpl;
import com.belvirex.qiaoanzhilian.ali.presenter.cloud.CloudVideoListPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.presenter.cloud.DeleteCloudVideoStoragePresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.gun_ball.GunBallCloudPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudListWrapper;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.SimpleCloudPlayerActivity;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.TimeZoneClass;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.DeleteCloudVideoStorageResponse;
import com.raldatro.lib_common_data.callback.CheckVasOpenDetailCallBack;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Acts as the view for both the list presenter and the delete presenter, as the adapter's
 * item-click listener, and as the callback for the value-added-service detail flow.
 */
public class CloudVideoListActivity extends BelvirexBaseActivity implements CloudVideoListView, DeleteCloudVideoStorageView,
        CloudVideoRecycleAdapter.OnItemClickListener, CheckVasOpenDetailCallBack {

    @BindView(R.id.iv_edit)
    ImageView iv_edit;

    @BindView(R.id.title_tv)
    TextView mTitle;

    @BindView(R.id.iv_internet_error)
    ImageView iv_internet_error;

    @BindView(R.id.tv_internet_retry)
    TextView tv_internet_retry;

    @BindView(R.id.rl_data_error_include)
    RelativeLayout rl_data_error_include;

    @BindView(R.id.rl_internet_error_include)
    RelativeLayout rl_internet_error_include;

    @BindView(R.id.iv_data_error)
    ImageView iv_data_error;

    @BindView(R.id.tv_data_retry)
    TextView tv_data_retry;

    @BindView(R.id.tv_cloud_video_time)
    TextView tv_time;

    @BindView(R.id.rv_cloud_video_list)
    RecyclerView rv_cloud_video_list;

    @BindView(R.id.iv_cloud_video_calendar)
    ImageView iv_calendar;

    @BindView(R.id.tx_select_all)
    TextView tx_select_all;

    @BindView(R.id.tx_cancel)
    TextView tx_cancel;

    @BindView(R.id.tx_delete)
    TextView tx_delete;

    @BindView(R.id.cl_time_alum)
    ConstraintLayout cl_time_alum;

    @BindView(R.id.tx_time_alum)
    TextView tx_time_alum;

    @BindView(R.id.rl_renew_now)
    RelativeLayout rl_renew_now;

    @BindView(R.id.tv_renew_now)
    TextView tv_renew_now;

    @BindView(R.id.img_close_renew_now)
    ImageView img_close_renew_now;

    /**
     * Rebuilt by getCloudVideoList before each player launch, and getCloudVideoPosition searches
     * it, so it must be filled before a position is computed.
     */
    List<CloudVideoData.VideoContent> cloudVideoList;

    /**
     * Flat grid model: in the list rebuilt after a delete, each CloudVideoData title row is
     * followed by its VideoContent clips. The adapter reports view type 0 for titles and 1 for
     * clips.
     */
    private List<Object> mItems = new ArrayList<>();
    private int mPosition;
    private CloudVideoRecycleAdapter sitesAdapter;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private GridLayoutManager mGridLayoutManager;
    private CloudVideoURLModelImpl mCloudVideoMessageModel;
    private NewDeviceInfo deviceBean;

    /**
     * Set only when the picker selects a day other than the one shown; quit() returns the new time
     * only while this is true.
     */
    private boolean isChanged;
    /**
     * Start time from the TIMEINMILLIS extra; 0, the default when the extra is absent, means start
     * from the current time.
     */
    private long timeInMillisIn;
    public Calendar calendar;
    private String deviceTimeZone;
    private String mDate;
    private LoadingDialog loadingDialog;
    private CloudVideoListPresenterImpl mCloudVideoListPresenter;
    /**
     * Scroll target used after each load-more result, then set to that result's size. With a first
     * result of 20 rows and a second of 45, the grid scrolls to row 0 and then to row 20, the
     * first row past the earlier ones when the presenter returns the accumulated list.
     */
    int itemPosition = 0;
    private DeleteCloudVideoStoragePresenter deleteCVSPresenter;
    boolean isAllSelect = false;
    LoadingDialog timeAlbumLoadDialog;
    /**
     * True once an album's EventImageInfo is known; the album button then plays it instead of
     * generating one.
     */
    boolean isGenerateTimeAlbum = false;
    CloudThumbnailListRsp.EventImageInfo mEventImageInfo;
    /**
     * Posted 180 seconds after generation starts. It acts only if the progress dialog is still up,
     * so a result or a dismissal that came first makes it a no-op.
     */
    Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeAlbumLoadDialog != null && timeAlbumLoadDialog.isShowing()) {
                dismissTimeAlbumLoadingDialog();
                ToastUtil.showShort(R.string.generate_time_album_fail_try_again);
            }
        }
    };
    CommonOptionDialog optionDialog;
    /**
     * Created during construction on the main thread, so posted runnables run on the UI thread.
     */
    Handler mHandler = new Handler();
    /**
     * Each run asks the presenter again; generateTimeAlbumResult re-posts it while the server
     * reports the album as still in progress.
     */
    Runnable timeAlbumRunnable = new Runnable() {
        @Override
        public void run() {
            generateTimeAlbum();
        }
    };
    /**
     * Compared with mDate so the time-album button stays hidden for today's list.
     */
    private String today_date;

    /**
     * Retries with the same paged request that onGetCloudData sends, but without clearing the
     * presenter's data or the grid first.
     */
    @OnClick(R.id.iv_internet_error)
    void onInternetError() {
        loadingDialog.show();
        mCloudVideoListPresenter.onGetLoadMoreCloudVideoList(mDate, "50", deviceBean.getUId());
    }

    @Override
    protected void onViewCreated() {
        // The order matters: parseIntent supplies deviceBean for initDate, and initView creates
        // the presenters and adapter that onGetCloudData uses.
        super.onViewCreated();
        mTitle.setText(getResources().getString(R.string.cloud_video_list));
        parseIntent();
        initDate();
        initView();
        onGetCloudData();
    }

    private void initDate() {
        getDeviceTimeZone();

        calendar = Calendar.getInstance();
        if (timeInMillisIn != 0) {
            calendar.setTimeInMillis(timeInMillisIn);
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        // The device's own zone string is tried first. The mapped name from getDeviceTimeZone() is
        // used when that string names no zone that TimeZone knows (it then gives GMT).
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getTimeZone())
                && (TextUtils.isEmpty(deviceTimeZone) || !"GMT".equals(TimeZone.getTimeZone(deviceBean.getTimeZone()).getID()))) {
            calendar.setTimeZone(TimeZone.getTimeZone(deviceBean.getTimeZone()));
        } else if (!TextUtils.isEmpty(deviceTimeZone)) {
            calendar.setTimeZone(TimeZone.getTimeZone(deviceTimeZone));
        }
        // mDate is the day key sent with every list and album request; it is compared against the
        // picker result and against today_date.
        mDate = DateUtil.getDateStr(calendar, "-", "-", "");
        today_date = TimeUtil.getTodayTime();
        tv_time.setText(mDate);

        // The renew banner appears only when the device's cloud-storage display state equals
        // EXPIRE_SOON, ignoring case; the close icon hides it for this screen only.
        if ("EXPIRE_SOON".equalsIgnoreCase(deviceBean.getCSDisplay())) {
            rl_renew_now.setVisibility(View.VISIBLE);
        } else {
            rl_renew_now.setVisibility(View.GONE);
        }

        img_close_renew_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_renew_now.setVisibility(View.GONE);
            }
        });

        tv_renew_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the service detail with a null callback, unlike the error paths below,
                // which pass this activity.
                VasProvisionModelImpl.getInstance().vasOpenDetail(CloudVideoListActivity.this, deviceBean, false, null,false);
            }
        });
    }

    /**
     * Maps the device's zone text to a zone name from the OtherUtil.getDateEn table. The first
     * entry whose time text occurs anywhere inside the device string wins, so an earlier, shorter
     * entry can match ahead of a longer one. deviceTimeZone stays null when the device string is
     * empty, the table is empty, or nothing matches.
     */
    private void getDeviceTimeZone() {
        if (TextUtils.isEmpty(deviceBean.getTimeZone())) {//设备时区字段为空
            return;
        }
        List<TimeZoneClass> timeZoneClasses = OtherUtil.getDateEn();
        if (timeZoneClasses == null || timeZoneClasses.isEmpty()) {
            return;
        }

        for (int i = 0; i < timeZoneClasses.size(); i++) {
            TimeZoneClass timeZoneClass = timeZoneClasses.get(i);
            if (deviceBean.getTimeZone().contains(timeZoneClass.getTime())) {
                deviceTimeZone = timeZoneClass.getName();
                break;
            }
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // The device info is required: later code calls deviceBean methods without checking for
        // null.
        deviceBean = (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
        mPosition = intent.getIntExtra("position", 0);
        timeInMillisIn = intent.getLongExtra("TIMEINMILLIS", 0);
    }

    @OnClick(2131297085)
    void onClickBack() {
        quit();
        finish();
    }

    private void initView() {
        mCloudVideoMessageModel = new CloudVideoURLModelImpl();
        mCloudVideoListPresenter = new CloudVideoListPresenterImpl(this);
        deleteCVSPresenter = new DeleteCloudVideoStoragePresenterImpl(this);
        // One shared loading dialog serves list loads and URL lookups; every success and failure
        // path dismisses it.
        loadingDialog = new LoadingDialog(this, getResources().getString(R.string.dialog_loading));
        mRecyclerView = findViewById(R.id.rv_cloud_video_list);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        sitesAdapter = new CloudVideoRecycleAdapter(this, mItems);
        // 设置查询结果集表格布局管理器
        mGridLayoutManager = new GridLayoutManager(this, 4);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // title rows span the full width, video items take one column
                switch (sitesAdapter.getItemViewType(position)) {
                    case 0:
                        return 4;
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        sitesAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(sitesAdapter);
        // Pull-to-refresh reloads the current day with the presenter's fresh request, also with a
        // page size of 50.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCloudVideoListPresenter.onGetFreshCloudVideoList(mDate, "50", deviceBean.getUId());
                // Asks the layout to end the spinner after 4000 ms; a result callback ends it
                // sooner through finishRefreshLayout.
                refreshlayout.finishRefresh(4000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // More pages are requested only while the presenter holds a non-empty marker. An
                // empty marker means there is nothing further, so the user gets a toast and the
                // spinner stops at once.
                if (!TextUtils.isEmpty(mCloudVideoListPresenter.getMarker())) {
                    mCloudVideoListPresenter.onGetLoadMoreCloudVideoList(mDate, "50", deviceBean.getUId());
                    refreshLayout.finishLoadMore(4000);
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.not_more_data));
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onGetLoadMoreDataSuccess(final List<Object> datas, final String maker, String nextMaker) {
        mItems = datas;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishRefreshLayout();
                if (TextUtils.isEmpty(maker)) {
                    if (datas.size() <= 0) {
                        showRelativeLayoutError(false, true);
                    } else {
                        showRelativeLayoutError(false, false);
                    }
                } else {
                    showRelativeLayoutError(false, false);
                }
                sitesAdapter.setItems(mItems);
                // Must follow the mItems update because the time-album button's visibility depends
                // on the list being non-empty.
                showOrHideTimeAlum();
                sitesAdapter.setOnItemClickListener(CloudVideoListActivity.this);
                if (mRecyclerView != null) {
                    // Setting the adapter again resets the grid's scroll, hence the explicit
                    // scroll to itemPosition that follows.
                    mRecyclerView.setAdapter(sitesAdapter);
                    mRecyclerView.getLayoutManager().scrollToPosition(itemPosition);
                    itemPosition = datas.size();
                }
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onGetLoadMoreDataFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mCloudVideoListPresenter.getMarker())) {
                    showRelativeLayoutError(true, false);
                }

                finishRefreshLayout();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onGetFreshDataSuccess(final List<Object> datas, final String marker, String nextMaker) {
        mItems = datas;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishRefreshLayout();
                if (TextUtils.isEmpty(marker)&&datas.size()<=0){
                    showRelativeLayoutError(false,true);
                }else {
                    showRelativeLayoutError(false,false);
                }
                sitesAdapter.setItems(mItems);
                sitesAdapter.setOnItemClickListener(CloudVideoListActivity.this);
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(sitesAdapter);
                }
                sitesAdapter.notifyDataSetChanged();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Ends both spinners because either a refresh or a load-more may be the request that just
     * finished.
     */
    private void finishRefreshLayout() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onGetFreshDataFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishRefreshLayout();
                ToastUtil.showShort(getResources().getString(R.string.toast_get_data_failed));
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onFailedResult(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishRefreshLayout();
                if (result.equals(getResources().getString(R.string.error_str_204))) {
                    showRelativeLayoutError(false, true);
                } else {
                    ToastUtil.showShort(result);
                }
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onTokenError() {
        tokenErrorToLogin();
    }

    @OnClick(R.id.iv_cloud_video_calendar)
    void onCalendarClick() {
        selectDateClick();
    }

    /**
     * Picking the day already shown reloads nothing.
     */
    private void selectDateClick() {
        TimeDownUtil.getInstance().selectDateClick(this, new TimeDownUtil.SelectDateCallback() {
            @Override
            public void onDateSuccess(String time, String backTime, Calendar selectCalendar) {
                String date = DateUtil.getDateStr(selectCalendar, "-", "-", "");
                if (!mDate.equals(date)) {
                    // Leaves edit mode so that selection controls do not carry over to the new
                    // day's clips.
                    if (sitesAdapter.isEdit()) {
                        sitesAdapter.setEdit(false);
                        tx_cancel.setVisibility(View.GONE);
                        tx_delete.setVisibility(View.GONE);
                    }
                    // Stays hidden until the next successful load calls showOrHideTimeAlum.
                    cl_time_alum.setVisibility(View.GONE);

                    // Keeps the picked calendar so quit() can return its time to the caller.
                    calendar = selectCalendar;
                    mItems.clear();
                    sitesAdapter.setItems(mItems);
                    sitesAdapter.notifyDataSetChanged();
                    mDate = DateUtil.getDateStr(selectCalendar, "-", "-", "");
                    // The label shows the picker's display text, while mDate keeps the
                    // hyphen-joined form used for requests.
                    tv_time.setText(time);
                    isChanged = true;
                    onGetCloudData();
                } else {
                    isChanged = false;
                }
            }
        });
    }

    /**
     * Clears the presenter's item data, the local list and the adapter, so the grid is empty while
     * the first page of the day loads.
     */
    protected void onGetCloudData() {
        mCloudVideoListPresenter.clearItemsData();
        mItems.clear();
        sitesAdapter.setItems(mItems);
        sitesAdapter.notifyDataSetChanged();
        loadingDialog.show();
        mCloudVideoListPresenter.onGetLoadMoreCloudVideoList(mDate, "50", deviceBean.getUId());
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only clip rows (view type 1) react. A clip whose flag is "0" cannot be played and only
        // shows a toast.
        if (sitesAdapter.getItemViewType(position) == 1) {
            Object object = mItems.get(position);
            if (object instanceof CloudVideoData.VideoContent
                    && "0".equalsIgnoreCase(((CloudVideoData.VideoContent) object).getFlag())) {
                ToastUtil.showLong(getResources().getString(R.string.not_open_cant_watch));
                return;
            }
            getCloudVideoUrl(position);
        }
    }

    /**
     * Fetches the clip's play URL and then opens a player. The source bucket, date, endpoint and
     * event id of the clip go along as BackupCsData. Both failure callbacks funnel into
     * onGetDataFailedShow, which also dismisses the loading dialog.
     */
    private void getCloudVideoUrl(final int position) {
        final CloudVideoData.VideoContent content = (CloudVideoData.VideoContent) mItems.get(position);
        loadingDialog.show();
        mCloudVideoMessageModel.getVideoURLByEventId(content, deviceBean.getUId(), new CloudVideoURLModel.URLCallback() {
            @Override
            public void onGetURLSuccess(EventVideoRsp eventVideoRsp) {
                loadingDialog.dismiss();
                final BackupCsData cloudData = new BackupCsData();
                cloudData.setSource_bucket_name(content.getBucket_name());
                cloudData.setSource_date(content.getDate());
                cloudData.setSource_endpoint(content.getEnd_point());
                cloudData.setSource_event_id_list(content.getEvent_id());

                toSimpleCloudPlayerActivity(eventVideoRsp, cloudData, position);
            }

            @Override
            public void onGetURLFailed() {
                onGetDataFailedShow(null);
            }

            @Override
            public void onGetURLFailedResult(String msg) {
                onGetDataFailedShow(msg);
            }
        });
    }

    /**
     * Same flow for the day's time album, which is described by an EventImageInfo instead of a
     * grid clip, so position 0 is passed on.
     */
    private void getCloudVideoUrl(final CloudThumbnailListRsp.EventImageInfo eventImageInfo) {
        loadingDialog.show();
        mCloudVideoMessageModel.getTimeAlumVideoURLByEventId(eventImageInfo, deviceBean.getUId(), new CloudVideoURLModel.URLCallback() {
            @Override
            public void onGetURLSuccess(EventVideoRsp eventVideoRsp) {
                loadingDialog.dismiss();
                final BackupCsData cloudData = new BackupCsData();
                cloudData.setSource_bucket_name(eventImageInfo.getBucket_name());
                cloudData.setSource_date(eventImageInfo.getDate());
                cloudData.setSource_endpoint(eventImageInfo.getEnd_point());
                cloudData.setSource_event_id_list(eventImageInfo.getEvent_id());

                toSimpleCloudPlayerActivity(eventVideoRsp, cloudData, 0, eventImageInfo);
            }

            @Override
            public void onGetURLFailed() {
                onGetDataFailedShow(null);
            }

            @Override
            public void onGetURLFailedResult(String msg) {
                onGetDataFailedShow(msg);
            }
        });
    }

    private void toSimpleCloudPlayerActivity(EventVideoRsp eventVideoRsp,
                                             BackupCsData cloudData, int position) {
        // Without index info no player opens; the loading dialog was already dismissed in the
        // success callback.
        EventVideoIndexInfo index_info = eventVideoRsp.getIndex_info();
        if (index_info == null){
            return;
        }
        // When video_info has elements, the gun-ball player also gets the play URL of its first
        // element.
        if (eventVideoRsp.getVideo_info() != null && !eventVideoRsp.getVideo_info().isEmpty()){
            List<EventGunVideoIndexInfo> video_info = eventVideoRsp.getVideo_info();
            Intent intent = new Intent(this, GunBallCloudPlayerActivity.class);
            intent.putExtra("cloud_play_type", 1);
            intent.putExtra("url", "" + index_info.getPlay_url());
            intent.putExtra("gun_url", "" + video_info.get(0).getPlay_url());
            intent.putExtra("activity", "CloudVideoList");
            intent.putExtra("DEVICE_INFO", deviceBean);
            intent.putExtra("BackupCsData", cloudData);
            intent.putExtra("support_backup", mCloudVideoListPresenter.getSupport_backup());
            // The static list is assigned before the position is computed, because
            // getCloudVideoPosition searches the cloudVideoList that getCloudVideoList has just
            // rebuilt.
            CloudListWrapper.mCloudList = getCloudVideoList();
            intent.putExtra("position", getCloudVideoPosition(position));
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, SimpleCloudPlayerActivity.class);
            intent.putExtra("cloud_play_type", 1);
            intent.putExtra("url", "" + index_info.getPlay_url());
            intent.putExtra("activity", "CloudVideoList");
            intent.putExtra("DEVICE_INFO", deviceBean);
            intent.putExtra("BackupCsData", cloudData);
            intent.putExtra("support_backup", mCloudVideoListPresenter.getSupport_backup());
            CloudListWrapper.mCloudList = getCloudVideoList();
            intent.putExtra("position", getCloudVideoPosition(position));
            startActivity(intent);
        }


    }

    /**
     * The album player is always the simple player, flagged with isTimeAlum and given the album's
     * EventImageInfo.
     */
    private void toSimpleCloudPlayerActivity(EventVideoRsp eventVideoRsp,
                                             BackupCsData cloudData, int position, CloudThumbnailListRsp.EventImageInfo eventImageInfo) {
        EventVideoIndexInfo index_info = eventVideoRsp.getIndex_info();
        if (index_info == null){
            return;
        }
        Intent intent = new Intent(this, SimpleCloudPlayerActivity.class);
        intent.putExtra("cloud_play_type", 1);
        intent.putExtra("url", "" + index_info.getPlay_url());
        intent.putExtra("activity", "CloudVideoList");
        intent.putExtra("DEVICE_INFO", deviceBean);
        intent.putExtra("BackupCsData", cloudData);
        intent.putExtra("support_backup", mCloudVideoListPresenter.getSupport_backup());
        CloudListWrapper.mCloudList = getCloudVideoList();
        // With position 0, row 0 is normally a title, so the cast in getCloudVideoPosition fails,
        // is caught, and 0 is sent.
        intent.putExtra("position", getCloudVideoPosition(position));
        intent.putExtra("isTimeAlum", true);
        intent.putExtra("EventImageInfo", eventImageInfo);
        startActivity(intent);
    }

    /**
     * Keeps only clips, in grid order. For example, rows [title A, a, b, title B, c] give [a, b,
     * c].
     */
    private List<CloudVideoData.VideoContent> getCloudVideoList() {
        cloudVideoList = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            Object object = mItems.get(i);
            if (object instanceof CloudVideoData.VideoContent) {
                CloudVideoData.VideoContent videoContent = (CloudVideoData.VideoContent) object;
                cloudVideoList.add(videoContent);
            }
        }
        return cloudVideoList;
    }

    /**
     * Converts a grid row index to the clip's index in cloudVideoList by matching event ids. In
     * the example above, row 4 (clip c) maps to 2. Any failure, such as a title row, an index out
     * of range or a null id, falls back to 0.
     */
    private int getCloudVideoPosition(int position) {
        int cloudPosition = 0;
        try {
            CloudVideoData.VideoContent videoContent = (CloudVideoData.VideoContent) mItems.get(position);
            for (int i = 0; i < cloudVideoList.size(); i++) {
                CloudVideoData.VideoContent videoContent2 = cloudVideoList.get(i);
                if (videoContent.getEvent_id().equals(videoContent2.getEvent_id())) {
                    cloudPosition = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloudPosition;
    }


    /**
     * An empty code shows a generic failure toast. E_008_031 opens the service detail with this
     * activity as callback, E_012_001 shows its own message, and any other code is only logged.
     * The loading dialog is dismissed in every case.
     */
    private void onGetDataFailedShow(final String errorcode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(errorcode)) {
                    ToastUtil.showShort(getResources().getString(R.string.toast_get_data_failed));
                } else {
                    if ("E_008_031".equalsIgnoreCase(errorcode)) {
                        VasProvisionModelImpl.getInstance().vasOpenDetail(CloudVideoListActivity.this, deviceBean, false,CloudVideoListActivity.this,false);
                    } else if ("E_012_001".equalsIgnoreCase(errorcode)) {
                        ToastUtil.showShort(R.string.E_012_001);
                    }
                    LogUtil.i(" onGetDataFailedShow = " + errorcode);
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The edit icon shows only when the data-empty view is hidden, the adapter is not in edit
     * mode, and the device is the user's own (selfDevice). The internet and data flags are applied
     * independently.
     */
    private void showRelativeLayoutError(boolean internetErrorStatus, boolean dataErrorStatus) {
        try {
            if (internetErrorStatus) {
                rl_internet_error_include.setVisibility(View.VISIBLE);
            } else {
                rl_internet_error_include.setVisibility(View.GONE);
            }
            if (dataErrorStatus) {
                rl_data_error_include.setVisibility(View.VISIBLE);
                iv_edit.setVisibility(View.GONE);
            } else {
                rl_data_error_include.setVisibility(View.GONE);
                if (sitesAdapter != null && !sitesAdapter.isEdit()) {
                    if (deviceBean.selfDevice()) {
                        iv_edit.setVisibility(View.VISIBLE);
                    } else {
                        iv_edit.setVisibility(View.GONE);
                    }
                } else {
                    iv_edit.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a changed day yields a result: result code 1211 with the calendar's time in
     * TIMEINMILLIS. Days left unchanged return no result.
     */
    private void quit() {
        if (isChanged) {
            Intent intent = new Intent();
            intent.putExtra("TIMEINMILLIS", calendar.getTimeInMillis());
            setResult(1211, intent);
        }
    }

    @Override
    public void onBackPressedSupport() {
        quit();
        super.onBackPressedSupport();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_video_list;
    }

    @Override
    public void guideFirmwareUpgrade(NewDeviceInfo newDeviceInfo) {
        CommonGuarder.guardFirmwareUpgrade(this,newDeviceInfo);
    }


    /**
     * Switches edit mode. Leaving it restores the edit and calendar icons, re-evaluates the album
     * button and clears selections through cancle(). Entering it shows the select-all, cancel and
     * delete controls and hides the album and calendar.
     */
    @OnClick({R.id.iv_edit, R.id.title_edit})
    void edit() {
        if (sitesAdapter.isEdit()) {
            sitesAdapter.setEdit(false);
            iv_edit.setVisibility(View.VISIBLE);
            tx_cancel.setVisibility(View.GONE);
            tx_delete.setVisibility(View.GONE);
            tx_select_all.setVisibility(View.GONE);
            iv_calendar.setVisibility(View.VISIBLE);
            showOrHideTimeAlum();
            cancle();
        } else {
            sitesAdapter.setEdit(true);
            iv_edit.setVisibility(View.GONE);
            tx_cancel.setVisibility(View.VISIBLE);
            tx_select_all.setVisibility(View.VISIBLE);
            tx_delete.setVisibility(View.VISIBLE);
            cl_time_alum.setVisibility(View.GONE);
            iv_calendar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tx_select_all)
    void selectAll() {
        isAllSelect = !isAllSelect;
        updateSelectAllUI();

        for (int i = 0; i < mItems.size(); i++) {
            Object object = mItems.get(i);
            if (object instanceof CloudVideoData.VideoContent) {
                CloudVideoData.VideoContent videoContent = (CloudVideoData.VideoContent) object;
                videoContent.setSelect(isAllSelect);
            }
        }
        sitesAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the select-all state and label and clears every clip's selection; the adapter is not
     * notified here.
     */
    private void cancle() {
        isAllSelect = false;
        updateSelectAllUI();
        for (int i = 0; i < mItems.size(); i++) {
            Object object = mItems.get(i);
            if (object instanceof CloudVideoData.VideoContent) {
                CloudVideoData.VideoContent videoContent = (CloudVideoData.VideoContent) mItems.get(i);
                if (videoContent.isSelect()) {
                    videoContent.setSelect(false);
                }
            }
        }
    }

    private void updateSelectAllUI() {
        if (isAllSelect) {
            tx_select_all.setText(getString(R.string.totally_unselected));
        } else {
            tx_select_all.setText(getString(R.string.select_all));
        }
    }

    /**
     * Collects the selected clips. With none selected only a toast appears; otherwise a waiting
     * dialog covers the request until one of the three delete callbacks dismisses it.
     */
    @OnClick(R.id.tx_delete)
    void delete() {
        List<CloudVideoData.VideoContent> videoContentList = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            Object object = mItems.get(i);
            if (object instanceof CloudVideoData.VideoContent) {
                CloudVideoData.VideoContent videoContent = (CloudVideoData.VideoContent) object;
                LogUtil.e("leleTest", "bucket_name=" + videoContent.getBucket_name() + "end_point=" + videoContent.getEnd_point() + "date=" + videoContent.getDate());
                if (videoContent.isSelect()) {
                    videoContentList.add(videoContent);
                }
            }
        }
        if (videoContentList.size() <= 0) {
            ToastUtil.showShort(R.string.please_select_cloud_storage_video);
        } else {
            NormalDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.deleting), true);
            deleteCVSPresenter.deleteCloudVideoStorage(videoContentList, deviceBean.getUId());
        }
    }

    @Override
    public void deleteCloudVideoStorageSuccess(List<DeleteCloudVideoStorageResponse.EventResult> eventResultList) {
        LogUtil.e("leleTest", "eventResultList=" + eventResultList);
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.vsaas_txtDeleteVideoSuccessful);
        if (eventResultList == null) {
            return;
        }
        List<CloudVideoData.VideoContent> itemsList = new ArrayList<>();
        for (int i = 0; i < eventResultList.size(); i++) {
            if ("success".equals(eventResultList.get(i).getResult()) || "null".equals(eventResultList.get(i).getResult())) {
                for (int j = 0; j < mItems.size(); j++) {
                    Object object = mItems.get(j);
                    if (object instanceof CloudVideoData.VideoContent) {
                        CloudVideoData.VideoContent videoContent = (CloudVideoData.VideoContent) object;
                        if (videoContent.getEvent_id().equals(eventResultList.get(i).getEvent_id())) {
                            itemsList.add((CloudVideoData.VideoContent) mItems.get(j));
                        }
                    }
                }
            }
        }
        LogUtil.e("leleTest", "deleteList=" + itemsList);
        mItems.removeAll(itemsList);
        // Regroups the remaining clips by time stamp. The TreeMap below orders the groups with the
        // list model's key comparator, and the same map is handed back to the presenter.
        Map<String, List<CloudVideoData.VideoContent>> maps = new ArrayMap<>();
        for (int j = 0; j < mItems.size(); j++) {
            Object object = mItems.get(j);
            if (object instanceof CloudVideoData.VideoContent) {
                CloudVideoData.VideoContent videoContent = (CloudVideoData.VideoContent) object;
                if (maps.get(videoContent.getTime_stamp()) == null) {
                    List<CloudVideoData.VideoContent> videoContents = new ArrayList<>();
                    videoContents.add(videoContent);
                    maps.put(videoContent.getTime_stamp(), videoContents);
                } else {
                    List<CloudVideoData.VideoContent> videoContents = maps.get(videoContent.getTime_stamp());
                    videoContents.add(videoContent);
                }
            }
        }
        Map<String, List<CloudVideoData.VideoContent>> cloudVideosMap = new TreeMap<>(new CloudVideoListModelImpl.MapKeyComparator());
        cloudVideosMap.putAll(maps);
        mCloudVideoListPresenter.setLists(cloudVideosMap);
        mItems.clear();
        List<CloudVideoData> cloudVideoList = new ArrayList<>();
        for (String key : cloudVideosMap.keySet()) {
            List<CloudVideoData.VideoContent> videocontents = cloudVideosMap.get(key);
            for (int j = 0; j < videocontents.size(); j++) {
                CloudVideoData.VideoContent videoContent = videocontents.get(j);
                // Marks indices 0, 4, 8 and so on in each group as the left cell of a four-column
                // row. A group of six clips marks indices 0 and 4.
                if (j % 4 == 0) {
                    videoContent.setLeft(true);
                } else {
                    videoContent.setLeft(false);
                }
            }
            CloudVideoData cloudVideo = new CloudVideoData();
            cloudVideo.setTimeTitle(key);
            cloudVideo.setVideoContentList(videocontents);
            cloudVideoList.add(cloudVideo);
        }
        // Rebuilds the flat model with each group's title object followed by its clips, matching
        // the layout the adapter expects.
        for (int i = 0; i < cloudVideoList.size(); i++) {
            mItems.add(cloudVideoList.get(i));
            mItems.addAll(cloudVideoList.get(i).getVideoContentList());
        }
        sitesAdapter.setItems(mItems);
        sitesAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteCloudVideoStorageFail() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.vsaas_txtDeleteVideoFail);
    }

    @Override
    public void deleteCloudVideoStorageError(String errorCode) {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(getString(R.string.vsaas_txtDeleteVideoFail) + errorCode);
    }

    @OnClick(2131296546)
    void timeAlum() {
        if (!isGenerateTimeAlbum) {
            showTimeAlbumLoadingDialog();
            mHandler.removeCallbacks(timeOutRunnable);
            mHandler.postDelayed(timeOutRunnable, 180000);
            generateTimeAlbum();
        } else {
            getCloudVideoUrl(mEventImageInfo);
        }
    }

    private void generateTimeAlbum() {
        // Skipped while finishing, so a delayed poll does nothing once the screen is closing.
        if (!CloudVideoListActivity.this.isFinishing()) {
            mCloudVideoListPresenter.generateTimeAlbum(mDate, deviceBean.getUId());
        }
    }

    @Override
    public void generateTimeAlbumResult(String errorcode, CloudThumbnailListRsp.EventImageInfo eventImageInfo) {
        if (timeAlbumLoadDialog != null && timeAlbumLoadDialog.isShowing()) {
            if ("0".equals(errorcode) || "E_008_035".equals(errorcode)) {
                mHandler.postDelayed(timeAlbumRunnable, 2000);
            } else {
                mHandler.removeCallbacks(timeOutRunnable);
                dismissTimeAlbumLoadingDialog();
                if ("E_008_036".equals(errorcode)) {
                    ToastUtil.showShort(R.string.generate_time_album_success);
                    mEventImageInfo = eventImageInfo;
                    updateTimeAlumUI();
                } else if ("E_008_031".equals(errorcode) || "E_008_032".equals(errorcode)) {
                    showOpenCloudDialog();
                } else if ("E_008_038".equals(errorcode)) {
                    ToastUtil.showShort(R.string.generate_today_time_album_fail);
                } else if ("E_008_039".equals(errorcode)) {
                    ToastUtil.showShort(R.string.device_not_support_generating_time_album);
                } else if ("E_008_040".equals(errorcode)) {
                    ToastUtil.showShort(R.string.uploaded_data_insufficient_try_again_later);
                } else {
                    ToastUtil.showShort(getString(R.string.generate_time_album_fail) + errorcode);
                }
            }
        } else {
            mHandler.removeCallbacks(timeOutRunnable);
        }
    }

    @Override
    public void generateTimeAlbumFail() {
        dismissTimeAlbumLoadingDialog();
        ToastUtil.showShort(R.string.network_error_try_again_later);
    }

    @Override
    public void onGetTimeAlum(CloudThumbnailListRsp.EventImageInfo eventImageInfo) {
        if (!CloudVideoListActivity.this.isFinishing()) {
            this.mEventImageInfo = eventImageInfo;
            updateTimeAlumUI();
        }
    }

    /**
     * A null album puts the button in generate mode with the download icon; a non-null album puts
     * it in play mode. Visibility is then rechecked.
     */
    private void updateTimeAlumUI() {
        if (mEventImageInfo != null) {
            isGenerateTimeAlbum = true;
            Drawable drawable = getResources().getDrawable(R.drawable.icon_time_album_play);
            tx_time_alum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tx_time_alum.setText(R.string.play_time_album);
        } else {
            isGenerateTimeAlbum = false;
            Drawable drawable = getResources().getDrawable(R.drawable.icon_time_album_download);
            tx_time_alum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tx_time_alum.setText(R.string.generate_time_album);
        }
        showOrHideTimeAlum();
    }

    /**
     * Visible only when the grid has items, the gray-policy switch is on, the day is not today,
     * and the device is the user's own.
     */
    private void showOrHideTimeAlum() {
        if (mItems != null && mItems.size() > 0) {
            if (GrayPolicysConfig.isOpenTimeAlum() && !today_date.equals(mDate)) {
                if (deviceBean.selfDevice()) {
                    cl_time_alum.setVisibility(View.VISIBLE);
                } else {
                    cl_time_alum.setVisibility(View.GONE);
                }
            } else {
                cl_time_alum.setVisibility(View.GONE);
            }
        } else {
            cl_time_alum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both runnables so no poll or timeout toast runs after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacks(timeAlbumRunnable);
            mHandler.removeCallbacks(timeOutRunnable);
        }
    }

    private void showOpenCloudDialog() {
        // Only one open-service dialog at a time. Its OK button opens the service detail with this
        // activity as callback.
        if (optionDialog != null && optionDialog.isShowing()) {
            return;
        }
        optionDialog = new CommonOptionDialog(this);
        optionDialog.setContent(getResources().getString(R.string.E_008_031_MSG));
        optionDialog.setOkClickListener(new CommonOptionDialog.OkClickListener() {
            @Override
            public void okClick() {
                optionDialog.dismissDialog();
                VasProvisionModelImpl.getInstance().vasOpenDetail(CloudVideoListActivity.this, deviceBean, false,CloudVideoListActivity.this,false);
            }
        });
        optionDialog.showDialog();
    }

    private void showTimeAlbumLoadingDialog() {
        if (timeAlbumLoadDialog != null && timeAlbumLoadDialog.isShowing()) {
            return;
        }
        // A new dialog is made for each generation. Allowing it to be cancelled by touching
        // outside is what lets the user abandon the wait, and late results are then ignored.
        timeAlbumLoadDialog = new LoadingDialog(this, getResources().getString(R.string.time_album_being_generated_please_wait));
        timeAlbumLoadDialog.setCanceledOnTouchOutside(true);
        timeAlbumLoadDialog.show();
    }

    private void dismissTimeAlbumLoadingDialog() {
        if (timeAlbumLoadDialog != null) {
            timeAlbumLoadDialog.dismiss();
        }
    }

}
