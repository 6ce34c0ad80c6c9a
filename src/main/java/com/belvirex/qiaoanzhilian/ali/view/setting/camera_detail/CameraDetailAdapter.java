package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

import android.app.Activity;

import com.belvirex.basic.arch.ext.BasePlatformAdapter;
import com.belvirex.basic.arch.ext.BaseWrapper;
import com.belvirex.common.bean.FirmwareUpdateData;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

/**
 * Firmware operations of the camera detail screen by platform: Aliyun devices through
 * AliDetailWrapper, own-platform devices through the firmware task already read by the screen
 * and the MQTT upgrade command (66400; the reply comes back as DeviceUpgradeResponseEvent).
 */
public class CameraDetailAdapter extends BasePlatformAdapter implements DetailAdapterInterface {

    private final CameraDetailEntity mEntity;
    private final Activity mActivity;
    private final DetailWrapperCallback mCallback;
    private DetailAdapterInterface mFunction;

    public CameraDetailAdapter(CameraDetailEntity entity, DetailWrapperCallback callback, Activity activity) {
        mEntity = entity;
        mCallback = callback;
        mActivity = activity;
    }

    @Override
    protected BaseWrapper initWrapper() {
        if (mEntity.mDevice != null && mEntity.mDevice.isPlatformAli()) {
            AliDetailWrapper wrapper = new AliDetailWrapper();
            mFunction = wrapper;
            return wrapper;
        }
        return null;
    }

    @Override
    public void getFirmwareStates(Activity activity, CameraDetailEntity entity, GetFirmwareCallback callback) {
        if (mFunction != null) {
            mFunction.getFirmwareStates(activity, entity, callback);
        } else if (entity.updateData != null && entity.updateData.getNewVersion() != null) {
            callback.getFirmwareSuccess(entity.updateData);
        } else {
            callback.getFirmwareFailed();
        }
    }

    @Override
    public void doUpgrade() {
        if (mFunction != null) {
            mFunction.doUpgrade();
        } else {
            p2pSendInstruction(mEntity.updateData);
        }
    }

    @Override
    public void p2pSendInstruction(FirmwareUpdateData updateData) {
        if (mFunction != null) {
            mFunction.p2pSendInstruction(updateData);
            return;
        }
        if (updateData == null) {
            return;
        }
        CameraStatus.UID = mEntity.mDevice.getUId();
        DeviceListUtil.getInstance().dispatch(CommandFactory.getFirmwareUpdateCommand(
                updateData.getUpdateUrl(), updateData.getNewVersion(), updateData.getMd5()));
        mCallback.showWaitingDialog(mActivity.getString(com.belvirex.qiaoanzhilian.R.string.trying_to_upgrade), true);
    }
}
