/*
 * Shows one device's alarm messages for a chosen calendar day in a pull-to-refresh list, fetched
 * through AliAlarmPushMessgePresenterImpl into mMsgList. The adapter, the presenter (through
 * updateMsgList) and the thumbnail screens all work on that list. onCreate reads the device from
 * the intent, works out the day in the device's time zone, builds the views, then requests the
 * first page. Each fetch is tagged with a generation number so that replies for a replaced date
 * are ignored. Messages are deleted one at a time by swiping an item, or in batches of at most 50
 * selected event ids in edit mode.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.message;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.biz.msg_list.AliAlarmMessageInfo;
import com.belvirex.biz.msg_list.MessageListAdapter;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.DateUtil;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelNoTitleDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.leftslide.CustomLinearLayout;
import com.belvirex.lib_common_ui.view.leftslide.DPIUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.play.AliCloudVideoPlayerMsgListWrapper;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.MessagePictureAliWrapper;
import com.belvirex.qiaoanzhilian.ui.activity.setting.message.ThumbnailViewActivity;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 阿里云告警消息列表
 */
public class AliMessageListActivity extends BelvirexBaseActivity implements AliAlarmPushMessgePresenterImpl.AliAlarmPushMsgCallBack {

    /**
     * Day string built from mCalendar by DateUtil and passed to CommonUtil.getZeroTimestamp to
     * find the start of the day; it is recomputed whenever the calendar changes.
     */
    private String mDate;
    /**
     * Starts as "now" in the device's time zone and is replaced by the calendar that the date
     * picker returns.
     */
    public Calendar mCalendar;
    /**
     * Read from the "DEVICE_INFO" extra; initData tolerates null, but firstGetDeviceAlarm
     * dereferences it right after, so the activity needs this extra.
     */
    NewDeviceInfo mDeviceInfo;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.iv_message_list_calendar)
    ImageView iv_message_list_calendar;
    @BindView(R.id.tv_show_message_date)
    TextView tvShowMessageDate;
    @BindView(R.id.lv_camera_message_listview)
    RecyclerView mMsgRecycleView;
    @BindView(R.id.rl_internet_error_include_message)
    RelativeLayout mNetworkErrorLayout;
    @BindView(R.id.rl_data_error_include_message)
    RelativeLayout mNoMsgLayout;
    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.cll)
    CustomLinearLayout cll;
    @BindView(R.id.tx_select_all)
    TextView tx_select_all;
    @BindView(R.id.tx_delete)
    TextView tx_delete;
    @BindView(R.id.tx_cancel)
    TextView tx_cancel;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;

    private MessageListAdapter mMsgRecycleAdapter;
    /**
     * Mutated in place and never reassigned. Each change is followed by notifyDataSetChanged, and
     * handleMsgItemClick hands this same object to the thumbnail screens.
     */
    private List<AliAlarmMessageInfo> mMsgList = new ArrayList<>();
    ConfirmOrCancelNoTitleDialog deleteDialog;
    /**
     * Every id selected at the last bulk delete, kept so the success callback can tell whether
     * more than 50 were selected.
     */
    List<String> deleteTotallist;
    /**
     * Replaced by each firstGetDeviceAlarm call; refresh, load-more and delete all use whichever
     * presenter is current at the time.
     */
    AliAlarmPushMessgePresenterImpl pushMessgePresenter;
    /**
     * Passed as the delay to finishRefresh/finishLoadMore, so a spinner stops after this long if
     * no callback ends it sooner.
     */
    public static final int REFRESH_TIME_SECOND = 5000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads mCalendar and mDeviceInfo, so initData must run first; the fetch comes
        // last because its callbacks update the adapter that initView creates.
        initData();
        initView();
        firstGetDeviceAlarm();
    }

    private void firstGetDeviceAlarm() {
        // Example: for mDate of some day, startTime is that day's midnight in the device zone
        // (with its DLS flag), and endTime adds 24*60*60*1000 = 86,400,000 ms, so the query covers
        // exactly one day.
        long startTime = CommonUtil.getZeroTimestamp(mDate, mDeviceInfo.getTimeZone(), mDeviceInfo.isIsDls());
        long endTime = startTime + 24 * 60 * 60 * 1000;
        // A new presenter is built on every call, including each date change, so paging state from
        // the previous day is not carried over.
        // Replies from an earlier presenter are dropped, so only the current date's results show.
        final int generation = ++mFetchGeneration;
        pushMessgePresenter = new AliAlarmPushMessgePresenterImpl(callBackFor(generation));
        pushMessgePresenter.firstGetDeviceAlarmMessage(mDeviceInfo.getUId(), startTime, endTime);
    }

    /**
     * Written by firstGetDeviceAlarm and compared only inside runIfCurrent's UI-thread runnable.
     */
    private int mFetchGeneration;

    /**
     * Wraps this activity so that each of the three presenter callbacks reaches the activity's own
     * handler only while its generation is current. The handlers post to runOnUiThread again
     * themselves.
     */
    private AliAlarmPushMessgePresenterImpl.AliAlarmPushMsgCallBack callBackFor(final int generation) {
        final AliAlarmPushMessgePresenterImpl.AliAlarmPushMsgCallBack target = this;
        return new AliAlarmPushMessgePresenterImpl.AliAlarmPushMsgCallBack() {
            @Override
            public void getAliAlarmPushMsgSuccess(final List<AliAlarmMessageInfo> messageInfoList) {
                runIfCurrent(generation, new Runnable() {
                    @Override
                    public void run() {
                        target.getAliAlarmPushMsgSuccess(messageInfoList);
                    }
                });
            }

            @Override
            public void getAliAlarmPushMsgFail() {
                runIfCurrent(generation, new Runnable() {
                    @Override
                    public void run() {
                        target.getAliAlarmPushMsgFail();
                    }
                });
            }

            @Override
            public void firstGetAliAlarmPushMsgFail() {
                runIfCurrent(generation, new Runnable() {
                    @Override
                    public void run() {
                        target.firstGetAliAlarmPushMsgFail();
                    }
                });
            }
        };
    }

    private void runIfCurrent(final int generation, final Runnable action) {
        // The comparison runs on the UI thread, so it sees the latest generation set by a date
        // change that has already been handled there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (generation == mFetchGeneration) {
                    action.run();
                }
            }
        });
    }

    private void initData() {
        mDeviceInfo = (NewDeviceInfo) this.getIntent().getSerializableExtra("DEVICE_INFO");
        mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(System.currentTimeMillis()));
        // The device's time zone is used when it is given, so the "today" shown and queried is the
        // camera's date rather than the phone's.
        if (mDeviceInfo != null && !TextUtils.isEmpty(mDeviceInfo.getTimeZone())) {
            mCalendar.setTimeZone(TimeZone.getTimeZone(mDeviceInfo.getTimeZone()));
        } else {
            mCalendar.setTimeZone(TimeZone.getDefault());
        }
        mDate = DateUtil.getDateStr(mCalendar, "-", "-", "");
    }

    private void initView() {
        DPIUtil.setDensity(getResources().getDisplayMetrics().density);
        TextView tv_data_retry = (TextView) findViewById(R.id.tv_data_retry);
        tv_data_retry.setText(R.string.no_news_yet);
        titleTv.setText(getString(R.string.message_list));
        // Calendar.MONTH is zero-based, so one is added; for example, March is stored as 2 and
        // shown as 3 after OtherUtil.intToString.
        String dateShowStr = mCalendar.get(Calendar.YEAR) + "-" + OtherUtil.intToString((mCalendar.get(Calendar.MONTH) + 1)) + "-" + OtherUtil.intToString(mCalendar.get(Calendar.DAY_OF_MONTH));
        tvShowMessageDate.setText(dateShowStr);
        mMsgRecycleAdapter = new MessageListAdapter(AliMessageListActivity.this, mDeviceInfo, mMsgRecycleView);
        mMsgRecycleAdapter.setList(mMsgList);

        // Each touch point on the outer layout is forwarded to the adapter's restoreItemView.
        cll.setOnTouchListener(new CustomLinearLayout.OnTouchListener() {
            @Override
            public void doTouch(Point point) {
                if (mMsgRecycleAdapter == null)
                    return;
                mMsgRecycleAdapter.restoreItemView(point);
            }
        });

        LinearLayoutManager cameraLayoutManager = new LinearLayoutManager(this);
        cameraLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMsgRecycleView.setLayoutManager(cameraLayoutManager);
        mMsgRecycleView.setAdapter(mMsgRecycleAdapter);

        // A tap opens the picture viewer, a swipe-delete asks for confirmation for that position,
        // and showItemBitmap does nothing here.
        mMsgRecycleAdapter.setOnItemClickListener(new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                handleMsgItemClick(position);
            }

            @Override
            public void delete(int position) {
                showDeleteDialog(position);
            }

            @Override
            public void showItemBitmap(int position, ImageView img, int width, int height) {

            }
        });
        // Dismissed by the success or failure callback of the first fetch.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), true);
        //下拉刷新和上拉加载监听
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Uses the current presenter; finishRefresh with the delay ends the spinner even
                // if no reply comes, and the success callback ends it earlier.
                pushMessgePresenter.refreshGetDeviceAlarmMessage(mDeviceInfo.getUId());
                mSmartRefreshLayout.finishRefresh(REFRESH_TIME_SECOND);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks the presenter for another page only when it reports more; otherwise a toast
                // is shown and the footer closes at once.
                if (pushMessgePresenter.isHasMoreMessage()) {
                    pushMessgePresenter.loadMoreDeviceAlarmMessage(mDeviceInfo.getUId());
                    mSmartRefreshLayout.finishLoadMore(REFRESH_TIME_SECOND);
                } else {
                    ToastUtil.showShort(R.string.not_more_data);
                    mSmartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void showDeleteDialog(final int position) {
        // Ignores a second swipe-delete while a confirmation is already open, so only one dialog
        // and one request exist at a time.
        if (deleteDialog != null && deleteDialog.isShowing()) return;
        // position must be a valid index into mMsgList at the moment of the swipe.
        final AliAlarmMessageInfo record = mMsgList.get(position);
        deleteDialog = new ConfirmOrCancelNoTitleDialog(this, this.getString(R.string.sure_want_delete_this_message));
        deleteDialog.setOnClickListener(new ConfirmOrCancelNoTitleDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightBtnClick() {
                deleteDialog.dismiss();
                // The item was read from mMsgList when the item was swiped, so a list reloaded
                // since then does not change which message is deleted.
                NormalDialog.getInstance().showWaitingDialog(AliMessageListActivity.this, getString(R.string.vsaas_txt_deleting), true);
                // Single-id overload; a success comes back through deleteSuccess(String, String).
                pushMessgePresenter.deleteAlarmMessage(mDeviceInfo.getUId(), record.getEventId(), deleteMessageCallBack);
            }
        });
        deleteDialog.show();
    }

    /**
     * Shared by single and bulk deletes. Results are not tagged with a generation, so each method
     * looks ids up in whatever list is current and does nothing to rows it cannot find.
     */
    AliAlarmPushMessgePresenterImpl.DeleteMessageCallBack deleteMessageCallBack = new AliAlarmPushMessgePresenterImpl.DeleteMessageCallBack() {
        @Override
        public void deleteSuccess(String metaProjectReqId, String messageId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    // Returns null when the message is no longer listed, for example after a date
                    // change, in which case no row is removed.
                    AliAlarmMessageInfo messageInfo = findMessageByEventId(messageId);
                    if (messageInfo != null) {
                        mMsgList.remove(messageInfo);
                        mMsgRecycleAdapter.restoreItemView();
                        mMsgRecycleAdapter.notifyDataSetChanged();
                    }
                    //deleted, update presenter list
                    pushMessgePresenter.updateMsgList(mMsgList);
                    // Once the list is empty there is nothing left to select, so edit mode is
                    // closed.
                    if (mMsgList.size() <= 0) {
                        cancelEdit();
                    }
                }
            });
        }

        @Override
        public void deleteSuccess(String metaProjectReqId, List<String> messageIdList) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    // Each returned id is matched against mMsgList, and removeAll then drops those
                    // entries.
                    List<AliAlarmMessageInfo> messageInfoList = getDeleteAliAlarmMessageListByEventIdList(messageIdList);
                    if (mMsgList != null) {
                        mMsgList.removeAll(messageInfoList);
                        mMsgRecycleAdapter.restoreItemView();
                        mMsgRecycleAdapter.notifyDataSetChanged();
                    }
                    //deleted, update presenter list
                    pushMessgePresenter.updateMsgList(mMsgList);

                    // Example: with 73 selected, only the first 50 are sent; when all 50 come back
                    // removed, this toast tells the user about the 50-entry limit. If 40 or fewer
                    // were selected, no toast is shown.
                    if (deleteTotallist != null && deleteTotallist.size() > 50 && messageInfoList.size() == 50) {
                        ToastUtil.showShort(R.string.delete_up_to_50_entries);
                    }
                    if (mMsgList != null && mMsgList.size() <= 0) {
                        cancelEdit();
                    }
                }
            });
        }

        @Override
        public void deleteFail(String metaProjectReqId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showShort(R.string.vsaas_txtDeleteVideoFail);
                }
            });
        }
    };

    /**
     * Linear scan that returns the first match; messageId must be non-null because equals is
     * called on it.
     */
    private AliAlarmMessageInfo findMessageByEventId(String messageId) {
        for (int i = 0; i < mMsgList.size(); i++) {
            if (messageId.equals(mMsgList.get(i).getEventId())) {
                return mMsgList.get(i);
            }
        }
        return null;
    }

    private void handleMsgItemClick(int pos) {
        AliAlarmMessageInfo cameraMessageInfo = mMsgList.get(pos);
        // Messages without a picture URL ignore taps.
        if (TextUtils.isEmpty(cameraMessageInfo.getEventPicUrl())) {
            return;
        }
        Intent intent = new Intent(this, ThumbnailViewActivity.class);
        intent.putExtra("AliAlarmMessageInfo", cameraMessageInfo);
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        // Both static fields receive the same list object, so the viewer reads exactly these
        // entries and pos indexes into them.
        AliCloudVideoPlayerMsgListWrapper.mAliMsgList = MessagePictureAliWrapper.mAliMsgList = mMsgList;
        intent.putExtra("position", pos);
        startActivity(intent);
    }

    @OnClick(R.id.top_back_rl)
    void back() {
        finish();
    }

    @OnClick(R.id.iv_message_list_calendar)
    void onCalendarClick() {
        TimeDownUtil.getInstance().selectDateClick(this, new TimeDownUtil.SelectDateCallback() {
            @Override
            public void onDateSuccess(String dateShowStr, String dateStr, Calendar calendar) {
                // The list is cleared before the new fetch so that the previous day's rows are not
                // shown while it runs; firstGetDeviceAlarm then replaces the presenter for the new
                // range.
                mCalendar = calendar;
                NormalDialog.getInstance().showWaitingDialog(AliMessageListActivity.this, getString(R.string.loading_please_wait), true);
                mDate = DateUtil.getDateStr(mCalendar, "-", "-", "");
                tvShowMessageDate.setText(dateShowStr);
                mMsgList.clear();
                mMsgRecycleAdapter.notifyDataSetChanged();
                firstGetDeviceAlarm();
            }
        });
    }

    /**
     * Reached through the generation-checked wrapper. A non-empty result replaces the whole list
     * rather than appending, and an empty one switches to the no-message layout.
     */
    @Override
    public void getAliAlarmPushMsgSuccess(List<AliAlarmMessageInfo> messageInfoList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                // Returns before touching any view or the list when the bound refresh layout is
                // absent.
                if (mSmartRefreshLayout == null) return;
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
                if (messageInfoList.size() <= 0) {
                    showNoMsgLayout();
                } else {
                    showGetMsgSuccessUI();
                    mMsgList.clear();
                    mMsgList.addAll(messageInfoList);
                    mMsgRecycleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void getAliAlarmPushMsgFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNetworkError();
            }
        });
    }

    @Override
    public void firstGetAliAlarmPushMsgFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                showNetworkError();
            }
        });
    }

    /**
     * A toast is always shown. The error layout appears only when nothing is loaded, so a failed
     * refresh keeps the existing rows visible.
     */
    private void showNetworkError() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.request_data_failed_please_try_again);
        if (mMsgList.size() <= 0) {
            //报错
            showNetworkErrorLayout();
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * The error layout, the no-message layout and the list are kept mutually exclusive by this
     * method and the two below.
     */
    private void showNetworkErrorLayout() {
        mNoMsgLayout.setVisibility(View.GONE);
        mNetworkErrorLayout.setVisibility(View.VISIBLE);
        mSmartRefreshLayout.setVisibility(View.GONE);
    }

    private void showNoMsgLayout() {
        mNoMsgLayout.setVisibility(View.VISIBLE);
        mNetworkErrorLayout.setVisibility(View.GONE);
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void showGetMsgSuccessUI() {
        mNoMsgLayout.setVisibility(View.GONE);
        mNetworkErrorLayout.setVisibility(View.GONE);
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tx_cancel)
    void cancel() {
        cancelEdit();
    }

    /**
     * Restores the normal toolbar, clears every item's selection and resets the select-all label,
     * so a later edit session starts with nothing selected.
     */
    private void cancelEdit() {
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

    boolean isSelectAll = false;

    @OnClick(R.id.tx_select_all)
    void selectAll() {
        // Toggles the selection of every loaded item; rows from pages not yet loaded are not
        // affected.
        isSelectAll = !isSelectAll;
        setAllSelect(isSelectAll);
        updateSelectAllUI();
        mMsgRecycleAdapter.notifyDataSetChanged();
    }

    //true為全選
    private void setAllSelect(boolean tp) {
        for (int i = 0; i < mMsgList.size(); i++) {
            mMsgList.get(i).setSelect(tp);
        }
    }

    private void updateSelectAllUI() {
        if (isSelectAll) {
            tx_select_all.setText(getString(R.string.totally_unselected));
        } else {
            tx_select_all.setText(getString(R.string.select_all));
        }
    }

    @OnClick(R.id.iv_edit)
    void edit() {
        // Swaps the toolbar between normal mode (calendar and edit icon) and edit mode (cancel,
        // select-all and delete), and tells the adapter which mode it is in.
        if (mMsgRecycleAdapter.isEdit()) {
            tx_cancel.setVisibility(View.GONE);
            tx_select_all.setVisibility(View.GONE);
            iv_message_list_calendar.setVisibility(View.VISIBLE);
            iv_edit.setVisibility(View.VISIBLE);
            tx_delete.setVisibility(View.GONE);
            mMsgRecycleAdapter.setEdit(false);
        } else {
            tx_cancel.setVisibility(View.VISIBLE);
            tx_select_all.setVisibility(View.VISIBLE);
            iv_message_list_calendar.setVisibility(View.GONE);
            iv_edit.setVisibility(View.GONE);
            tx_delete.setVisibility(View.VISIBLE);
            mMsgRecycleAdapter.setEdit(true);
        }
    }

    /**
     * Collects selected event ids in list order, which decides which 50 getTop50List keeps.
     */
    private List<String> getSelectEventIdList() {
        List<String> selectedList = new ArrayList<>();
        if (mMsgList != null) {
            for (int i = 0; i < mMsgList.size(); i++) {
                AliAlarmMessageInfo item = mMsgList.get(i);
                if (item.isSelect()) {
                    selectedList.add(mMsgList.get(i).getEventId());
                }
            }
        }
        return selectedList;
    }

    /**
     * Nested scan over ids and rows; if two rows share an event id, both are returned, and ids
     * with no row add nothing.
     */
    private List<AliAlarmMessageInfo> getDeleteAliAlarmMessageListByEventIdList(List<String> eventIdList) {
        List<AliAlarmMessageInfo> list = new ArrayList<>();
        if (eventIdList == null || mMsgList == null) {
            return list;
        }
        for (int i = 0; i < eventIdList.size(); i++) {
            for (int j = 0; j < mMsgList.size(); j++) {
                if (eventIdList.get(i).equals(mMsgList.get(j).getEventId())) {
                    AliAlarmMessageInfo messageInfo = mMsgList.get(j);
                    list.add(messageInfo);
                }
            }
        }
        return list;
    }

    @OnClick(R.id.tx_delete)
    void delete() {
        // The full selection is stored before truncation so that deleteSuccess can compare it with
        // the number actually removed.
        deleteTotallist = getSelectEventIdList();
        if (deleteTotallist.size() <= 0) {
            ToastUtil.showShort(R.string.please_select_delete_msg);
            return;
        }
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.vsaas_txt_deleting), true);
        //删除
        pushMessgePresenter.deleteAlarmMessage(mDeviceInfo.getUId(), getTop50List(deleteTotallist), deleteMessageCallBack);
    }

    //Top 50
    private List<String> getTop50List(List<String> deleteTotallist) {
        // Example: with 120 ids, the first 50 are copied into a new list; with 50 or fewer, the
        // same list object is returned unchanged.
        if (deleteTotallist.size() > 50) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < 50; i++) {
                list.add(deleteTotallist.get(i));
            }
            return list;
        }
        return deleteTotallist;
    }
}
