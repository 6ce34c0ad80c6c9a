/*
 * Hosts QrCodeFragment as the root fragment of the base MVVM activity and colours the status bar.
 * onCreate copies the Wi-Fi details, the 4G flag and the QR code text from the starting intent
 * into fields that the getters expose.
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
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.show_qrcode.QrCodeFragment;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.show_qrcode.QrCodeViewModel;
import com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel;

public class QrCodeActivity extends BaseActivity<QrCodeFragment,QrCodeViewModel,ToolbarViewModel> {


    /**
     * Starts as an empty string, but onCreate overwrites it with getStringExtra. After onCreate,
     * getQrcode therefore returns null when the intent has no "qrcode" extra.
     */
    private String qrcode = "";
    private WifiBean wifiBean;
    private boolean is4GAdd;

    public WifiBean getWifiBean() {
        return wifiBean;
    }

    public boolean isIs4GAdd() {
        return is4GAdd;
    }

    public String getQrcode() {
        return qrcode;
    }

    @Override
    public QrCodeFragment setRootFragment() {
        return QrCodeFragment.newInstance();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.top_titlebar);
        // Null when the intent has no "WIFI_BEAN" extra.
        wifiBean = (WifiBean)this.getIntent().getSerializableExtra("WIFI_BEAN");
        // Defaults to true when the "is4GAdd" extra is missing.
        is4GAdd = this.getIntent().getBooleanExtra("is4GAdd",true);
        qrcode = this.getIntent().getStringExtra("qrcode");
    }

    private void initBrightness(){
        // Logs the current brightness, then sets it to 50 through BrightnessTools.
        LogUtil.i("initBrightness: "+ BrightnessTools.getScreenBrightness(this));
        BrightnessTools.setBrightness(this,50);
    }
}
