/*
 * Hosts the camera detail screen. It builds a CameraDetailEntity from the launching intent, a
 * CameraDetailInterface for the views and a CameraDetailInteractor that drives them. onCreate
 * expects mEntity to be filled already: it closes at once if no device was passed, and otherwise
 * starts the interactor and the firmware query. The nickname, password and security-settings
 * screens report back through onActivityResult, which either forwards a renamed device to this
 * screen's caller or replaces the device held in mEntity. Leaving through back or returnBack hands
 * the current device back with RESULT_OK.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.arch.ext.BaseUserInterface;
import com.belvirex.basic.arch.ext.NewBaseActivity;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.common.bean.FirmwareUpdateData;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.ChangeCameraPasswordActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SecuritySettingsActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SetNickNameActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

public class NewCameraDetailActivity extends NewBaseActivity implements DetailActivityCallback, GetFirmwareCallback {

    private CameraDetailInteractor mInteractor;
    private CameraDetailEntity mEntity;
    private static final String TAG = "CameraDetailInfoActivity";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_details_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps the display on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // mEntity must already have been built by initVariable at this point. A missing device
        // ends the screen before any interactor call.
        if (mEntity.mDevice == null) {
            finish();
        } else {
            mInteractor.initView();
            mInteractor.initData(getIntent());
            // This activity is passed both as the host activity and as the GetFirmwareCallback,
            // whose two methods here are empty.
            mInteractor.getFirmwareStates(this,mEntity,this);

        }

    }

    @Override
    protected boolean initVariable(Intent intent) {

        // The entity is created before parseIntent fills it, and initInteractor hands this same
        // instance to the interactor.
        mEntity = new CameraDetailEntity();

        parseIntent();

        return true;
    }

    @Override
    protected BaseUserInterface initUI() {

        mInterface = new CameraDetailInterface();

        return mInterface;
    }

    @Override
    protected BaseInteractor initInteractor() {

        // The cast assumes mInterface holds the CameraDetailInterface created in initUI.
        mInteractor = new CameraDetailInteractor(this,
                (CameraDetailInterface) mInterface,mEntity);

        return mInteractor;
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        // The device, possibly updated by child screens, goes back to the caller.
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void parseIntent(){
        Bundle bundle = this.getIntent().getExtras();
        // Extras must exist and contain DEVICE_INFO, because the model is read from the device
        // straight away. Both boolean flags read false when they are absent.
        mEntity.mDevice = (NewDeviceInfo) bundle.getSerializable("DEVICE_INFO");
        mEntity.deviceModel = mEntity.mDevice.getDeviceModel();
        mEntity.isLocalMonitor = bundle.getBoolean("isLocalMonitor", false);
        mEntity.mGuardFirmwareUpdate = bundle.getBoolean("GUARD_FIRMWARE_UPDATE");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the nickname screen. On success this screen closes as well, passing the
        // device uid and, if one was returned, the new nickName on to its own caller.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("dev_uid", mEntity.mDevice.getUId());
            if (data != null) {
                intent.putExtra("nickName", data.getStringExtra("nickName"));
            }
            setResult(RESULT_OK, intent);
            finish();
        }else if (requestCode == 9) {
            if (data != null) {
                NewDeviceInfo mEntity = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (mEntity!=null)
                    this.mEntity.mDevice = mEntity;
            }
        }else if(requestCode == 32 || resultCode == RESULT_OK){

            if (data!=null){
                NewDeviceInfo mEntity = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (mEntity!=null)
                    this.mEntity.mDevice = mEntity;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInteractor.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInteractor.onDestroy();
        // Also tells the TimeDownUtil instance to end its timer when the screen is destroyed.
        TimeDownUtil.getInstance().onTimeDestroy();
    }

    @Override
    public void returnBack() {
        Intent intent=new Intent();
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }



    /**
     * Takes a View, matching the signature Android uses for onClick attributes in layouts. It
     * opens SetNickNameActivity under request 2, whose result is handled in onActivityResult.
     */
    public void deviceNameSetting(View v) {

            Intent intentSet = new Intent();
            intentSet.putExtra("DEVICE_INFO", mEntity.mDevice);
            intentSet.setClass(NewCameraDetailActivity.this, SetNickNameActivity.class);
            startActivityForResult(intentSet, 2);

    }



    public void cameraID(View v) {
        NormalDialog normalDialog = NormalDialog.getInstance();
        // Nothing is copied when the dialog opens; copying happens only in the OK listener set
        // below.
        normalDialog.showFunctionDialog(NewCameraDetailActivity.this, getString(R.string.confirm_copy_serial_number), getString(R.string.copy_serial_number_more_convenient_share)
                , getString(R.string.ok), getString(R.string.cancel), true);
        normalDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {

                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the device UId to the clipboard as plain text with a null label.
                    ClipData mClipData = ClipData.newPlainText(null, mEntity.mDevice.getUId());
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showToast(R.string.copy_serial_number_success, Toast.LENGTH_SHORT);

            }
        });
    }

    public void ChangeCameraPassword(View v){

        // Local-mode devices go to the password screen, and all others go to security settings.
        // Both use request 32, so one branch of onActivityResult handles either reply.
        if (mEntity.mDevice.isLocalMode()){

            Intent intent = new Intent();
            intent.setClass(NewCameraDetailActivity.this, ChangeCameraPasswordActivity.class);
            intent.putExtra("DEVICE_INFO",mEntity.mDevice);
            startActivityForResult(intent,32);
        }else {
            Intent intent = new Intent();
            intent.setClass(NewCameraDetailActivity.this, SecuritySettingsActivity.class);
            intent.putExtra("DEVICE_INFO",mEntity.mDevice);
            startActivityForResult(intent,32);
        }
    }


    @Override
    public void getFirmwareSuccess(FirmwareUpdateData firmwareUpdateData) {

    }

    @Override
    public void getFirmwareFailed() {

    }
}
