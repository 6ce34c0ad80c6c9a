/*
 * Shows the user's own devices that also pass isPlatformBelvirex, lets the user open one device's
 * backed-up cloud videos, and shows total and used backup capacity. onCreate first filters
 * MainPageHelper's device list into deviceList. initView then builds the presenter and the
 * adapter, and if any device qualifies it asks the presenter for the summed backup size. The
 * presenter answers through the GetBackupCloudVideoListView callbacks: a size result fills the
 * capacity text, a list result opens BackupCloudVideoListActivity, and failures show toasts or
 * send the user to login.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud.backup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_vas.adapter.CloudVideoBackupDeviceListAdapter;
import com.belvirex.biz_vas.callback.GetBackupCloudVideoListView;
import com.belvirex.biz_vas.cloud_storage.GetBackupCsVideoListPresenter;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.presenter.cloud.GetBackupCsVideoListPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*设备列表*/
public class CloudVideoBackupDeviceListActivity extends BelvirexBaseActivity implements GetBackupCloudVideoListView {
    private static final int KB = 1024; // 定义KB的计算常量
    private static final int MB = 1024 * 1024; // 定义MB的计算常量
    private static final int GB = 1024 * 1024 * 1024; // 定义GB的计算常量
    /**
     * Created in initView, so both the item click handler and the size request rely on initView
     * having run first.
     */
    private GetBackupCsVideoListPresenter presenter;


    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_empty)
    RelativeLayout rl_empty;
    @BindView(R.id.tv_data_retry)
    TextView tx_empty;


    @BindView(R.id.videoCapacityText)
    TextView videoCapacityText;


    CloudVideoBackupDeviceListAdapter adapter;



    private List<NewDeviceInfo> deviceList = new ArrayList<>();




    @OnClick(R.id.return_back)
    void back() {
        finish();
    }
    @Override
    protected int getLayoutId() {

        return R.layout.activity_cloud_video_backup_device_list;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must come before initView, which reads deviceList to choose between the empty view and
        // the size request.
        getDeviceList();
        initView();
    }

    private void initView(){
        presenter=new GetBackupCsVideoListPresenterImpl(this);
        title_tv.setText(R.string.permanent_backup);
        tx_empty.setText(R.string.no_bound_device_please_add_device);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new CloudVideoBackupDeviceListAdapter(this,deviceList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new CloudVideoBackupDeviceListAdapter.onItemClick() {
            @Override
            public void onItemCLick(int position, NewDeviceInfo deviceInfo) {
                // isFastClick filters rapid repeat taps so that one tap issues at most one list
                // request, sent with the fixed arguments 50 and 1.
                if (!CommonUtil.isFastClick()){
                    presenter.getBackupCsVideoList(deviceInfo, 50, 1);
                }

            }
        });

        // With no qualifying device the empty view is shown and no size request is sent, so the
        // capacity text keeps its layout value.
        if (deviceList.size()<=0){
            rl_empty.setVisibility(View.VISIBLE);
        }
        else{
            rl_empty.setVisibility(View.GONE);
            presenter.getBackupCsVideoListSize(deviceList);
        }
    }


    /**
     * Only devices that are both selfDevice() and isPlatformBelvirex() are kept. The list is appended
     * to, not cleared, so this runs once, from onCreate.
     */
    private void getDeviceList() {
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            if (MainPageHelper.getDeviceListData().get(i).selfDevice() && MainPageHelper.getDeviceListData().get(i).isPlatformBelvirex()) {
                deviceList.add(MainPageHelper.getDeviceListData().get(i));
            }
        }
    }

   @Override
    public void getBackupListSuccess(List<GetBackupVideoListResponse.EventImageInfo> eventImageInfoList,NewDeviceInfo deviceInfo) {
       // The fetched list goes to the next screen as a Serializable extra under "BackupVideoList",
       // with the device under "DEVICE_INFO".
       Intent intent =new Intent(this,BackupCloudVideoListActivity.class);
       intent.putExtra("DEVICE_INFO", deviceInfo);
       intent.putExtra("BackupVideoList", (Serializable) eventImageInfoList);
       startActivity(intent);
   }


    @Override
    public void getBAckupListSizeSuccess(GetBackupVideoListResponse.CsBackupSumInfo csBackupSumInfo) {

        Log.e("TAG","总空间大小："+csBackupSumInfo.getTotal_space_size());
        // Capacity is shown only when total space is not negative and show_status is 1; otherwise
        // the text is left as it was. Example: total 2048 and left 512 give used 1536, shown as
        // "2.00GB" and "1.50GB".
        if (csBackupSumInfo.getTotal_space_size()>=0&&csBackupSumInfo.getShow_status()==1) {
            int backupUsedSpace = csBackupSumInfo.getTotal_space_size() - csBackupSumInfo.getLeft_space_size();
            videoCapacityText.setText(getString(R.string.free_permanent_cloud_video_capacity) + bytes2kb(csBackupSumInfo.getTotal_space_size() ) + "," + getString(R.string.used) + bytes2kb(backupUsedSpace));
        }

    }

    @Override
    public void getBackupListFail() {
        ToastUtil.showShort(getString(R.string.net_error_try_again_later));
    }

    @Override
    public void getBackupListError(String errorCode) {
        // Three known codes get their own messages, E_000_003 sends the user to log in again, and
        // any other code is appended to a generic failure message.
        if ("E_008_034".equals(errorCode)) {
            ToastUtil.showShort(getString(R.string.E_008_034));
        } else if ("E_008_031".equals(errorCode)) {
            ToastUtil.showShort(getString(R.string.cloud_storage_expired_renew_try_again));
        } else if ("E_008_032".equals(errorCode)){
            ToastUtil.showShort(getString(R.string.E_008_032));
        }else if ("E_000_003".equals(errorCode)) {

            tokenErrorToLogin();
        } else {
            ToastUtil.showShort(getString(R.string.data_get_fail) + errorCode);
        }
    }

    /**
     * Treats the argument as a count of megabytes: it multiplies by MB to get bytes, then picks
     * the largest unit giving a value of at least 1 and formats it with two decimals. Example:
     * 2048 becomes 2147483648 bytes, which divides by GB to 2 and returns "2.00GB"; 500 returns
     * "500.00MB"; 0 falls through to the last branch and returns "0.0B".
     */
    public static String   bytes2kb(long bytes) {

        long mb=bytes*MB;
        double Mb=new Double(mb);
        DecimalFormat df = new DecimalFormat("###.00");
        if (mb / GB >= 1) {
            return df.format(Mb/(double)GB)+"GB";
        } else if (mb / MB >= 1) {
            return  df.format(Mb/(double)MB)+"MB";
        } else if (mb / KB >= 1) {
            return df.format(Mb/(double)KB)+"KB";
        } else {
            return  Mb+ "B";
        }

    }


}
