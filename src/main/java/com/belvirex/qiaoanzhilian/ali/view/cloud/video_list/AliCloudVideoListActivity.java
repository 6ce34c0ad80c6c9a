/*
 * Shows one device's cloud-stored videos for a single day in a grid, with a header row for each
 * time slot, and lets the user refresh, page, delete and play them. onCreate reads the device and
 * an optional start time from the intent, picks the device's day and time zone, builds the views
 * and asks ALiCloudVideoPresenterImpl for that day's videos. The presenter reports back through
 * the CloudVideoListCallBack methods, which switch to the UI thread, rebuild mShowList from the
 * returned videos and notify the adapter. Tapping a video fetches its playback URL, then starts
 * the player with the video-only list and the tapped video's index in it.
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud.video_list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.biz_vas.cloud_storage.DeleteCloudVideoStoragePresenter;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.DateUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.bean.CloudVideoInfoData;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.play.AliCloudVideoListPlayerWrapper;
import com.belvirex.qiaoanzhilian.ali.view.play.AliCloudVideoPLayerActivity;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.TimeZoneClass;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Implements the presenter's callback so that first load, load-more, pull-to-refresh and delete
 * results all arrive here, each one wrapped in runOnUiThread before it touches views.
 */
public class AliCloudVideoListActivity extends BaseActivity implements ALiCloudVideoPresenterImpl.CloudVideoListCallBack {

    @BindView(R.id.rv_cloud_video_list)
    RecyclerView rv_cloud_video_list;

    @BindView(R.id.tv_cloud_video_time)
    TextView tv_time;

    @BindView(R.id.iv_cloud_video_calendar)
    ImageView iv_calendar;

    @BindView(R.id.img_close_renew_now)
    ImageView img_close_renew_now;

    @BindView(R.id.rl_renew_now)
    RelativeLayout rl_renew_now;

    @BindView(R.id.tv_renew_now)
    TextView tv_renew_now;

    @BindView(R.id.title_tv)
    TextView mTitle;

    @BindView(R.id.iv_edit)
    ImageView iv_edit;

    @BindView(R.id.tx_delete)
    TextView tx_delete;

    @BindView(R.id.tx_cancel)
    TextView tx_cancel;

    @BindView(R.id.rl_internet_error_include)
    RelativeLayout rl_internet_error_include;

    @BindView(R.id.rl_data_error_include)
    RelativeLayout mRlNoCloudVideo;

    @BindView(R.id.tx_select_all)
    TextView tx_select_all;

    @BindView(R.id.iv_internet_error)
    ImageView iv_internet_error;

    @BindView(R.id.iv_data_error)
    ImageView iv_data_error;

    @BindView(R.id.tv_internet_retry)
    TextView tv_internet_retry;

    @BindView(R.id.tv_data_retry)
    TextView tv_data_retry;

    /**
     * Start time passed in by the caller; 0 means none was given, and initDate then uses the
     * current time.
     */
    private long timeInMillisIn;

    private RecyclerView mRecyclerView;

    private AliCloudVideoRecycleAdapter sitesAdapter;

    private GridLayoutManager mGridLayoutManager;

    private RefreshLayout mRefreshLayout;

    /**
     * Mixed list of AliCoudVideoTimeShot headers and AliCloudVideoInfo videos, in display order,
     * passed to the adapter; it is cleared and refilled in place rather than reassigned, followed
     * by notifyDataSetChanged.
     */
    private List<Object> mShowList = new ArrayList<>();

    private NewDeviceInfo mDeviceInfo;

    private ALiCloudVideoPresenterImpl aliCloudVideoPresenter;

    /**
     * Day currently shown, as formatted by DateUtil with "-" separators; firstGetAliCloudVideo
     * derives the query range from it, and the date picker compares against it to skip reloading
     * the same day.
     */
    private String mDate;

    private String today_date;

    /**
     * Zone name taken from the OtherUtil table entry whose time string occurs in the device's zone
     * string; stays null when nothing matches.
     */
    private String deviceTimeZone;

    public Calendar calendar;

    private DeleteCloudVideoStoragePresenter deleteCVSPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_video_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initDate reads mDeviceInfo and timeInMillisIn set here, and
        // firstGetAliCloudVideo needs the presenter created in initView and the mDate set in
        // initDate.
        parseIntent();
        initDate();
        initView();
        firstGetAliCloudVideo();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mDeviceInfo = (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
        timeInMillisIn = intent.getLongExtra("TIMEINMILLIS", 0);
    }

    @OnClick(2131297085)
    void backClick() {
        finish();
    }

    @OnClick(2131296982)
    void errorClick() {
        // Retrying from the error page reruns the whole first load for the current mDate.
        firstGetAliCloudVideo();
    }

    /**
     * Toggles edit mode; leaving it first clears every selection, so that later deletes do not
     * pick up choices the user abandoned.
     */
    @OnClick({R.id.iv_edit, R.id.tx_cancel})
    void editClick() {
        if (sitesAdapter.isEdit()) {
            cancleSelect();
            iv_edit.setVisibility(View.VISIBLE);
            tx_cancel.setVisibility(View.GONE);
            tx_delete.setVisibility(View.GONE);
            tx_select_all.setVisibility(View.GONE);
            iv_calendar.setVisibility(View.VISIBLE);
            sitesAdapter.setEdit(false);
        } else {
            iv_edit.setVisibility(View.GONE);
            tx_cancel.setVisibility(View.VISIBLE);
            tx_delete.setVisibility(View.VISIBLE);
            tx_select_all.setVisibility(View.VISIBLE);
            iv_calendar.setVisibility(View.GONE);
            sitesAdapter.setEdit(true);
        }
    }

    /**
     * Select-all toggle state; flipped by selectAll and reset to false by cancleSelect, and it
     * decides the label text of tx_select_all.
     */
    boolean isAllSelect = false;

    @OnClick(R.id.tx_select_all)
    void selectAll() {
        // The label shows the action of the next tap, so once everything is selected it reads as
        // "unselect".
        isAllSelect = !isAllSelect;
        updateSelectAllUI();
        for (int i = 0; i < mShowList.size(); i++) {
            Object obj = mShowList.get(i);
            if (obj instanceof AliCloudVideoInfo) {
                AliCloudVideoInfo aliCloudVideoInfo_temp = (AliCloudVideoInfo) mShowList.get(i);
                aliCloudVideoInfo_temp.setSelect(isAllSelect);
            }
        }
        // Selection is changed directly on the list items, so the adapter must be told to redraw.
        sitesAdapter.notifyDataSetChanged();
    }

    private void updateSelectAllUI() {
        if (isAllSelect) {
            tx_select_all.setText(getString(R.string.totally_unselected));
        } else {
            tx_select_all.setText(getString(R.string.select_all));
        }
    }

    @OnClick(R.id.tx_delete)
    void deleteClick() {
        // Collects only selected videos; header objects are skipped by the instanceof check.
        List<AliCloudVideoInfo> aliCloudVideoInfoList = new ArrayList<>();
        for (int i = 0; i < mShowList.size(); i++) {
            if (mShowList.get(i) instanceof AliCloudVideoInfo) {
                AliCloudVideoInfo aliCloudVideoInfo_temp = (AliCloudVideoInfo) mShowList.get(i);
                if (aliCloudVideoInfo_temp.isSelect()) {
                    aliCloudVideoInfoList.add(aliCloudVideoInfo_temp);
                }
            }
        }
        // With nothing selected a toast is shown and no request is sent; otherwise the waiting
        // dialog stays up until deleteCloudVideoSuccess or deleteCloudVideoFail dismisses it.
        if (aliCloudVideoInfoList.size() > 0) {
            NormalDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.deleting), true);
            aliCloudVideoPresenter.deleteCloudVideo(mDeviceInfo.getUId(), aliCloudVideoInfoList);
        } else {
            ToastUtil.showShort(R.string.please_select_cloud_storage_video);
        }
    }

    /**
     * Clears selections without calling notifyDataSetChanged itself; editClick, its caller,
     * switches the adapter out of edit mode right after.
     */
    private void cancleSelect() {
        isAllSelect = false;
        updateSelectAllUI();
        for (int i = 0; i < mShowList.size(); i++) {
            if (mShowList.get(i) instanceof AliCloudVideoInfo) {
                AliCloudVideoInfo aliCloudVideoInfo_temp = (AliCloudVideoInfo) mShowList.get(i);
                if (aliCloudVideoInfo_temp.isSelect()) {
                    aliCloudVideoInfo_temp.setSelect(false);
                }
            }
        }
    }

    @OnClick(R.id.iv_cloud_video_calendar)
    void onCalendarClick() {
        selectDateClick();
    }


    private void selectDateClick() {
        TimeDownUtil.getInstance().selectDateClick(this, new TimeDownUtil.SelectDateCallback() {
            @Override
            public void onDateSuccess(String timeText, String tag, Calendar date_calendar) {
                String dateStr = DateUtil.getDateStr(date_calendar, "-", "-", "");
                // Picking the day already shown does nothing, so no needless reload happens.
                if (mDate.equals(dateStr)) {
                    return;
                }
                // A new date ends edit mode before the list is replaced.
                if (sitesAdapter.isEdit()) {
                    sitesAdapter.setEdit(false);
                    tx_cancel.setVisibility(View.GONE);
                    tx_delete.setVisibility(View.GONE);
                }
                calendar = date_calendar;
                // Clearing and notifying first keeps the old day's videos from showing while the
                // new day loads.
                mShowList.clear();
                sitesAdapter.notifyDataSetChanged();
                mDate = DateUtil.getDateStr(date_calendar, "-", "-", "");
                tv_time.setText(timeText);
                firstGetAliCloudVideo();
            }
        });
    }

    private void initView() {
        aliCloudVideoPresenter = new ALiCloudVideoPresenterImpl(this);
        mRecyclerView = findViewById(R.id.rv_cloud_video_list);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTitle.setText(getString(R.string.cloud_video_list));
        sitesAdapter = new AliCloudVideoRecycleAdapter(this, mShowList, mDeviceInfo);
        // Four columns per row; the lookup below makes view type 0 (a time-slot header) fill all 4
        // spans and type 1 (a video) take 1, so up to four videos sit under each header per row.
        mGridLayoutManager = new GridLayoutManager(this, 4);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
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
        sitesAdapter.setOnItemClickListener(new AliCloudVideoRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AliCloudVideoInfo alyCloudVideoInfo, int position) {
                // The tapped item is kept for callBack, which reads its begin time; position is
                // passed through the presenter and handed back unchanged.
                mAliCloudVideoInfo = alyCloudVideoInfo;
                NormalDialog.getInstance().showWaitingDialog(AliCloudVideoListActivity.this, getResources().getString(R.string.dialog_loading), true);
                aliCloudVideoPresenter.getCloudVideoUrl(mDeviceInfo.getUId(), alyCloudVideoInfo.getFileName(), callBack, position);
            }
        });
        mRecyclerView.setAdapter(sitesAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh indicator after 4000 ms at the latest; the success and fail
                // callbacks end it sooner through finishRefreshLayout.
                refreshLayout.finishRefresh(4000);
                aliCloudVideoPresenter.refreshLatestCloudVideo(mDeviceInfo.getUId());
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests another page only while the presenter reports more videos; otherwise it
                // toasts and ends the indicator at once.
                if (aliCloudVideoPresenter.isHasMoreEventVideo()) {
                    refreshLayout.finishLoadMore(4000);
                    aliCloudVideoPresenter.loadMoreALiCloudVideoList(mDeviceInfo.getUId());
                } else {
                    ToastUtil.showShort(AliCloudVideoListActivity.this.getResources().getString(R.string.not_more_data));
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Video-only snapshot built by getCloudVideoList and searched by getAliCloudVideoPosition, so
     * it must be rebuilt before the position is looked up.
     */
    List<AliCloudVideoInfo> aliCloudVideoInfoList;

    /**
     * Returns mShowList without its header rows, in the same order, and also stores the result in
     * aliCloudVideoInfoList.
     */
    private List<AliCloudVideoInfo> getCloudVideoList() {
        aliCloudVideoInfoList = new ArrayList<AliCloudVideoInfo>();
        for (int i = 0; i < mShowList.size(); i++) {
            Object obj = mShowList.get(i);
            if (obj instanceof AliCloudVideoInfo) {
                AliCloudVideoInfo aliCloudVideoInfo = (AliCloudVideoInfo) mShowList.get(i);
                aliCloudVideoInfoList.add(aliCloudVideoInfo);
            }
        }
        return aliCloudVideoInfoList;
    }

    /**
     * Maps a position in mShowList, headers included, to an index in the video-only list. Example:
     * with [H1, A, B, H2, C], position 4 (C) gives 2. A header position throws ClassCastException,
     * which is caught, and no match also falls through; both give 0.
     */
    private int getAliCloudVideoPosition(int position) {
        try {
            AliCloudVideoInfo aliCloudVideoInfo = (AliCloudVideoInfo) mShowList.get(position);
            for (int i = 0; i < aliCloudVideoInfoList.size(); i++) {
                if (aliCloudVideoInfo.equals(aliCloudVideoInfoList.get(i))) {
                    return i;
                } else {
                    continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    private void initDate() {
        getDeviceTimeZone();
        // The calendar starts at the intent's time, or at the current time when none was given,
        // before its zone is chosen.
        calendar = Calendar.getInstance();
        if (timeInMillisIn != 0) {
            calendar.setTimeInMillis(timeInMillisIn);
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        // The mapped name is used when the device's string names no zone that TimeZone knows (it
        // then gives GMT).
        if (mDeviceInfo != null && !TextUtils.isEmpty(mDeviceInfo.getTimeZone())
                && (TextUtils.isEmpty(deviceTimeZone) || !"GMT".equals(TimeZone.getTimeZone(mDeviceInfo.getTimeZone()).getID()))) {
            calendar.setTimeZone(TimeZone.getTimeZone(mDeviceInfo.getTimeZone()));
        } else if (!TextUtils.isEmpty(deviceTimeZone)) {
            calendar.setTimeZone(TimeZone.getTimeZone(deviceTimeZone));
        }
        // The zone is set before formatting, so DateUtil receives the calendar in the device's
        // zone rather than the phone's.
        mDate = DateUtil.getDateStr(calendar, "-", "-", "");
        tv_time.setText(mDate);

        // The renewal banner appears only when the device's CS display value is "EXPIRE_SOON",
        // compared ignoring case.
        if ("EXPIRE_SOON".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {
            rl_renew_now.setVisibility(View.VISIBLE);
        } else {
            rl_renew_now.setVisibility(View.GONE);
        }
        img_close_renew_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_renew_now.setVisibility(View.GONE);
            }
        });

        tv_renew_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the value-added-service detail page for this device.
                VasProvisionModelImpl.getInstance()
                        .vasOpenDetail(AliCloudVideoListActivity.this, mDeviceInfo, false, null, false);
            }
        });
    }

    /**
     * Scans the OtherUtil table and keeps the first entry whose time string is contained in the
     * device's zone string; an empty device zone or an empty table leaves deviceTimeZone
     * untouched.
     */
    private void getDeviceTimeZone() {
        if (TextUtils.isEmpty(mDeviceInfo.getTimeZone())) {
            return;
        }
        List<TimeZoneClass> zones = OtherUtil.getDateEn();
        if (null == zones || zones.isEmpty()) {
            return;
        }
        for (int i = 0; i < zones.size(); i++) {
            TimeZoneClass zone = zones.get(i);
            if (mDeviceInfo.getTimeZone().contains(zone.getTime())) {
                deviceTimeZone = zone.getName();
                break;
            }
        }
    }

    private void showGetCloudVideoFailUI() {
        // Error page, no-video page and the edit icon are kept mutually exclusive across these
        // three show methods.
        if (rl_internet_error_include != null) {
            rl_internet_error_include.setVisibility(View.VISIBLE);
            mRlNoCloudVideo.setVisibility(View.GONE);
            iv_edit.setVisibility(View.GONE);
        }
    }

    private void showNoCloudVideoUI() {
        // An empty list leaves edit mode, since there is nothing left to edit.
        if (sitesAdapter.isEdit()) {
            editClick();
        }
        mRlNoCloudVideo.setVisibility(View.VISIBLE);
        rl_internet_error_include.setVisibility(View.GONE);
        iv_edit.setVisibility(View.GONE);
    }

    private void showGetCloudVideoSuccessUI() {
        mRlNoCloudVideo.setVisibility(View.GONE);
        rl_internet_error_include.setVisibility(View.GONE);
        iv_edit.setVisibility(View.VISIBLE);
    }

    private void finishRefreshLayout() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void firstGetAliCloudVideo() {
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.dialog_loading), true);
        // Start of the chosen day in seconds: the millisecond value from getZeroTimestamp (using
        // the device zone and its DST flag) divided by 1000; the end adds 86400 seconds, so a
        // start of 1000 gives an end of 87400.
        int startTime = (int) (CommonUtil.getZeroTimestamp(mDate, mDeviceInfo.getTimeZone(), mDeviceInfo.isIsDls()) / 1000);
        aliCloudVideoPresenter.getAliCloudVideoFirst(mDeviceInfo, startTime, startTime + 86400);
    }

    @Override
    public void getCloudVideoFirstSuccess(List<AliCloudVideoInfo> aliCloudVideoInfoList) {
        // The presenter may call back off the main thread, so the list, adapter and views are only
        // touched inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateShowListByVideoList(aliCloudVideoInfoList);
                sitesAdapter.notifyDataSetChanged();
                NormalDialog.getInstance().dismissWaitingDialog();
                // An empty result shows the no-video page instead of the grid.
                if (mShowList.size() <= 0) {
                    showNoCloudVideoUI();
                } else {
                    showGetCloudVideoSuccessUI();
                }
            }
        });
    }

    @Override
    public void getCloudVideoFirstFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                showGetCloudVideoFailUI();
            }
        });
    }

    @Override
    public void LoadMoreCloudViewSuccess(List<AliCloudVideoInfo> aliCloudVideoInfoList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A page load hands back the full list to show, which replaces mShowList rather
                // than being appended to it.
                updateShowListByVideoList(aliCloudVideoInfoList);
                sitesAdapter.notifyDataSetChanged();
                finishRefreshLayout();
            }
        });
    }

    @Override
    public void LoadMoreCloudViewFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishRefreshLayout();
                ToastUtil.showShort(R.string.refresh_footer_failed);
            }
        });
    }

    @Override
    public void refreshLatestCloudSuccess(List<AliCloudVideoInfo> aliCloudVideoInfoList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateShowListByVideoList(aliCloudVideoInfoList);
                sitesAdapter.notifyDataSetChanged();
                finishRefreshLayout();
                if (mShowList.size() <= 0) {
                    showNoCloudVideoUI();
                } else if (!sitesAdapter.isEdit()) {
                    showGetCloudVideoSuccessUI();
                }
            }
        });
    }

    @Override
    public void refreshLatestCloudFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishRefreshLayout();
                ToastUtil.showShort(R.string.refresh_footer_failed);
            }
        });
    }


    @Override
    public void deleteCloudVideoSuccess(List<AliCloudVideoInfo> aliCloudVideoInfoList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list passed back holds the videos left after deletion; it replaces the shown
                // list, and an empty one switches to the no-video page.
                updateShowListByVideoList(aliCloudVideoInfoList);
                NormalDialog.getInstance().dismissWaitingDialog();
                sitesAdapter.notifyDataSetChanged();
                if (mShowList.size() <= 0) {
                    showNoCloudVideoUI();
                }
            }
        });
    }

    @Override
    public void deleteCloudVideoFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.delete_fail_try_again_later);
            }
        });
    }

    /**
     * Set of time slots already given a header during one rebuild; each key maps to itself and
     * only presence is checked.
     */
    Map<String, String> map = new HashMap<>();

    /**
     * Rebuilds mShowList in the given order. The first video of a slot not seen before is preceded
     * by a header and marked left; later videos count up from index 1 and are marked left when
     * index % 4 == 1, the first cell of each 4-wide row. Example: a slot with 6 videos has indices
     * 1 to 6, so videos 1 and 5 are left.
     */
    private void updateShowListByVideoList(List<AliCloudVideoInfo> aliCloudVideoInfoList) {
        mShowList.clear();
        map.clear();
        boolean isAddShot = true;
        int index = 0;
        for (int i = 0; i < aliCloudVideoInfoList.size(); i++) {
            AliCloudVideoInfo aliCloudVideoInfo = aliCloudVideoInfoList.get(i);
            // A slot seen earlier gets no second header, so its videos follow whichever header was
            // added last.
            if (TextUtils.isEmpty(map.get(aliCloudVideoInfo.getTime_slot()))) {
                map.put(aliCloudVideoInfo.getTime_slot(), aliCloudVideoInfo.getTime_slot());
                isAddShot = true;
            }
            if (isAddShot) {
                AliCloudVideoInfo.AliCoudVideoTimeShot aliCoudVideoTimeShot = new AliCloudVideoInfo.AliCoudVideoTimeShot(aliCloudVideoInfo.getTime_slot());
                isAddShot = false;
                // index is the 1-based position of the item within its time slot
                index = 1;
                aliCloudVideoInfo.setLeft(true);
                mShowList.add(aliCoudVideoTimeShot);
                mShowList.add(aliCloudVideoInfo);
                continue;
            }
            index += 1;
            if (index % 4 == 1) {
                aliCloudVideoInfo.setLeft(true);
            } else {
                aliCloudVideoInfo.setLeft(false);
            }
            mShowList.add(aliCloudVideoInfo);
        }
    }


    /**
     * On a URL it dismisses the dialog and starts the player with the device, the URL data, the
     * video-only list and the tapped video's index; an empty URL or a missing device or item only
     * dismisses the dialog.
     */
    ALiCloudVideoPresenterImpl.GetCloudVideoUrlCallBack callBack = new ALiCloudVideoPresenterImpl.GetCloudVideoUrlCallBack() {
        @Override
        public void getCloudVideoUrlSuccess(String url, String cloud_id, int position) {
            NormalDialog.getInstance().dismissWaitingDialog();

            if (!TextUtils.isEmpty(url) && mDeviceInfo !=  null && mAliCloudVideoInfo != null) {
                Intent intent = new Intent(AliCloudVideoListActivity.this, AliCloudVideoPLayerActivity.class);
                CloudVideoInfoData cloudVideoInfoData = new CloudVideoInfoData(url, cloud_id, mAliCloudVideoInfo.getBeginTime(), "cloudlist");
                intent.putExtra("DEVICE_INFO", mDeviceInfo);
                intent.putExtra("CLOUD_VIDEO_INFO", cloudVideoInfoData);
                // Must run before getAliCloudVideoPosition, which searches the list this call
                // rebuilds.
                AliCloudVideoListPlayerWrapper.mCloudList = getCloudVideoList();
                int new_position = getAliCloudVideoPosition(position);
                intent.putExtra("position", new_position);
                intent.putExtra("cloud_play_type", 1);
                startActivity(intent);
            }

        }

        @Override
        public void getCloudVideoUrlFail() {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(getResources().getString(R.string.toast_get_data_failed));
        }
    };

    /**
     * The video most recently tapped; each tap overwrites it before the URL request is sent.
     */
    private AliCloudVideoInfo mAliCloudVideoInfo;

}
