/*
 * Handles the firmware part of DetailAdapterInterface. getFirmwareStates creates a fresh
 * AliFirmwareUpgradeImpl on each call and forwards the entity and callback to it. doUpgrade and
 * p2pSendInstruction do nothing.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

import android.app.Activity;

import com.belvirex.basic.arch.ext.BaseWrapper;
import com.belvirex.common.bean.FirmwareUpdateData;

public class AliDetailWrapper extends BaseWrapper implements DetailAdapterInterface{

    private AliFirmwareUpgrade mUpgradePresenter;


    @Override
    public void getFirmwareStates(Activity activity, CameraDetailEntity entity, GetFirmwareCallback callback) {

        mUpgradePresenter = new AliFirmwareUpgradeImpl();

        mUpgradePresenter.getFirmware(entity,callback);

    }


    @Override
    public void doUpgrade() {

    }

    @Override
    public void p2pSendInstruction(FirmwareUpdateData firmwareUpdateData) {

    }


}
