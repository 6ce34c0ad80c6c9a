/*
 * Shows an incoming-call screen for a device passed as the serializable "DEVICE_INFO" extra, with
 * the device nickname as its label. Rejecting closes the screen. Answering opens the panorama
 * player or the camera player with the device's uid, version, the device object and isOnTouchCall
 * set to true, then closes this screen. Without device info the activity finishes during creation.
 */
package com.belvirex.qiaoanzhilian.ali.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.util.StatusBarUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.PanoramaPlayerActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

public class OneTouchCallActivity extends BaseActivity {
    @BindView(R.id.tx_name)TextView tx_name;
    private NewDeviceInfo mDevice;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_touch_call;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("leleTest","OneTouchCallActivity onCreate");
        StatusBarUtil.setStatusBarColor(this, R.color.C_25_25_25);
        // This is null when the extra is missing, which initView and callAnswer both check.
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        initView();
    }

    private void initView() {
        if (mDevice==null){
            // Logs the size of the main page's device list before closing the screen for lack of
            // device info.
            LogUtil.e("leleTest","OneTouchCallActivity finish"+ MainPageHelper.getDeviceListData().size());
            finish();

        }else {
            // An empty nickname leaves the layout's own text in tx_name.
            if (!TextUtils.isEmpty(mDevice.getNickName())){
                tx_name.setText(mDevice.getNickName());
            }
        }
    }

    @OnClick(R.id.iv_reject)
    void reject(){
        finish();
    }
    @OnClick(R.id.iv_call_answer)
    void callAnswer(){
        // This guards a click that arrives after a missing device has already triggered finish.
        if (mDevice==null){
            finish();
            return;
        }
        //启动PlayActivity
        Intent intent = new Intent();
        intent.putExtra("dev_uid", mDevice.getUId());
        intent.putExtra("dev_version", mDevice.getDeviceVersion());
        intent.putExtra("DEVICE_INFO", mDevice);
        intent.putExtra("isOnTouchCall", true);
        // The panorama player is used only when the device model is non-null and
        // DeviceConfig.panoDevice accepts the device; every other case goes to
        // CameraPlayerActivity.
        if (mDevice.getDeviceModel() != null && DeviceConfig.panoDevice(mDevice)) {
            intent.setClass(this, PanoramaPlayerActivity.class);
        } else {
            //普通设备
            intent.setClass(this, CameraPlayerActivity.class);
        }
        startActivity(intent);
        // Finishing after the start keeps the call screen out of the back stack once the player is
        // open.
        finish();
        
    }

}
