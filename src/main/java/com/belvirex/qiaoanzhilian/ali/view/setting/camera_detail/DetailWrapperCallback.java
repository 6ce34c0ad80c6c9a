/*
 * Calls a detail wrapper makes back into its host: dialogs, firmware version and status, upgrade
 * progress, countdown ticks and finish, and network addresses.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

public interface DetailWrapperCallback {

    void upgradeProgress();
    void showWaitingDialog(String msg,boolean isShowDialog);
    void updateFirmwareInfo(String firmwareVersion);
    void openProgressDialog();
    void onTimeTick(long millisUntilFinished);
    void onTimeFinish();
    void updateNetworkInfo(String wlanIP,String mac);
    void updateFirmwareStatus();
}
