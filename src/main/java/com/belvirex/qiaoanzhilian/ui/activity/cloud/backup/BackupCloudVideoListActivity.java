/*
 * Shows a device's permanently backed-up cloud videos in a four-column grid and lets the user page
 * through them, delete a selection, or open one in a player. The list starts from one passed in
 * the intent and lives in total_list, which is handed to the adapter, the list presenter and, on
 * playback, CloudBackupListWrapper. Page loads append to total_list and deletions remove from it.
 * Presenter callbacks dismiss the waiting dialog and the refresh or load animation, then redraw
 * and update the empty view. Tapping an item first fetches a play URL, and the player starts only
 * on success.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud.backup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.belvirex.biz_vas.adapter.BackupCloudVideoListAdapter;
import com.belvirex.biz_vas.bean.EventVideoIndexInfo;
import com.belvirex.biz_vas.bean.EventVideoRsp;
import com.belvirex.biz_vas.callback.DeleteCloudVideoStorageView;
import com.belvirex.biz_vas.callback.GetBackupCloudVideoListView;
import com.belvirex.biz_vas.cloud_storage.CloudVideoURLModel;
import com.belvirex.biz_vas.cloud_storage.DeleteCloudVideoStoragePresenter;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.CommonGuarder;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.CloudVideoURLModelImpl;
import com.belvirex.qiaoanzhilian.ali.presenter.cloud.DeleteCloudVideoStoragePresenterImpl;
import com.belvirex.qiaoanzhilian.ali.presenter.cloud.GetBackupCsVideoListPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudBackupListWrapper;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.SimpleCloudPlayerActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.DeleteCloudVideoStorageResponse;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;
import com.raldatro.lib_common_data.callback.CheckVasOpenDetailCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 永久备份
 */
public class BackupCloudVideoListActivity extends BelvirexBaseActivity implements GetBackupCloudVideoListView, DeleteCloudVideoStorageView, CheckVasOpenDetailCallBack {


    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.rv_backup_list)
    RecyclerView rv_backup_list;

    BackupCloudVideoListAdapter adapter;
    /*顶部编辑按钮*/
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.tx_cancel)
    TextView tx_cancel;
    /*顶部编辑删除按钮*/
    @BindView(R.id.tx_delete)
    TextView tx_delete;
    /**
     * Not annotated for binding; initView assigns it with findViewById, so the callbacks that
     * touch it assume initView has already run.
     */
    SmartRefreshLayout mRefreshLayout;


    @BindView(R.id.rl_empty)
    RelativeLayout rl_empty;


    DeleteCloudVideoStoragePresenter deleteCloudVideoPresenter;

    @BindView(R.id.tv_data_retry)
    TextView tx_empty;//空数据提示文本

    private NewDeviceInfo deviceBean;


    private GetBackupCsVideoListPresenterImpl presenter;

    private CloudVideoURLModelImpl cloudVideoURLModel;
    /**
     * Holds every item shown. initData replaces this initial list with the intent's list, or with
     * a fresh list if that extra is missing, so it is not null after onCreate.
     */
    List<GetBackupVideoListResponse.EventImageInfo> total_list = new ArrayList<>();//总列表


    @Override
    protected int getLayoutId() {
        return R.layout.activity_backup_cloud_video_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, which hands total_list and deviceBean on to the
        // presenter and the adapter.
        initData();
        initView();
    }

    private void initData() {
        deviceBean = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        total_list = (List<GetBackupVideoListResponse.EventImageInfo>) getIntent().getSerializableExtra("BackupVideoList");
        if (total_list == null) {
            total_list = new ArrayList<>();
        }
    }


    private void initView() {
        presenter = new GetBackupCsVideoListPresenterImpl(this);
        presenter.setLast_list(total_list);
        cloudVideoURLModel = new CloudVideoURLModelImpl();
        deleteCloudVideoPresenter = new DeleteCloudVideoStoragePresenterImpl(this);
        title_tv.setText(R.string.permanent_backup);
        tx_empty.setText(R.string.no_favorite_cloud_storage_video);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_backup_list.setLayoutManager(layoutManager);
        adapter = new BackupCloudVideoListAdapter(this, total_list);
        rv_backup_list.setAdapter(adapter);


        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page size is 50, so a last page shorter than 50 means the server has nothing
                // more and no request is made. Example: a last page of 37 items only shows the
                // no-more-data toast.
                if (presenter.getLast_list().size() < 50) {//上啦加载时，如果返回的数据条目少于50，则说明已经没数据了。
                    ToastUtil.showShort(getResources().getString(R.string.not_more_data));
                    refreshLayout.finishLoadMore();
                } else {
                    // The 4000 ms delay closes the load animation even if no callback arrives; a
                    // success or failure callback closes it sooner. The next page number comes
                    // from the presenter's static flag_page_index.
                    refreshLayout.finishLoadMore(4000);
                    presenter.getBackupCsVideoList(deviceBean, 50, GetBackupCsVideoListPresenterImpl.flag_page_index + 1);//加载下一页数据
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh fetches page 1 only when nothing is shown; with items present it
                // just ends the animation. Because getBackupListSuccess appends, page 1 is not
                // added again on top of existing items.
                if (total_list.size() <= 0) {
                    presenter.getBackupCsVideoList(deviceBean, 50, 1);//下拉刷新，重新获取第一页数据。
                    refreshLayout.finishRefresh(4000);
                } else {
                    refreshLayout.finishRefresh();
                }

            }
        });
        adapter.setOnItemClick(new BackupCloudVideoListAdapter.onItemClick() {
            @Override
            public void onItemCLick(int position, GetBackupVideoListResponse.EventImageInfo eventImageInfo) {
                // Playback needs a URL from the server first. The position goes along so the
                // player can find this item in the shared list.
                getCloudVideoUrl(eventImageInfo, position);//获取播放链接
            }
        });

        updateEmptyListUi();
    }

    @OnClick({R.id.tx_cancel,
            R.id.tx_delete,
            R.id.iv_edit,
            R.id.return_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                // Edit mode is refused on an empty list. Otherwise the adapter shows selection
                // state, and the header swaps the edit icon for Cancel and Delete.
                if (total_list.size() <= 0) {
                    ToastUtil.showShort(R.string.no_favorite_cloud_storage_video);
                    return;
                }
                adapter.setEdit(true);
                iv_edit.setVisibility(View.GONE);
                tx_delete.setVisibility(View.VISIBLE);
                tx_cancel.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.return_back:
                finish();
                break;
            case R.id.tx_cancel:
                adapter.setEdit(false);
                iv_edit.setVisibility(View.VISIBLE);
                tx_delete.setVisibility(View.GONE);
                tx_cancel.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tx_delete:
                // Selected items are gathered from total_list by their isSelect flag. The request
                // sends them with the device UId, and the waiting dialog stays up until a delete
                // callback dismisses it.
                List<GetBackupVideoListResponse.EventImageInfo> selectlist = new ArrayList<>();
                for (int i = 0; i < total_list.size(); i++) {
                    if (total_list.get(i).isSelect()) {
                        selectlist.add(total_list.get(i));
                    }
                }
                if (selectlist.size() <= 0) {
                    ToastUtil.showShort(R.string.please_select_cloud_storage_video);
                } else {
                    NormalDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.deleting), true);
                    deleteCloudVideoPresenter.deleteBackupCloudVideoStorage(selectlist, deviceBean.getUId());
                }
                break;
        }
    }

    @Override
    public void getBAckupListSizeSuccess(GetBackupVideoListResponse.CsBackupSumInfo csBackupSumInfo) {
    }

    @Override
    public void getBackupListSuccess(List<GetBackupVideoListResponse.EventImageInfo> list, NewDeviceInfo item) {
        // Appends rather than replaces, so each page's items follow the earlier ones; the adapter
        // is given the same list again before the redraw.
        NormalDialog.getInstance().dismissWaitingDialog();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        total_list.addAll(list);
        adapter.setmList(total_list);
        adapter.notifyDataSetChanged();
        updateEmptyListUi();
    }

    @Override
    public void getBackupListFail() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(getString(R.string.data_get_fail));
        mRefreshLayout.finishLoadMore();//结束加载刷新
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void getBackupListError(String errorCode) {
        NormalDialog.getInstance().dismissWaitingDialog();
        mRefreshLayout.finishLoadMore();//结束加载刷新
        mRefreshLayout.finishRefresh();
        // Codes E_008_034, E_008_031 and E_008_032 close the screen after a toast, and E_000_003
        // goes to login. Any other code is shown appended to the failure text.
        if ("E_008_034".equals(errorCode)) {
            ToastUtil.showShort(getString(R.string.E_008_034));
            finish();
        } else if ("E_008_031".equals(errorCode)) {//未开通（过期）
            ToastUtil.showShort(getString(R.string.cloud_storage_expired_renew_try_again));
            finish();
        } else if ("E_008_032".equals(errorCode)) {
            ToastUtil.showShort(getString(R.string.E_008_032));
            finish();
        } else if ("E_000_003".equals(errorCode)) {//Token过期
            tokenErrorToLogin();
        } else {
            ToastUtil.showShort(getString(R.string.data_get_fail) + errorCode);
        }
    }

    private void updateEmptyListUi() {
        // Does nothing when rl_empty is not bound. On an empty list the header is reset to the
        // edit icon alone, so Cancel and Delete disappear once the last item is deleted.
        if (rl_empty != null) {
            if (total_list == null || total_list.size() <= 0) {
                rl_empty.setVisibility(View.VISIBLE);
                iv_edit.setVisibility(View.VISIBLE);
                tx_delete.setVisibility(View.GONE);
                tx_cancel.setVisibility(View.GONE);

            } else {
                rl_empty.setVisibility(View.GONE);
            }
        }
    }

    private void toSimpleCloudPlayerActivity(EventVideoRsp eventVideoRsp, GetBackupVideoListResponse.EventImageInfo eventImageInfo, int position) {
        EventVideoIndexInfo index_info = eventVideoRsp.getIndex_info();
        // Without index info there is no URL, so the tap does nothing visible.
        if (index_info == null) {
            return;
        }
        Intent intent = new Intent(this, SimpleCloudPlayerActivity.class);
        intent.putExtra("cloud_play_type", 2);
        // Concatenating with an empty string makes this extra a String even when the URL is null;
        // in that case it holds the text "null".
        intent.putExtra("url", "" + index_info.getPlay_url());
        intent.putExtra("activity", "CloudVideoList");
        intent.putExtra("dev_version", deviceBean.getDeviceVersion());
        intent.putExtra("DEVICE_INFO", deviceBean);
        intent.putExtra("support_backup", "N");
        // The list is passed through a static field rather than the intent, so the player gets
        // this same list object and sees any later changes made here.
        CloudBackupListWrapper.mCloudBackupList = total_list;
        intent.putExtra("position", position);
        // Items of type 001 also carry isTimeAlum and the item itself.
        if ("001".equals(eventImageInfo.getImageType()))//001缩时
        {
            intent.putExtra("isTimeAlum", true);
            intent.putExtra("EventImageInfoBackUp", eventImageInfo);
        }
        startActivity(intent);
    }

    @Override
    public void deleteCloudVideoStorageSuccess(List<DeleteCloudVideoStorageResponse.EventResult> list) {
        NormalDialog.getInstance().dismissWaitingDialog();
        List<GetBackupVideoListResponse.EventImageInfo> newlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Removes only items whose event id got a result of "success" or the text "null"; the
            // others stay listed. Example: if A and B are selected and the results are A=success
            // and B=fail, B stays on screen, still marked selected. Every item that shares a
            // matching event id is removed.
            if ("success".equals(list.get(i).getResult()) || "null".equals(list.get(i).getResult())) {
                for (int j = 0; j < total_list.size(); j++) {
                    if (list.get(i).getEvent_id().equals(total_list.get(j).getEvent_id())) {
                        newlist.add(total_list.get(j));
                    }
                }
            }
        }
        // Matches are gathered first and removed afterwards, so total_list is not changed while
        // the inner loop walks it.
        total_list.removeAll(newlist);
        adapter.setmList(total_list);
        adapter.notifyDataSetChanged();
        updateEmptyListUi();
    }

    @Override
    public void deleteCloudVideoStorageFail() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.vsaas_txtDeleteVideoFail);
    }

    @Override
    public void deleteCloudVideoStorageError(String errorCode) {
        NormalDialog.getInstance().dismissWaitingDialog();
        // A token error (E_000_003) goes to login; any other code is appended to the failure
        // toast.
        if ("E_000_003".equals(errorCode)) {
            tokenErrorToLogin();
        } else
            ToastUtil.showShort(getString(R.string.vsaas_txtDeleteVideoFail) + errorCode);
    }

    private void getCloudVideoUrl(GetBackupVideoListResponse.EventImageInfo eventImageInfo, int position) {
        // On success the player is opened straight from the callback. Both failure paths go
        // through onGetDataFailedShow, which posts its work to the UI thread.
        cloudVideoURLModel.getVideoURLByEventId(eventImageInfo, deviceBean.getUId(), new CloudVideoURLModel.URLCallback() {
            @Override
            public void onGetURLSuccess(EventVideoRsp eventVideoRsp) {
                toSimpleCloudPlayerActivity(eventVideoRsp, eventImageInfo, position);
            }

            @Override
            public void onGetURLFailed() {
                onGetDataFailedShow(null);
            }

            @Override
            public void onGetURLFailedResult(String result) {
                onGetDataFailedShow(result);
            }
        });
    }

    private void onGetDataFailedShow(String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty result gives the generic failure toast. E_008_031, compared
                // ignoring case, starts the service detail flow with this activity as its
                // callback. Any other result is only logged.
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.showShort(getResources().getString(R.string.toast_get_data_failed));
                } else {
                    Log.e("BackupCloud", "result:" + result);
                    if ("E_008_031".equalsIgnoreCase(result)) {
                        VasProvisionModelImpl.getInstance().vasOpenDetail(BackupCloudVideoListActivity.this, deviceBean, false, BackupCloudVideoListActivity.this, true);
                    }
                }
            }
        });
    }

    @Override
    public void guideFirmwareUpgrade(NewDeviceInfo newDeviceInfo) {
        // Callback from the service detail flow started in onGetDataFailedShow; the firmware
        // guidance is handed to CommonGuarder.
        CommonGuarder.guardFirmwareUpgrade(this, newDeviceInfo);
    }
}
