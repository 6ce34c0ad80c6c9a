/*
 * Lets the user switch a device's record type between two choices, 2 for the intelligent row and 1
 * for the super row, and marks which one is active. A tap shows a waiting dialog and sends the
 * value by one of three routes: the local-mode controller, a StorageRecordMode property update
 * when isPlatformAli() is true, or a command dispatched through DeviceListUtil otherwise. Replies
 * handled here arrive either through the channel listener or as an EventBus response event; both
 * update mDevice, redraw the markers and close the dialog. Leaving returns mDevice under
 * DEVICE_INFO with RESULT_OK.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.low_power_saving;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LowPowerPowerSavingModeActivity extends BaseActivity {

    /**
     * Device read from the intent under DEVICE_INFO. Its record type drives the markers, and it is
     * handed back in the result so the caller sees any confirmed change.
     */
    private NewDeviceInfo mDevice;

    /**
     * Marker for record type 2 (intelligent row); select_middle_modu_v marks type 1.
     */
    @BindView(R.id.select_high_modu_v)
    View select_high_modu_v;
    @BindView(R.id.select_middle_modu_v)
    View select_middle_modu_v;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lower_power_power_saving_mode;
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        initview();
        // Paired with the unregister calls in onDestroy, which apply the same isPlatformAli() test
        // so the channel listener is added and removed under the same condition.
        EventBus.getDefault().register(this);
        if (mDevice != null && mDevice.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }
        // Must run after parseIntent, because it reads mDevice's record type.
        initRecordType();
    }

    private void initview() {
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(getString(R.string.power_saving_mode_setting));
    }

    private void parseIntent() {
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
    }

    @OnClick({R.id.return_back, R.id.intelligent_power_saving_mode_rl, R.id.super_power_saving_mode_rl})
    void onButtonClick(View v) {
        // The intelligent row requests type 2 and the super row type 1; back returns the device,
        // updated by any confirmed reply.
        switch (v.getId()) {
            case R.id.return_back:
                Intent intent= new Intent();
                intent.putExtra("DEVICE_INFO",mDevice);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.intelligent_power_saving_mode_rl:
                saveRecordType(2);
                break;
            case R.id.super_power_saving_mode_rl:
                saveRecordType(1);
                break;
        }
    }

    /**
     * 初始化低功耗模式
     */
    private void initRecordType() {
        // Only values 1 and 2 change the markers; any other value leaves both as the layout set
        // them.
        if (mDevice.getRecordType() == 2) {
            select_high_modu_v.setVisibility(View.VISIBLE);
            select_middle_modu_v.setVisibility(View.GONE);
        } else if (mDevice.getRecordType() == 1) {
            select_high_modu_v.setVisibility(View.GONE);
            select_middle_modu_v.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBackPressedSupport() {
        Intent intent= new Intent();
        intent.putExtra("DEVICE_INFO",mDevice);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mDevice != null && mDevice.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
    }

    /**
     * 设置低功耗模式
     */
    private void saveRecordType(int recordType) {
        // The dialog stays up until iMobileMsgListener or onResponse closes it.
        NormalDialog.getInstance().showWaitingDialog(LowPowerPowerSavingModeActivity.this,
                getString(R.string.setting), true);
        // Local mode is tested before the platform, so a local-mode device never takes either
        // remote route.
        if (mDevice.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().setRecordType(recordType);
        } else {
            if (mDevice.isPlatformAli()) {
                Map<String, Object> data=new HashMap<>();
                data.put("StorageRecordMode", recordType);
                SettingsCtrl.getInstance().updateSettings(mDevice.getUId(),data);
            } else {
                // Stores the UID in the shared static CameraStatus.UID before dispatching, the
                // same order LowSensitivityActivity uses.
                CameraStatus.UID = mDevice.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.setRecordType(recordType));
            }
        }
    }

    private ChannelManager.IMobileMsgListener iMobileMsgListener=new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String msg) {
            // Posted to the UI thread because the handling redraws views and shows toasts.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("/thing/properties".equals(topic)) {
                        JSONObject jsonObject = JSON.parseObject(msg);
                        JSONObject items = (JSONObject) jsonObject.get("items");
                        // A properties message without StorageRecordMode is ignored and the dialog
                        // stays open. With items {"StorageRecordMode":{"value":1}}, the device
                        // gets type 1 and the super-row marker shows.
                        if (items != null && items.containsKey("StorageRecordMode")) {
                            NormalDialog.getInstance().dismissWaitingDialog();
                            JSONObject storageRecordMode = (JSONObject) items.get("StorageRecordMode");
                            if (storageRecordMode != null) {
                                int value = storageRecordMode.getIntValue("value");
                                mDevice.setRecordType(value);
                                initRecordType();
                                ToastUtil.showToast(getString(R.string.set_success));
                            } else {
                                ToastUtil.showToast(getString(R.string.set_fail));
                            }
                            NormalDialog.getInstance().dismissWaitingDialog();
                        }
                    }
                }
            });
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents events) {
        if(events != null){
            // Only this command changes the record type; status 0 means success and getValue()
            // carries the new type.
            if(66478 == events.getCmd()){  //设置录制类型
                if(events.getStatus() == 0){
                    if(mDevice != null){
                        mDevice.setRecordType(events.getValue());
                    }
                    initRecordType();
                    ToastUtil.showToast(getString(R.string.set_success));
                }else {
                    ToastUtil.showToast(getString(R.string.set_fail));
                }
            }

            // Any non-null event closes the waiting dialog, including events for other commands.
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }
}
