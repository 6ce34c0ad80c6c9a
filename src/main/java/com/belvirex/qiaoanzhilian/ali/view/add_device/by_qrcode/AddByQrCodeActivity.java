/*
 * Hosts AddByQrCodeFragment as the root fragment of the base MVVM activity with a toolbar view
 * model, and colours the status bar. onCreate reads the Wi-Fi details and the 4G flag from the
 * starting intent and keeps them for the getters. The getters return null and false until onCreate
 * has run.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvirex.basic.arch.mvvm.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.util.StatusBarUtil;
import com.belvirex.common.util.BrightnessTools;
import com.belvirex.common.wifi.WifiBean;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeFragment;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device.AddByQrCodeViewModel;
import com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel;

public class AddByQrCodeActivity extends BaseActivity<AddByQrCodeFragment,AddByQrCodeViewModel,ToolbarViewModel> {


    private WifiBean wifiBean;
    private boolean is4GAdd;

    public WifiBean getWifiBean() {
        return wifiBean;
    }

    public boolean isIs4GAdd() {
        return is4GAdd;
    }

    @Override
    public AddByQrCodeFragment setRootFragment() {
        return AddByQrCodeFragment.newInstance();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.top_titlebar);
        // Null when the starting intent carries no "WIFI_BEAN" extra.
        wifiBean = (WifiBean)this.getIntent().getSerializableExtra("WIFI_BEAN");
        // A missing "is4GAdd" extra counts as true.
        is4GAdd = this.getIntent().getBooleanExtra("is4GAdd",true);
    }

    private void initBrightness(){
        // Logs the current screen brightness before setting it to 50 through BrightnessTools.
        LogUtil.i("initBrightness: "+ BrightnessTools.getScreenBrightness(this));
        BrightnessTools.setBrightness(this,50);
    }
}
