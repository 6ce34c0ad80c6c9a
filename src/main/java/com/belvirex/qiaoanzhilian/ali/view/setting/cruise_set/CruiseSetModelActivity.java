/*
 * Shows a device's two cruise modes, marks the current one, lets the user pick the other, and
 * returns the device with the chosen mode to the caller. The device arrives as the serialized
 * DEVICE_INFO extra. initData reads it in onCreate and finishes early when the device or its
 * cruise settings are missing. The choice is kept only as which of the two check images is
 * visible. save turns that back into mode 1 or 2 before quit sends the device back with RESULT_OK.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_common_data.bean.ali.CruiseSettingBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * 设置巡航模式
 */
public class CruiseSetModelActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView txTitle;
    @BindView(R.id.tx_item1)
    TextView tx_mode1;
    @BindView(R.id.tx_item2)
    TextView tx_mode2;
    @BindView(R.id.iv_select1)
    ImageView select1;
    @BindView(R.id.iv_select2)
    ImageView select2;

    /**
     * Set from the intent in initData; initView and save both assume it and its cruise settings
     * are non-null.
     */
    private NewDeviceInfo mDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cruise_set_model;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // 没有设备信息时已结束页面，不再初始化界面
        if (isFinishing()) {
            return;
        }
        initView();
    }

    private void initData() {
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        if (mDevice == null || mDevice.getCruiseSet() == null) {
            finish();
        }
    }

    private void initView() {
        txTitle.setText(R.string.cruise_mode);
        tx_mode1.setText(R.string.panoramic_cruise);
        tx_mode2.setText(R.string.preset_cruise);
        // Mode 1 marks the first row; any other value, including 0 or 2, marks the second.
        if (mDevice.getCruiseSet().getCruise_model() == 1) {
            select1.setVisibility(View.VISIBLE);
            select2.setVisibility(View.GONE);
        } else {
            select1.setVisibility(View.GONE);
            select2.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.return_back)
    void back() {
        finish();
    }

    @OnClick(R.id.rl_item1)
    void setPanoramicCruise(){
        select1.setVisibility(View.VISIBLE);
        select2.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_item2)
    void setPresetCruise(){
        select1.setVisibility(View.GONE);
        select2.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tx_save)
    void save(){
        // The visibility of select1 is the only record of the user's pick: visible means mode 1,
        // and anything else means mode 2.
        CruiseSettingBean cruiseSettingBean = mDevice.getCruiseSet();
        if (select1.getVisibility() == View.VISIBLE){
            cruiseSettingBean.setCruise_model(1);
        } else {
            cruiseSettingBean.setCruise_model(2);
        }
        mDevice.setCruiseSet(cruiseSettingBean);
        quit();
    }

    private void quit() {
        // The launching intent is reused as the result, with its DEVICE_INFO extra replaced by the
        // edited device.
        Intent data = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", mDevice);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
