/*
 * Shows one share's account and permission text from the intent, ticks the permission boxes from
 * that text, and offers two actions. Save sends the ticked codes through ShareDevicePresenter as a
 * share of type "0" for the same account. Cancel passes the stored share object to
 * ShareFunctionAdapter.deleteShare and, on most of its callbacks, finishes with that object as the
 * result. The save button is hidden when NewDeviceInfo reports the Ali platform.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.share_setting;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.ShareListResponse;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.function.ShareCallBack;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.function.ShareFunctionAdapter;
import com.belvirex.qiaoanzhilian.ui.activity.setting.share.IShareView;
import com.belvirex.qiaoanzhilian.ui.activity.setting.share.ShareDevicePresenter;
import com.raldatro.lib_common_data.constant.SharePermission;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceShareUsersResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One account a device is shared with (extras username, sharepermission, DEVICE_INFO or dev_uid,
 * and the share as DeviceShareInfo or ali_share_info): shows it, saves what the account may do
 * (own platform: playback, talk, PTZ, alarm messages, sent with /v3/am/device_share) and cancels
 * the share. After a cancel the removed share goes back as DeviceShareInfo with RESULT_OK.
 */
public class ShareSettingActivity extends BelvirexBaseActivity {

    /** Permission codes and their check boxes. */
    private static final int[] PERMISSIONS = {SharePermission.PERMISSION_201_PLAYBACK_VIDEO,
            SharePermission.PERMISSION_202_VOICE_INTERCOM, SharePermission.PERMISSION_203_CLOUD_CONTROL,
            SharePermission.PERMISSION_204_ALARM_MESSAGE};
    /**
     * Must keep the same length and order as PERMISSIONS, because both loops use index i to pair a
     * code with its box.
     */
    private static final int[] BOXES = {R.id.cb_playback, R.id.cb_talk, R.id.cb_ptz, R.id.cb_alarm_message};

    /**
     * Null when the caller sent only dev_uid. In that case cancel does nothing and save takes the
     * id from dev_uid.
     */
    private NewDeviceInfo mDevice;
    /**
     * Either extra is accepted, and the DeviceShareInfo key wins when both are present.
     */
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
        // A box is ticked when the permission text contains its code's digits: "[201,204]" ticks
        // playback and alarm message, and null text ticks none.
        String permissions = getIntent().getStringExtra("sharepermission");
        for (int i = 0; i < PERMISSIONS.length; i++) {
            ((CheckBox) findViewById(BOXES[i])).setChecked(permissions != null && permissions.contains(String.valueOf(PERMISSIONS[i])));
        }
        // The button stays visible when mDevice is null, so a screen opened with dev_uid alone can
        // still save.
        findViewById(R.id.btn_save_permission).setVisibility(mDevice != null && mDevice.isPlatformAli() ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_save_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePermissions();
            }
        });
    }

    /**
     * Shares the device again with the checked permissions, e.g. "[201,204]".
     */
    private void savePermissions() {
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (((CheckBox) findViewById(BOXES[i])).isChecked()) {
                checked.add(PERMISSIONS[i]);
            }
        }
        // List.toString gives "[201, 204]", and removing the spaces gives "[201,204]", the form
        // that is sent; with no boxes ticked the result is "[]".
        final String permissions = checked.toString().replace(" ", "");
        String uid = mDevice != null ? mDevice.getUId() : getIntent().getStringExtra("dev_uid");
        // Only the share view is given, because shareDevice calls no other view, so the two nulls
        // are never used.
        new ShareDevicePresenter(new IShareView() {
            @Override
            public void shareError(String desc, String error) {
                // Code E_000_003 calls tokenErrorToLogin. Any other code, including the empty code
                // of a transport error, shows the generic failure toast.
                if ("E_000_003".equals(error)) {
                    tokenErrorToLogin();
                } else {
                    ToastUtil.showShort(R.string.set_fail);
                }
            }

            @Override
            public void shareSuccess(String deviceName, String account, String type, String permission) {
                ((TextView) findViewById(R.id.tv_share_permission)).setText(permissions);
                ToastUtil.showShort(R.string.set_success);
            }
        }, null, null).shareDevice(uid, getIntent().getStringExtra("username"), "0", permissions, "BELVIREX");
    }

    private void cancelShare() {
        // Without both the device and the share there is nothing to give deleteShare, so the
        // button does nothing.
        if (mDevice == null || mShareInfo == null) {
            return;
        }
        // The list and share callbacks all close the screen through done(), including the list
        // failures. Only the three error callbacks keep the screen open and show a toast.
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
                // Same handling as in savePermissions: E_000_003 calls tokenErrorToLogin, and
                // other codes show the cancel-failed toast.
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
        // Returns the object that was passed to deleteShare under the DeviceShareInfo key,
        // whichever key it came in with.
        intent.putExtra("DeviceShareInfo", mShareInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void failed() {
        ToastUtil.showShort(R.string.cancel_share_failed);
    }
}
