package com.belvirex.qiaoanzhilian.ui.activity.setting.share_setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.ShareListResponse;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.function.ShareCallBack;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.function.ShareFunctionAdapter;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceShareUsersResponse;

import java.io.Serializable;
import java.util.List;

/**
 * One account a device is shared with (extras username, sharepermission, DEVICE_INFO and the
 * share as DeviceShareInfo or ali_share_info): shows it and cancels the share. On success the
 * removed share goes back as DeviceShareInfo with RESULT_OK.
 */
public class ShareSettingActivity extends BelvirexBaseActivity {

    private NewDeviceInfo mDevice;
    private Serializable mShareInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_setting;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        mShareInfo = getIntent().getSerializableExtra("DeviceShareInfo");
        if (mShareInfo == null) {
            mShareInfo = getIntent().getSerializableExtra("ali_share_info");
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.share_setting);
        ((TextView) findViewById(R.id.tv_share_user)).setText(getIntent().getStringExtra("username"));
        ((TextView) findViewById(R.id.tv_share_permission)).setText(getIntent().getStringExtra("sharepermission"));
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_cancel_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelShare();
            }
        });
    }

    private void cancelShare() {
        if (mDevice == null || mShareInfo == null) {
            return;
        }
        new ShareFunctionAdapter(mDevice, new ShareCallBack() {
            @Override
            public void aliGetShareListSuccess(List<ShareListResponse.ShareInfo> list) {
                done();
            }

            @Override
            public void aliGetShareListFail() {
                done();
            }

            @Override
            public void aliShareSucess(List<ShareListResponse.ShareInfo> list) {
                done();
            }

            @Override
            public void aliShareError(String message) {
                failed();
            }

            @Override
            public void aliShareError(String code, String message) {
                failed();
            }

            @Override
            public void aliDeleteError() {
                failed();
            }

            @Override
            public void belvirexGetShareListSuccess(List<QueryDeviceShareUsersResponse.DeviceShareInfo> list) {
                done();
            }

            @Override
            public void belvirexGetShareListFail(String msg, String code) {
                done();
            }

            @Override
            public void belvirexGetShareListFail() {
                done();
            }

            @Override
            public void belvirexShareSuccesss(List<QueryDeviceShareUsersResponse.DeviceShareInfo> list) {
                done();
            }

            @Override
            public void belvirexShareError(String msg, String code) {
                if ("E_000_003".equals(code)) {
                    tokenErrorToLogin();
                } else {
                    failed();
                }
            }
        }).deleteShare(mShareInfo);
    }

    private void done() {
        Intent intent = new Intent();
        intent.putExtra("DeviceShareInfo", mShareInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void failed() {
        ToastUtil.showShort(R.string.cancel_share_failed);
    }
}
