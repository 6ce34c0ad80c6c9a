package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

import android.app.Activity;

import com.belvirex.basic.arch.ext.BasePlatformAdapter;
import com.belvirex.basic.arch.ext.BaseWrapper;
import com.belvirex.common.bean.FirmwareUpdateData;
import com.belvirex.qiaoanzhilian.ali.FirmwareUtil;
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

    /**
     * Aliyun: the cloud's OTA info becomes the screen's update data. Own platform: the server's
     * upgrade task, read by the screen's firmware presenter (its answer fills entity.updateData);
     * the upgrade goes over MQTT unless the firmware is older.
     */
    @Override
    public void getFirmwareStates(Activity activity, final CameraDetailEntity entity, final GetFirmwareCallback callback) {
        entity.newUpdate = true;
        if (mFunction != null) {
            mFunction.getFirmwareStates(activity, entity, new GetFirmwareCallback() {
                @Override
                public void getFirmwareSuccess(FirmwareUpdateData updateData) {
                    entity.fwUpdateInfo = updateData;
                    entity.updateData.setCurrentVersion(updateData.getCurrentVersion());
                    entity.updateData.setNewVersion(updateData.getNewVersion());
                    entity.updateData.setHasNew(updateData.isHasNew());
                    callback.getFirmwareSuccess(updateData);
                }

                @Override
                public void getFirmwareFailed() {
                    callback.getFirmwareFailed();
                }
            });
            return;
        }
        entity.mqtt = !FirmwareUtil.isOldVersion();
        if (entity.firmwarePresenter != null) {
            entity.firmwarePresenter.getFirmwareData(entity.mDevice.getUId());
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
