/*
 * Shows a device's alarm messages for one day as a paged, swipe-to-delete list with
 * pull-to-refresh, load-more and a multi-select edit mode. onViewCreated reads the device from the
 * intent, builds the views, sets today's date and fetches page 0. getMessage posts each server
 * reply to mHandler, which dispatches to getMsgListSuccess or showNetworkError on the main thread.
 * Results are stored in mMsgList, the same list object the adapter and the thumbnail screen's
 * static wrappers read. Deletes go through messageDeletePresenter, which reports back through
 * deleteMessageSuccess or deleteMessageFail.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz.msg_list.MessageListAdapter;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.biz_vas.bean.EventVideoIndexInfo;
import com.belvirex.biz_vas.bean.EventVideoRsp;
import com.belvirex.biz_vas.cloud_storage.CloudVideoURLModel;
import com.belvirex.biz_vas.cloud_storage.v2.constant.CSOperation;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.common.util.StringUtil;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelNoTitleDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.leftslide.CustomLinearLayout;
import com.belvirex.lib_common_ui.view.leftslide.DPIUtil;
import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.CommonGuarder;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.CloudVideoURLModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.MessageListWrapper;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.SimpleCloudPlayerActivity;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.MessageData;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.callback.CheckVasOpenDetailCallBack;
import com.raldatro.lib_common_data.constant.LocalUIConstant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BelvirexBaseActivity implements CheckVasOpenDetailCallBack, DeleteMessageView {

    /**
     * Created in onViewCreated after the views exist; getCloudVideoUrl uses it to look up a
     * message's cloud video URL by event id.
     */
    private CloudVideoURLModelImpl mMsgListModelImpl;
    /**
     * Holds every list request's subscription so onDestroy can cancel replies still in flight.
     */
    private final CompositeDisposable mMsgDisposables = new CompositeDisposable();
    /**
     * The one backing list for the screen; the adapter receives this same reference through
     * setList, so it must be changed in place and followed by notifyDataSetChanged rather than
     * replaced.
     */
    private List<MessageData> mMsgList = new ArrayList<>();
    @BindView(R.id.lv_camera_message_listview)
    RecyclerView mMsgRecycleView;
    @BindView(R.id.smartrefreshlayout)
    RefreshLayout mSmartRefreshLayout;
    /**
     * Found with findViewById in initView rather than bound, so it is null until initView runs.
     */
    RelativeLayout mNoMsgLayout;
    RelativeLayout mNetworkErrorLayout;
    private MessageListAdapter mMsgRecycleAdapter;
    @BindView(R.id.iv_message_list_calendar)
    ImageView iv_message_list_calendar;
    /**
     * Handler message codes: getMessage sends SHOW_ERROR for failures and SHOW_SUCCESS with the
     * response in obj and the load-more flag in arg1.
     */
    private final int SHOW_ERROR = 1;
    private final int SHOW_SUCCESS = 2;
    /**
     * Day sent as warn_date; set to today in onViewCreated and replaced by the picker's value in
     * onCalendarClick.
     */
    private String mDate;
    private String mDevUID = "";
    public static final int PAGE_SIZE = 20;
    /**
     * Passed to finishRefresh and finishLoadMore as a delay in milliseconds, so an indicator
     * closes after at most five seconds even without a reply.
     */
    public static final int REFRESH_TIME_SECOND = 5000;
    @BindView(R.id.tv_show_message_date)
    TextView tvShowMessageDate;
    public Calendar mCalendar;
    @BindView(R.id.title_tv)
    TextView titleTv;
    public NewDeviceInfo mDevice = null;
    /**
     * Index of this device in MainPageHelper's device list, found in initCalendar; it stays 0 when
     * no entry matches.
     */
    private int mPosition;

    @OnClick(R.id.iv_message_list_calendar)
    void onCalendarClick() {
        // A new date empties the list and refreshes the adapter before fetching, so the old day's
        // items disappear at once, and the fetch restarts at page 0.
        TimeDownUtil.getInstance().selectDateClick(this, new TimeDownUtil.SelectDateCallback() {
            @Override
            public void onDateSuccess(String displayDate, String date, Calendar calendar) {
                mCalendar = calendar;
                NormalDialog.getInstance().showWaitingDialog(MessageListActivity.this, getString(R.string.loading_please_wait), true);
                mDate = date;
                tvShowMessageDate.setText(displayDate);
                mMsgList.clear();
                if (mMsgRecycleAdapter != null) {
                    mMsgRecycleAdapter.notifyDataSetChanged();
                }
                getLatestMsg(mDevUID, mDate);
            }
        });
    }

    @OnClick(R.id.iv_setting_back)
    void ReturnBack() {
        finish();
    }

    /**
     * Runs on the main thread; arg1 is 1 for a load-more reply and 0 for a first page or refresh.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_SUCCESS:
                    getMsgListSuccess((MsgResponseData) msg.obj, msg.arg1 > 0);
                    break;
                case SHOW_ERROR:
                    showNetworkError();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showNetworkError() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.request_data_failed_please_try_again);
        // The error layout replaces the list only when nothing is loaded, so a failed load-more or
        // refresh keeps the items already shown and just toasts.
        if (mMsgList.size() <= 0) {
            showNetworkErrorLayout();
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Only error codes "0" and "E_000_003" reach here. For "0" a fresh load first clears the list
     * and a load-more appends. "E_000_003" sends the user to login. In either case an empty list
     * ends on the no-message layout.
     */
    private void getMsgListSuccess(MsgResponseData obj, boolean isLoadMore) {
        NormalDialog.getInstance().dismissWaitingDialog();
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        if ("0".equals(obj.getError_code())) {
            if (!isLoadMore) {
                mMsgList.clear();
            }
            freshRecycleViewNew(obj);
        } else if ("E_000_003".equalsIgnoreCase(obj.getError_code())) {
            tokenErrorToLogin();
        }

        if (mMsgList.size() <= 0) {
            showNoMsgLayout();
        }
    }

    private void showNetworkErrorLayout() {
        mNoMsgLayout.setVisibility(View.GONE);
        mNetworkErrorLayout.setVisibility(View.VISIBLE);
        // The refresh layout is cast to the concrete class to hide it; any exception from that
        // step is ignored.
        try {
            ((SmartRefreshLayout) mSmartRefreshLayout).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    private void showNoMsgLayout() {
        mNoMsgLayout.setVisibility(View.VISIBLE);
        mNetworkErrorLayout.setVisibility(View.GONE);
        if (mSmartRefreshLayout != null) {
            ((SmartRefreshLayout) mSmartRefreshLayout).setVisibility(View.GONE);
        }
    }

    private void showMsgListLayout() {
        mNoMsgLayout.setVisibility(View.GONE);
        mNetworkErrorLayout.setVisibility(View.GONE);
        if (mSmartRefreshLayout != null) {
            ((SmartRefreshLayout) mSmartRefreshLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty page leaves the list unchanged. It shows the no-message layout only if nothing was
     * loaded before, so an empty load-more page just ends paging quietly.
     */
    private void freshRecycleViewNew(MsgResponseData result) {
        List<DeviceWarnMsg> mDeviceWarnList = result.getBody_info().getWarn_msg_list();

        if (mDeviceWarnList == null || mDeviceWarnList.size() <= 0) {
            if (mMsgList.size() <= 0) {
                showNoMsgLayout();
            }
            return;
        }
        setMoveListData(result);
        if (mMsgRecycleAdapter != null) {
            mMsgRecycleAdapter.notifyDataSetChanged();
        }
        showMsgListLayout();
    }

    /**
     * Each server warning becomes a MessageData appended to mMsgList. Its page_from is kept as
     * msg_index, which loadMoreMsg later reads from the last item as the next offset.
     */
    private void setMoveListData(MsgResponseData result) {
        List<DeviceWarnMsg> mDeviceWarnList = result.getBody_info().getWarn_msg_list();
        for (int i = 0; i < mDeviceWarnList.size(); i++) {
            MessageData item = new MessageData();
            item.setEid(mDeviceWarnList.get(i).getEid());
            // The event time is stored in the camera-name field, which is the text the adapter
            // shows for it.
            item.setCameraName(mDeviceWarnList.get(i).getEvent_time());
            item.setImageUrl(mDeviceWarnList.get(i).getEvent_file_url());
            item.setEvent_id(mDeviceWarnList.get(i).getEvent_id());
            item.setEvent_date(mDeviceWarnList.get(i).getEvent_date());
            item.setMsg_index(mDeviceWarnList.get(i).getPage_from());
            item.setBucket_name(mDeviceWarnList.get(i).getBucket_name());
            item.setEnd_point(mDeviceWarnList.get(i).getEnd_point());
            item.setFlag(mDeviceWarnList.get(i).getFlag());
            // Event types 0, 3, 5 and 102 get their own label; any other value gets the generic
            // warm_type_none label.
            switch (mDeviceWarnList.get(i).getEvent_type()) {
                case 0:
                    item.setMessageAction(getResources().getString(R.string.warm_type_1));
                    break;
                case 3:
                    item.setMessageAction(getResources().getString(R.string.warm_type_3));
                    break;
                case 5:
                    item.setMessageAction(getResources().getString(R.string.warm_type_5));
                    break;
                case 102:
                    item.setMessageAction(getResources().getString(R.string.warm_type_102));
                    break;
                default:
                    item.setMessageAction(getResources().getString(R.string.warm_type_none));
                    break;
            }
            mMsgList.add(item);
        }
    }

    private MessageDeletePresenter messageDeletePresenter;

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initCalendar();
        initView();
        mMsgListModelImpl = new CloudVideoURLModelImpl();
        mDate = StringUtil.getDateString(new Date(System.currentTimeMillis()));
        getLatestMsg(mDevUID, mDate);
    }

    /**
     * 初始化日历信息
     */
    private void initCalendar() {
        // Assigned here as well as by binding because initView, which runs next, registers
        // listeners on it.
        mSmartRefreshLayout = findViewById(R.id.smartrefreshlayout);

        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
            mCalendar.setTime(new Date(System.currentTimeMillis()));
        }

        // The device UID from the intent keys every request; the loop records where that device
        // sits in the shared device list, matching case-insensitively.
        mDevUID = getIntent().getStringExtra("dev_uid");
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            NewDeviceInfo deviceInfo = MainPageHelper.getDeviceListData().get(i);
            if (mDevUID.equalsIgnoreCase(deviceInfo.getUId())) {
                mPosition = i;
                break;
            }
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The presenter reports back through this activity's DeleteMessageView methods.
        messageDeletePresenter = new MessageDeleteImpl((DeleteMessageView) this);
        DPIUtil.setDensity(getResources().getDisplayMetrics().density);
        mNoMsgLayout = findViewById(R.id.rl_data_error_include_message);
        mNetworkErrorLayout = findViewById(R.id.rl_internet_error_include_message);
        TextView mNoMessageView = findViewById(R.id.tv_data_retry);
        mNoMessageView.setText(R.string.no_news_yet);
        titleTv.setText(getString(R.string.message_list));
        // Calendar.MONTH is zero-based, hence the +1; a March date gives 2, shown as month 3.
        String initDate = mCalendar.get(Calendar.YEAR) + "-" + OtherUtil.intToString(mCalendar.get(Calendar.MONTH) + 1) + "-" + OtherUtil.intToString(mCalendar.get(Calendar.DAY_OF_MONTH));

        tvShowMessageDate.setText(initDate);
        mMsgRecycleAdapter = new MessageListAdapter(this, mDevice, mMsgRecycleView);
        mMsgRecycleAdapter.setList(mMsgList);
        mMsgRecycleAdapter.setOnItemClickListener(new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                handleMsgItemClick(position);
            }

            @Override
            public void showItemBitmap(int position, ImageView iv, int imageWidth, int imageHeight) {

            }

            @Override
            public void delete(int position) {
                showDeleteDialog(position);
            }
        });
        // A touch anywhere in the container passes its point to the adapter so it can close a
        // swiped-open row.
        cll.setOnTouchListener(new CustomLinearLayout.OnTouchListener() {
            @Override
            public void doTouch(Point xy) {
                if (mMsgRecycleAdapter != null) {
                    mMsgRecycleAdapter.restoreItemView(xy);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(MessageListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMsgRecycleView.setLayoutManager(layoutManager);
        mMsgRecycleView.setAdapter(mMsgRecycleAdapter);
        // Stays up until the first reply reaches getMsgListSuccess or showNetworkError, which
        // dismiss it.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A pull reloads page 0 of the current date. The success and error paths close the
                // header sooner; the delayed close below is a cap of five seconds.
                getLatestMsg(mDevUID, mDate);
                mSmartRefreshLayout.finishRefresh(REFRESH_TIME_SECOND);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // getMsgListSuccess and showNetworkError only call finishRefresh, so the load-more
                // footer is closed solely by this delayed call.
                loadMoreMsg();
                mSmartRefreshLayout.finishLoadMore(REFRESH_TIME_SECOND);
            }
        });
    }

    ConfirmOrCancelNoTitleDialog deleteDialog;

    /**
     * A second swipe-delete is ignored while a confirm dialog is showing. Confirming sends a
     * one-item list to the presenter, keyed by the device info's UID.
     */
    private void showDeleteDialog(int position) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        final MessageData mMessageData = mMsgList.get(position);
        deleteDialog = new ConfirmOrCancelNoTitleDialog(this, getString(R.string.sure_want_delete_this_message));
        deleteDialog.setOnClickListener(new ConfirmOrCancelNoTitleDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightBtnClick() {
                deleteDialog.dismiss();
                NormalDialog.getInstance().showWaitingDialog(MessageListActivity.this, getString(R.string.vsaas_txt_deleting), true);
                // The item was read from mMsgList when the dialog was built.
                List<MessageData> list = new ArrayList<>();
                list.add(mMessageData);
                messageDeletePresenter.deleteMessageList(mDevice.getUId(), list);
            }
        });
        deleteDialog.show();
    }

    /**
     * Messages without an image open nothing. They toast an upload failure only when their flag is
     * "-1". Others open the thumbnail viewer at this position.
     */
    private void handleMsgItemClick(int position) {
        MessageData item = mMsgList.get(position);
        if (TextUtils.isEmpty(item.getImageUrl())) {
            if ("-1".equalsIgnoreCase(mMsgList.get(position).getFlag())) {
                ToastUtil.showLong(getResources().getString(R.string.vas_upload_failed));
            }
            return;
        }
        Intent intent = new Intent(this, ThumbnailViewActivity.class);
        intent.putExtra("MessageData", item);
        intent.putExtra("DEVICE_INFO", mDevice);
        // Both wrappers get the same list reference, not a copy, so the viewer indexes the same
        // items by the position passed in the intent.
        MessagePictureBelvirexWrapper.mMsgList = mMsgList;
        MessageListWrapper.mMsgList = mMsgList;
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * 跳转到简易云播放器
     */
    private void toSimpleCloudPlayerActivity(EventVideoRsp body, String mDevUid) {
        // Without index info the method returns silently; otherwise the play URL opens the simple
        // cloud player in play type 3.
        EventVideoIndexInfo indexInfo = body.getIndex_info();
        if (indexInfo == null) {
            return;
        }

        Intent stIntent = new Intent(this, SimpleCloudPlayerActivity.class);
        stIntent.putExtra("cloud_play_type", 3);
        stIntent.putExtra("url", "" + indexInfo.getPlay_url());
        stIntent.putExtra("activity", "CloudVideoList");
        stIntent.putExtra("DEVICE_INFO", mDevice);
        startActivity(stIntent);
    }

    private void getCloudVideoUrl(int position) {
        MessageData mVideoListInfo = mMsgList.get(position);
        // Items missing an event id or image URL are skipped. Both callbacks hop to the UI thread
        // because they may arrive on another thread.
        if (TextUtils.isEmpty(mVideoListInfo.getEvent_id()) || TextUtils.isEmpty(mVideoListInfo.getImageUrl())) {
            return;
        }
        mMsgListModelImpl.getVideoURLByEventId(mVideoListInfo, mDevUID, new CloudVideoURLModel.URLCallback() {
            @Override
            public void onGetURLSuccess(final EventVideoRsp eventVideoRsp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toSimpleCloudPlayerActivity(eventVideoRsp, mDevUID);
                    }
                });
            }

            @Override
            public void onGetURLFailed() {

            }

            @Override
            public void onGetURLFailedResult(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "E_008_031" triggers the value-added service detail check for the device
                        // at mPosition; this activity is the callback.
                        if ("E_008_031".equalsIgnoreCase(result)) {
                            VasProvisionModelImpl.getInstance().vasOpenDetail(MessageListActivity.this, MainPageHelper.getDeviceListData().get(mPosition), false, MessageListActivity.this, false);
                        }
                        LogUtil.i(" onGetURLFailedResult = " + result);
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }
                });
            }
        });
    }

    /**
     * A device that has never opened cloud storage gets the "open" label and status "0"; otherwise
     * it gets the renew label and status "1". Both go into the bundle used to open the purchase
     * page.
     */
    private void guardBuyCloud() {
        NewDeviceInfo deviceInfo = MainPageHelper.getNewDeviceBeanById(mDevUID);
        String isCSPBuyStatus = "1";
        String cStorageSetRenew = getResources().getString(R.string.cloud_storage_set_renew);
        boolean firstBuy = CSOperation.firstOpened(deviceInfo.getCsBuyGuide());
        if (firstBuy) {
            cStorageSetRenew = getResources().getString(R.string.cloud_to_opened);
            isCSPBuyStatus = "0";
        }
        Bundle mBundle = VasProvisionModelImpl.getBundle(deviceInfo, cStorageSetRenew, isCSPBuyStatus, LocalUIConstant.HOME_NAME, deviceInfo.getVasType());
        BuyCloudModelImpl.getInstance().checkValueAddPage(mBundle, BelvirexApplication.getAppContext(), null);
    }

    private void toCameraPlayerActivity(EventVideoRsp eventVideoRsp) {

        EventVideoIndexInfo indexInfo = eventVideoRsp.getIndex_info();
        // Without index info there is nothing to play, so the user gets an error toast instead.
        if (indexInfo == null) {
            ToastUtil.showToast(getString(R.string.get_data_error));
            return;
        }
        Intent CameraPlayerIntent = new Intent(this, CameraPlayerActivity.class);
        CameraPlayerIntent.putExtra("url", indexInfo.getPlay_url() + "");
        CameraPlayerIntent.putExtra("activity", "CloudVideoList");
        CameraPlayerIntent.putExtra("dev_uid", mDevUID);
        startActivity(CameraPlayerIntent);
    }

    /**
     * Load-more continues from the last loaded item's msg_index. For example, a last item with
     * "40" requests from 40 with size 20. An empty list or empty index sends no request.
     * Integer.parseInt throws on a non-numeric index.
     */
    private void loadMoreMsg() {
        if (mMsgList == null || mMsgList.size() == 0) {
            return;
        }
        String msgIndex = mMsgList.get(mMsgList.size() - 1).getMsg_index();
        if (!TextUtils.isEmpty(msgIndex)) {
            int pageFrom = Integer.parseInt(msgIndex);
            getMessage(mDevUID, mDate, pageFrom, true, PAGE_SIZE);
        }
    }

    /**
     * 获取当前日期跟时间最新的消息
     */
    private void getLatestMsg(String mDevUid, String mDate) {
        int pageFrom = 0;
        getMessage(mDevUid, mDate, pageFrom, false, PAGE_SIZE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops new replies, then pending handler messages are dropped so none
        // touches views after the activity is destroyed.
        mMsgDisposables.clear();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds the V2 request body: the device header, warn_date, an empty warn_type, and a page map
     * with mode 1, index 1, the given offset and size. The call runs on the IO scheduler and
     * replies on the main thread.
     */
    private void getMessage(String mDevUid, String mDate, int pageFrom, final boolean isLoadMore, int pageSize) {
        final Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("mode", 1);
        pageMap.put("from", pageFrom);
        pageMap.put("size", pageSize);
        pageMap.put("index", 1);
        Map<String, Object> header = HeaderHelper.getV2Header(mDevUid);
        Map<String, Object> mapV2 = new HashMap<>();
        mapV2.put("header", header);
        mapV2.put("warn_date", mDate);
        mapV2.put("warn_type", "");
        mapV2.put("page", pageMap);
        RetrofitWrapper.getV2Instance()
                .addMap(mapV2)
                .create(CloudApiV2.class)
                .getListWarnMsg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<MsgResponseData>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDestroy's clear() cancels this request.
                        mMsgDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull MsgResponseData msgResponseData) {
                        // Anything other than error code "0" or "E_000_003", including a null
                        // response or empty code, goes to SHOW_ERROR, so getMsgListSuccess is only
                        // reached with those two codes.
                        if (msgResponseData == null || TextUtils.isEmpty(msgResponseData.getError_code())) {
                            mHandler.sendEmptyMessage(SHOW_ERROR);
                        } else if ("0".equals(msgResponseData.getError_code())
                                || "E_000_003".equalsIgnoreCase(msgResponseData.getError_code())) {
                            Message message = mHandler.obtainMessage();
                            message.obj = msgResponseData;
                            message.what = SHOW_SUCCESS;
                            if (isLoadMore) {
                                message.arg1 = 1;
                            } else {
                                message.arg1 = 0;
                            }
                            mHandler.sendMessage(message);
                        } else {
                            mHandler.sendEmptyMessage(SHOW_ERROR);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures take the same path as a bad error code: the
                        // SHOW_ERROR message.
                        mHandler.sendEmptyMessage(SHOW_ERROR);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Collects every message whose eid equals an eid in eidList, then removes them in one step. An
     * exception partway through, for example a null eid, is printed and leaves the list unchanged.
     * It does not notify the adapter.
     */
    private void removeMessage(List<EventDelInfo> eidList) {
        List<MessageData> mDeleteMsg = new ArrayList<>();
        try {
            if (mMsgList == null || eidList == null) {
                return;
            }
            for (int j = 0; j < mMsgList.size(); j++) {
                MessageData mMsg = mMsgList.get(j);
                for (int t = 0; t < eidList.size(); t++) {
                    EventDelInfo mEid = eidList.get(t);
                    if (mMsg.getEid().equals(mEid.getEid())) {
                        mDeleteMsg.add(mMsg);
                    }
                }
            }
            mMsgList.removeAll(mDeleteMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void guideFirmwareUpgrade(NewDeviceInfo mDevice) {
        CommonGuarder.guardFirmwareUpgrade(this, mDevice);
    }

    /**
     * True while every item is selected; it flips on each select-all tap and picks the button
     * label.
     */
    boolean isSelectAll = false;

    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.tx_cancel)
    TextView tx_cancel;
    @BindView(R.id.tx_select_all)
    TextView tx_select_all;
    @BindView(R.id.tx_delete)
    TextView tx_delete;
    @BindView(R.id.cll)
    CustomLinearLayout cll;

    @OnClick(R.id.tx_cancel)
    void cancel() {
        cancleEdit();
    }

    /**
     * 侧滑刪除模式下取消刪除狀態。
     */
    private void cancleEdit() {
        tx_cancel.setVisibility(View.GONE);
        tx_select_all.setVisibility(View.GONE);
        iv_message_list_calendar.setVisibility(View.VISIBLE);
        iv_edit.setVisibility(View.VISIBLE);
        tx_delete.setVisibility(View.GONE);
        mMsgRecycleAdapter.setEdit(false);
        isSelectAll = false;
        setAllSelect(isSelectAll);
        updateSelectAllUI();
        mMsgRecycleAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tx_select_all)
    void selectAll() {
        // Toggles between selecting and clearing every loaded item; items loaded afterwards by
        // load-more are not selected.
        isSelectAll = !isSelectAll;
        setAllSelect(isSelectAll);
        updateSelectAllUI();
        mMsgRecycleAdapter.notifyDataSetChanged();
    }

    private void setAllSelect(boolean isSelectAll) {
        for (int i = 0; i < mMsgList.size(); i++) {
            mMsgList.get(i).setSelect(isSelectAll);
        }
    }

    private void updateSelectAllUI() {
        // The label names the next action: "unselect all" once all are selected, otherwise "select
        // all".
        if (isSelectAll) {
            tx_select_all.setText(getString(R.string.totally_unselected));
        } else {
            tx_select_all.setText(getString(R.string.select_all));
        }
    }

    @OnClick(R.id.iv_edit)
    void edit() {
        // Leaving edit mode through this branch only swaps the toolbar back; unlike cancleEdit it
        // keeps the items' selection flags.
        if (mMsgRecycleAdapter.isEdit()) {//当前是编辑状态
            tx_cancel.setVisibility(View.GONE);
            tx_select_all.setVisibility(View.GONE);
            iv_message_list_calendar.setVisibility(View.VISIBLE);
            iv_edit.setVisibility(View.VISIBLE);
            tx_delete.setVisibility(View.GONE);
            mMsgRecycleAdapter.setEdit(false);
        } else {//当前不是编辑状态，转到编辑状态
            tx_cancel.setVisibility(View.VISIBLE);
            tx_select_all.setVisibility(View.VISIBLE);
            iv_message_list_calendar.setVisibility(View.GONE);
            iv_edit.setVisibility(View.GONE);
            tx_delete.setVisibility(View.VISIBLE);
            mMsgRecycleAdapter.setEdit(true);
        }
    }

    /**
     * Returns the selected items themselves, not copies, so deleteMessageSuccess can remove them
     * from mMsgList by object.
     */
    private List<MessageData> getSelectMsgList() {
        List<MessageData> list = new ArrayList<>();
        if (mMsgList != null) {
            for (int i = 0; i < mMsgList.size(); i++) {
                if (mMsgList.get(i).isSelect()) {
                    list.add(mMsgList.get(i));
                }
            }
        }
        return list;
    }

    @OnClick(R.id.tx_delete)
    void delete() {
        // With nothing selected the user is told to choose messages and no request is sent.
        List<MessageData> mDelEidList = getSelectMsgList();
        if (mDelEidList.size() <= 0) {
            ToastUtil.showShort(R.string.please_select_delete_msg);
            return;
        }
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.deleting), true);
        messageDeletePresenter.deleteMessageList(mDevice.getUId(), mDelEidList);
    }

    @Override
    public void deleteMessageSuccess(List<MessageData> mDelEidList) {
        NormalDialog.getInstance().dismissWaitingDialog();
        if (mMsgList != null && mDelEidList != null) {
            mMsgList.removeAll(mDelEidList);
            if (mMsgRecycleAdapter != null) {
                mMsgRecycleAdapter.restoreItemView();
                mMsgRecycleAdapter.notifyDataSetChanged();
            }
            if (mMsgList.size() <= 0) {
                cancleEdit();
            }

        }
    }

    @Override
    public void deleteMessageFail(String msg) {
        NormalDialog.getInstance().dismissWaitingDialog();
        // "E_000_003" sends the user to log in; every other failure shows the no-delete-privileges
        // toast.
        if ("E_000_003".equalsIgnoreCase(msg)) {
            tokenErrorToLogin();
        } else {
            ToastUtil.showShort(R.string.subaccount_no_delete_privileges);
        }
    }
}
