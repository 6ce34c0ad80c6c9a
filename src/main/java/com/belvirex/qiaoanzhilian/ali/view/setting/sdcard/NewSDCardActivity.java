/*
 * Activity for a device's SD card settings: it shows storage state, opens sub-screens for record
 * quality, record plan, record mode and video marks, and runs formatting behind a progress dialog.
 * It builds an SDCardSettingEntity from the launching intent and leaves the work to
 * SDCardSettingInteractor, which reports back through the SDCardActivityCallback methods. Each
 * sub-screen result that returns a device replaces mEntity.mSetting.mDevice, so later launches and
 * the final result carry the latest copy. The back key, the back button and a finished format all
 * leave through quit, which returns that device with RESULT_OK.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.arch.ext.BaseUserInterface;
import com.belvirex.basic.arch.ext.NewBaseActivity;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.common.util.Buglys;
import com.belvirex.lib_common_ui.dialog.ConfirmDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.low_power_saving.LowPowerPowerSavingModeActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_clarity.NewRecordClaritySetActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_mode.RecordModeSetActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_plan.NewRecordPlanActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui.TimePeriodPlanSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.TimePlanSetActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

public class NewSDCardActivity extends NewBaseActivity implements SDCardActivityCallback {

    private ConfirmDialog sdCardErrorDialog;
    private SDCardSettingInteractor mInteractor;
    private SDCardSettingEntity mEntity;
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sdcard_state;
    }

    @Override
    protected boolean initVariable(Intent intent) {
        // parseIntent comes first because initCameraAndDevice reads the entity it creates.
        parseIntent();
        initCameraAndDevice();
        return false;
    }

    @Override
    protected BaseUserInterface initUI() {
        return new SDCardUserInterface();
    }

    @Override
    protected BaseInteractor initInteractor() {
        // The cast matches the SDCardUserInterface instance that initUI returns.
        mInteractor = new SDCardSettingInteractor(this, mEntity, (SDCardUserInterface) mInterface);
        return mInteractor;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            DeviceSettingEntity deviceSettingEntity = (DeviceSettingEntity) intent.getSerializableExtra("DEVICE_SETTING_ENTITY");
            mEntity = new SDCardSettingEntity(deviceSettingEntity);
            // When "IsFormatSD" is true, onCreate starts formatting as soon as the screen is
            // built.
            mEntity.isFormatSd = intent.getBooleanExtra("IsFormatSD", false);
        }
    }

    private void initCameraAndDevice() {
        String mUId = mEntity.mSetting.mDevice.getUId();
        // With no UID, the camera lookup is skipped and mCamera stays null.
        if (!TextUtils.isEmpty(mUId)) {
            mEntity.mCamera = DeviceUtil.getCamera(mUId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInteractor.initView();
        // The runnable closes a progress dialog that is still showing and shows a timeout toast;
        // when it runs is left to the interactor.
        mInteractor.setRunnable(runnable);

        // Opened to format: this shows the wait dialog and sends the format command straight away,
        // without going through formatSDCard and its two checks.
        if (mEntity.isFormatSd) {
            mInteractor.showWaitFormatDialog();
            mInteractor.doSDCardFormat();
        }
    }

    @Override
    public void gotoRecordModelActivity() {
        Intent intent = new Intent(NewSDCardActivity.this, NewRecordClaritySetActivity.class);
        intent.putExtra("DEVICE_SETTING_ENTITY", mEntity.mSetting);
        // Request 100: onActivityResult stores the returned "recordeQuality" (-1 if missing) and
        // refreshes the quality display.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onBackPressedSupport() {
        quit();
    }

    @Override
    public void returnBackClick() {
        quit();
    }

    @Override
    public void sdCardFormatResult() {
        ToastUtil.showShort(R.string.formatting);
        quit();
    }

    public void gotoRecordTimeActivity(View v) {
        // The plan screen depends on the device's capabilities. The new period screen (type 2) and
        // the multi-period screen (schedule_type 0) both come back through request 103; otherwise
        // the plan screen comes back through 102.
        if (DeviceConfig.supportNewVideoTimePeriodSet(mEntity.mSetting.mDevice)) {
            Intent intent = new Intent();
            intent.setClass(this, TimePeriodPlanSetActivity.class);
            intent.putExtra("DEVICE_INFO", mEntity.mSetting.mDevice);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 103);
        } else if (DeviceConfig.supportRecordMultiTimePeroidSet(mEntity.mSetting.mDevice)) {
            Intent intent = new Intent();
            intent.setClass(this, TimePlanSetActivity.class);
            intent.putExtra("DEVICE_INFO", mEntity.mSetting.mDevice);
            intent.putExtra("schedule_type", 0);
            startActivityForResult(intent, 103);
        } else {
            Intent intent = new Intent();
            intent.putExtra("DEVICE_SETTING_ENTITY", mEntity.mSetting);
            intent.setClass(this, NewRecordPlanActivity.class);
            startActivityForResult(intent, 102);
            // Opening the plan screen resets the cached record data and type to their initial
            // values, null and -1.
            mEntity.recordData = null;
            mEntity.recordType = -1;
        }
    }

    public void formatSDCard(View v) {
        // Formatting needs two things first: the card status must have been fetched, and a card
        // must be present. Each missing one gets its own toast.
        if (!mEntity.mSDCardIsGet) {
            ToastUtil.showToast(R.string.memory_card_status_is_being_obtained, Toast.LENGTH_SHORT);
            return;
        }

        if (!mEntity.mSDCardExist) {
            ToastUtil.showToast(R.string.sd_no_exist, Toast.LENGTH_SHORT);
            return;
        }

        Buglys.LogInString("info", "SD卡设置（2002005）", "格式化SD卡");
        mInteractor.startFormatSDCard(getString(R.string.format_sd_card), getString(R.string.delete_sd_remind), true);
    }

    /**
     * The result carries the device with any changes made by sub-screens.
     */
    public void quit() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mEntity.mSetting.mDevice);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without device settings nothing can be queried, so the screen closes. Otherwise the card
        // is queried on every resume, which refreshes capacities after returning from a
        // sub-screen.
        if (mEntity.mSetting == null) {
            finish();
            return;
        }

        mInteractor.querySDCard();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves through quit, then the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 100 record quality, 101 record mode, 102 record plan, 103 time-period
        // plans, 104 video mark, 105 low-power saving mode.
        if (requestCode == 100) {
            if (data != null) {
                int recordeQuality = data.getIntExtra("recordeQuality", -1);
                mEntity.mSetting.mDevice.setRecordQuality(recordeQuality);
            }
            mInteractor.setRecordQuality();

        } else if (requestCode == 102) {
            if (data != null) {
                mEntity.mSetting.mDevice = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            }
        } else if (requestCode == 101) {
            if (data != null) {
                NewDeviceInfo device = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (device != null) {
                    mEntity.mSetting.mDevice = device;
                    // Record mode (101), video mark (104) and low-power mode (105) results also
                    // refresh the video-mark UI; the plan results (102, 103) only store the
                    // device.
                    mInteractor.setVideoMarkRedUI();
                }
            }
        } else if (requestCode == 104) {
            if (data != null) {
                NewDeviceInfo device = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (device != null) {
                    mEntity.mSetting.mDevice = device;
                    mInteractor.setVideoMarkRedUI();
                }
            }
        } else if (requestCode == 103) {
            if (data != null) {
                NewDeviceInfo device = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (device != null) {
                    mEntity.mSetting.mDevice = device;
                }
            }
        } else if (requestCode == 105) {
            if (data != null) {
                NewDeviceInfo device = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (device != null) {
                    mEntity.mSetting.mDevice = device;
                    mInteractor.setVideoMarkRedUI();
                }
            }
        }
    }

    /**
     * Format timeout handler: it acts only if the progress dialog is still open, so a format that
     * already finished or was cancelled gets no timeout toast.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                ToastUtil.showLong(getString(R.string.sd_card_format_time_out));
            }
        }
    };

    @Override
    public void showSdCardFormatSuccess() {
        // Wrapped in runOnUiThread so it is safe to call from any thread. Tapping OK on the prompt
        // leaves through quit.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                NormalDialog.getInstance().promptDialog(NewSDCardActivity.this, getString(R.string.formatted_success),
                        getString(R.string.got_it));
                NormalDialog.getInstance().setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        quit();
                    }
                });
            }
        });
    }

    @Override
    public void showSdCardProgressDialog(String title) {
        // Only one progress dialog at a time. A second call while one is showing, for example from
        // both the panel reply and the local acknowledgement, is ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }


        //格式化进度条
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setTitle(title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back can cancel the dialog but an outside touch cannot. Once it is closed, isShowing is
        // false, so sdcardFormatProgress stops requesting further progress.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(100);
        progressDialog.show();
        progressDialog.setProgress(0);
    }

    @Override
    public void setRecordSwitch() {
    }

    @Override
    public void setRecordMode() {
        // Devices that support low-power saving mode open that screen (request 105) in place of
        // the record-mode screen (request 101).
        if(DeviceConfig.supportLowPowerPowerSavingMode(mEntity.mSetting.mDevice)) {
            Intent intent = new Intent(NewSDCardActivity.this, LowPowerPowerSavingModeActivity.class);
            intent.putExtra("DEVICE_INFO", mEntity.mSetting.mDevice);
            startActivityForResult(intent,105);
        }else {
            Intent intent = new Intent(NewSDCardActivity.this, RecordModeSetActivity.class);
            intent.putExtra("DEVICE_INFO", mEntity.mSetting.mDevice);
            intent.putExtra("DEVICE_SETTING_ENTITY", mEntity.mSetting);
            startActivityForResult(intent,101);
        }
    }

    @Override
    public void showSdCardErrorDialog() {
        // Only one error dialog at a time; both its confirm button and the back key close the
        // activity.
        if (sdCardErrorDialog != null && sdCardErrorDialog.isShowing()) {
            return;
        }

        sdCardErrorDialog = new ConfirmDialog(this);
        sdCardErrorDialog.setContent(getString(R.string.please_replace_the_power_supply));
        sdCardErrorDialog.setOnClickLister(new ConfirmDialog.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }

            @Override
            public void onKeyBack() {
                finish();
            }
        });
        sdCardErrorDialog.showDialog();
        sdCardErrorDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void videoMarkRedSet() {
        Intent intent = new Intent(NewSDCardActivity.this, VideoMarkRedSetActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mSetting.mDevice);
        startActivityForResult(intent, 104);
    }

    @Override
    public void sdcardFormatProgress(int cmd) {
        // 进度-1代表失败,进度100代表格式化成功.
        if (cmd >= 0 && cmd <= 100) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(cmd);
                if (cmd == 100) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showSdCardFormatSuccess();
                } else {
                    mInteractor.getSDCardFormatProgress();
                }
            }

        } else if (cmd == -1) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtil.showShort(R.string.sd_card_format_fail);

        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void sdcardFormatProgressFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    // The failure toast appears only while the progress dialog is open, and the
                    // dialog is left open.
                    ToastUtil.showShort(R.string.tips_format_sdcard_failed);
                }

            }
        });
    }
}
