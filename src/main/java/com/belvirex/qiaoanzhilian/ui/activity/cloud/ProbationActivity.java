/*
 * Shows a trial package described by the intent and binds it to the given device when the user
 * confirms. onViewCreated copies the extras into the title, the texts and the device label, and
 * keeps the uid and subscription id for the request. onConfirm sends them to VasOpenModelImpl as
 * an exchange, with mBinding blocking repeat taps while a request is out. Success opens the main
 * device list and closes the page; a failure clears the flag so the user can try again.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud;

import android.widget.TextView;

import com.belvirex.biz_vas.cloud_storage.ProbationModel;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.vas_open.VasOpenModelImpl;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Trial package won by a card ticket: shows the service name, its validity and the device, and
 * on confirm binds it to the device (VasOpenModelImpl). Extras: dev_uid, service_code,
 * service_name, service_expire_time, subscribe_id, DEVICE_INFO, card_type.
 */
public class ProbationActivity extends BelvirexBaseActivity {

    @BindView(R.id.title_tv)
    TextView mTitle;
    @BindView(R.id.tv_cloud_probation_effectiveDate)
    TextView mTv_service_expire_time;
    @BindView(R.id.tv_cloud_probation_title)
    TextView tv_cloud_probation_title;
    @BindView(R.id.tv_probation_time)
    TextView tv_probation_time;
    @BindView(R.id.tv_item_cloud_bind_device)
    TextView tv_item_cloud_bind_device;

    private String mUid;
    private String mSubscribeId;
    /**
     * True from the first confirm until a failure callback; on success or on a token error it
     * stays set, so further taps do nothing.
     */
    private boolean mBinding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_probation;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mTitle.setText(R.string.cloud_storage_probation);
        mUid = getIntent().getStringExtra("dev_uid");
        mSubscribeId = getIntent().getStringExtra("subscribe_id");
        tv_cloud_probation_title.setText(getIntent().getStringExtra("service_name"));
        mTv_service_expire_time.setText(getIntent().getStringExtra("service_expire_time"));
        // Filled from service_expire_day, an extra separate from the service_expire_time used just
        // above.
        tv_probation_time.setText(getIntent().getStringExtra("service_expire_day"));
        NewDeviceInfo device = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        // Without a DEVICE_INFO extra, the raw uid is shown in place of a nickname.
        tv_item_cloud_bind_device.setText(device != null ? device.getNickName() : mUid);
    }

    @OnClick(R.id.return_back)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.tv_cloud_probation_confirm)
    void onConfirm() {
        if (mBinding) {
            return;
        }
        mBinding = true;
        // isExchange is always true when the request comes from this page.
        VasOpenModelImpl.getInstance().vasOpenV2(mUid, mSubscribeId, true, new ProbationModel.OnBindResultCallback() {
            @Override
            public void onBindResultOther(String result) {
                mBinding = false;
                ToastUtil.showShort(getString(R.string.bind_failed) + " " + result);
            }

            @Override
            public void onBindSuccess(String result) {
                ToastUtil.showShort(R.string.bind_success);
                Router.toMainDeviceListActivity(ProbationActivity.this);
                finish();
            }

            @Override
            public void onBindFailed() {
                mBinding = false;
                ToastUtil.showShort(R.string.bind_failed);
            }

            @Override
            public void onTokenError() {
                tokenErrorToLogin();
            }
        });
    }
}
