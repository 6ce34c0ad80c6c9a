/*
 * Shows the battery entries of one device in a grid. initData reads the device passed under
 * DEVICE_INFO, and initView sets the title. getBatteryStatus then shows a waiting dialog and asks
 * IPCManager for that device's battery status. The reply arrives in iPanelCallback, which parses
 * the array data.BatterysInfo, keeps the entries with Type 0 in batterysInfoList and builds the
 * RecyclerView from that list.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.battery;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.manager.IPCManager;
import com.raldatro.lib_common_data.bean.ali.AliProperties;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class BatteryStatusActivity extends BaseActivity {
    /**
     * Shared by the callback, which appends to it, and the adapter, which is built on this same
     * list instance. Nothing in this class removes entries, so each successful reply adds to what
     * is already there.
     */
    List<AliProperties.BatterysInfo> batterysInfoList = new ArrayList<>();
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.rv_battery_status)
    RecyclerView rv_battery_status;
    private NewDeviceInfo mDevice;

    private BatteryStatusAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: initData sets mDevice, and getBatteryStatus dereferences mDevice to
        // pick the device by its UId.
        initData();
        initView();
        getBatteryStatus();
    }

    private void initData(){
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");

    }

    private void initView(){
        title_tv.setText(R.string.battery_status);
    }

    private void getBatteryStatus(){
        // The dialog is dismissed in the callback when the activity is not finishing, whether or
        // not the request succeeded.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.getting), true);
        IPCManager.getInstance().getDevice(mDevice.getUId()).getBatteryStatus(iPanelCallback);

    }

    IPanelCallback iPanelCallback = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, @Nullable Object result) {
            if (success && result != null){
                String str = result.toString();
                // The reply must be an object whose data member holds a BatterysInfo array. A
                // missing array gives null, which is handled below only after the dialog is
                // dismissed.
                JSONArray batteryArray = JSON.parseObject(str).getJSONObject("data").getJSONArray("BatterysInfo");
                // Once the activity is finishing, this branch leaves the dialog and the list
                // untouched.
                if (!isFinishing()){
                    NormalDialog.getInstance().dismissWaitingDialog();
                    if (batteryArray == null){
                        return;
                    }
                    for (int i = 0;i<batteryArray.size();i++){
                        JSONObject object = (JSONObject) batteryArray.get(i);
                        // getInteger returns a boxed Integer that is unboxed into an int here, so
                        // each element has to carry C, V and Type.
                        int C = object.getInteger("C");
                        int V = object.getInteger("V");
                        int Type = object.getInteger("Type");


                        // Only entries whose Type is 0 reach the list. For example, three entries
                        // with Types 0, 1 and 0 give two grid cells.
                        if (Type==0) {
                            AliProperties.BatterysInfo batterysInfo = new AliProperties.BatterysInfo(Type, V, C);
                            batterysInfoList.add(batterysInfo);
                        }

                    }
                    // The argument is the field itself, and the grid reads batterysInfoList
                    // directly.
                    updateBatteryPowerUi(batterysInfoList);


                }
            } else if (!isFinishing()){
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.toast_get_data_failed);
            }
        }
    };

    /**
     * Rebuilds the adapter and layout manager on every call, then notifies the adapter so the grid
     * redraws from the current contents of batterysInfoList.
     */
    private void updateBatteryPowerUi(List<AliProperties.BatterysInfo> batterysInfoList) {
        initRecycleView();

        mAdapter.notifyDataSetChanged();
    }

    private void initRecycleView(){
        mAdapter = new BatteryStatusAdapter(this,batterysInfoList);
        GridLayoutManager gridLayoutManager ;
        // For 1 to 4 entries the span equals the entry count, so two entries fill one row of two.
        // With no entries or more than four, the span falls back to 3; for example, seven entries
        // lay out as rows of 3, 3 and 1.
        if (batterysInfoList.size()>0 && batterysInfoList.size()<=4){
            gridLayoutManager = new GridLayoutManager(this,batterysInfoList.size());
        }else {
            gridLayoutManager = new GridLayoutManager(this,3);
        }
        rv_battery_status.setLayoutManager(gridLayoutManager);
        rv_battery_status.setAdapter(mAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery_status;
    }

    @OnClick(R.id.return_back)
    void back(){
        finish();
    }
}
