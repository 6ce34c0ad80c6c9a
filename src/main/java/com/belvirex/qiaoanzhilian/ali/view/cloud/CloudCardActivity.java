/*
 * Screen for a device whose cloud storage is not open yet. It shows the device's nick name, and
 * its open button asks BuyCloudModelImpl for the service page, using a bundle built by
 * VasProvisionModelImpl.getBundle. It requires the DEVICE_INFO extra and closes right away without
 * it.
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud;

import android.view.View;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.constant.LocalUIConstant;

/**
 * Old-style cloud storage ("OLD_CS") of a device that has not opened it: shows the device and
 * opens the package page. Extras: dev_uid, page_type, device_model, nick_name, cs_type,
 * DEVICE_INFO.
 */
public class CloudCardActivity extends BelvirexBaseActivity {

    private NewDeviceInfo mDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_card;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The serializable device is needed both for the bundle and for its vas type, so it is
        // checked before any view is wired.
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        if (mDevice == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.cloud_storage);
        ((TextView) findViewById(R.id.tv_device_name)).setText(getIntent().getStringExtra("nick_name"));
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_open_cloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // page_type is read at click time; without that extra the page opens as
                // PAGE_TYPE_OPEN ("0"). The device's own vas type selects the service.
                String pageType = getIntent().getStringExtra("page_type");
                BuyCloudModelImpl.getInstance().checkValueAddPage(
                        VasProvisionModelImpl.getBundle(mDevice, getString(R.string.cloud_storage),
                                pageType == null ? VasProvisionModelImpl.PAGE_TYPE_OPEN : pageType,
                                LocalUIConstant.HOME_NAME, mDevice.getVasType()),
                        CloudCardActivity.this, null);
            }
        });
    }
}
