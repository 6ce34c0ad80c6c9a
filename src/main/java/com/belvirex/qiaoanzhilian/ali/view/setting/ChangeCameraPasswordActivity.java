/*
 * Collects the old password and a new one typed twice, checks them, packs them into a 64-byte
 * request and sends it to the device's P2P camera. The answer arrives through a registered IOTC
 * listener, which posts it to the main thread. There it either reports failure or stores the new
 * password on both the device record and the camera before leaving. mNewPassword carries the
 * password from save() to the reply handler, so a reply only has meaning after a save(). Leaving
 * through onBackPressedSupport hands the device back as the result.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.tutk.IOTC.Camera;

/**
 * Camera password of a device (extra DEVICE_INFO): the current password, then the new one twice
 * (at least 8 characters, both the same), set on the camera over P2P (IOTYPE_USER_IPCAM_SETPASSWORD
 * 826: old[32], new[32]; reply 827, 0 = done). Returns the device as DEVICE_INFO.
 */
public class ChangeCameraPasswordActivity extends BelvirexBaseActivity {

    /**
     * Request type of the set-password control; the camera's reply is recognised as this value
     * plus one (827).
     */
    private static final int IOCTRL_SET_PASSWORD = 826;
    /**
     * Lowest accepted number of characters in the new password; the upper bound is checked on its
     * bytes in save().
     */
    private static final int MIN_LENGTH = 8;

    private NewDeviceInfo mDevice;
    private P2PCamera mCamera;
    private String mNewPassword;
    /**
     * Posts reply handling to the main thread, where dialogs, toasts and finishing the screen are
     * done; its queue is cleared in onDestroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final SimpleIOTCListener mListener = new SimpleIOTCListener() {
        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int type, byte[] data) {
            // Ignores replies from other cameras, other control types and payloads too short to
            // hold the 4-byte status.
            if (camera != mCamera || type != IOCTRL_SET_PASSWORD + 1 || data == null || data.length < 4) {
                return;
            }
            // The first four bytes are read as a little-endian int; 0 means the camera applied the
            // new password, and any other value is a failure.
            final boolean done = P2PPacket.byteArrayToInt_Little(data, 0) == 0;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    if (!done) {
                        ToastUtil.showShort(R.string.toast_set_password_failed);
                        return;
                    }
                    // The new password is stored on the device record, which goes back to the
                    // caller, and on the camera object obtained from DeviceUtil.
                    mDevice.setDevicePasswd(mNewPassword);
                    mCamera.setPassword(mNewPassword);
                    ToastUtil.showShort(R.string.set_password_success);
                    // Leaves at once, returning the updated device as the result.
                    onBackPressedSupport();
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_camera_password;
    }

    /** The screen's title. */
    protected int titleId() {
        // Overridden by SecuritySettingsActivity to reuse this screen under another title.
        return R.string.change_camera_password;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The device may be missing; then mCamera stays null and save() ends with a failure toast
        // instead of sending.
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        ((TextView) findViewById(R.id.title_tv)).setText(titleId());
        mCamera = mDevice == null ? null : DeviceUtil.getCamera(mDevice.getUId());
        if (mCamera != null) {
            // Registered only when there is a camera; onDestroy unregisters it behind the same
            // null check.
            mCamera.registerIOTCListener(mListener);
        }
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Checks run in order: old password not empty, new one at least 8 characters, both new entries
     * equal, a camera present, new password at most 32 bytes. The first check that fails shows a
     * toast and stops.
     */
    private void save() {
        String old = ((EditText) findViewById(R.id.et_old_password)).getText().toString();
        String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
        if (TextUtils.isEmpty(old)) {
            ToastUtil.showShort(R.string.input_password);
            return;
        }
        if (password.length() < MIN_LENGTH) {
            ToastUtil.showShort(R.string.device_password_length_tips);
            return;
        }
        if (!password.equals(((EditText) findViewById(R.id.et_repeat_password)).getText().toString())) {
            ToastUtil.showShort(R.string.password_not_same);
            return;
        }
        if (mCamera == null) {
            ToastUtil.showShort(R.string.toast_set_password_failed);
            return;
        }
        // getBytes() uses the default charset, so a password can pass the 8-character check yet
        // exceed 32 bytes. For example, 12 characters of 3 bytes each make 36.
        byte[] newBytes = password.getBytes();
        if (newBytes.length > 32) {
            ToastUtil.showShort(R.string.device_password_length_tips);
            return;
        }
        // Kept for the reply handler, which writes it to the device and camera only when the
        // camera confirms.
        mNewPassword = password;
        // Request layout: bytes 0-31 hold the old password and bytes 32-63 the new one. Unused
        // bytes stay zero.
        byte[] data = new byte[64];
        byte[] oldBytes = old.getBytes();
        // The old password is cut at 32 bytes rather than rejected, since only that much fits its
        // slot.
        System.arraycopy(oldBytes, 0, data, 0, Math.min(32, oldBytes.length));
        System.arraycopy(newBytes, 0, data, 32, newBytes.length);
        // Closed by the reply handler on either outcome.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.set_password_please_wait), true);
        // Sent on AV channel 0; the answer comes back asynchronously through mListener.
        mCamera.sendIOCtrl(0, IOCTRL_SET_PASSWORD, data);
    }

    @Override
    protected void onDestroy() {
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(mListener);
        }
        // Drops any reply still queued so it does not run after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Always answers RESULT_OK with the device, whether or not its password changed.
     */
    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
