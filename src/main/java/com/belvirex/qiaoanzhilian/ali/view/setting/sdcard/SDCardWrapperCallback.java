/*
 * Implemented by the SD-card screen side and handed by SDCardSettingAdapter to whichever wrapper
 * it builds, so both platforms report through these same methods.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

/**
 * Results a platform wrapper reports to the SD-card screen.
 */
public interface SDCardWrapperCallback {

    void setRecordQuality();

    void setRecordSwitchBackground();

    void getSdCardCallBack(float total, float free);

    /**
     * Overload that also carries a status and an error code along with the capacities.
     */
    void getSdCardCallBack(float total, float free, int status, int errorCode);

    void sdcardFormatCallback(int result);

    void dismissFormatSdWaitDialog();

    void showSdCardProgressDialog(String text);

    void sdcardFormatProgress(int progress);

    void sdcardFormatProgressFail();

    void sdCardFormatResult();

    void showSdCardFormatSuccess();

    void startFormatSDCard(String titleName, String content, boolean isResetAndClean);
}
