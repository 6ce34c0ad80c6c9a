package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

/**
 * What the SD-card screen's views and interactor ask of the activity.
 */
public interface SDCardActivityCallback {

    void gotoRecordModelActivity();

    void returnBackClick();

    void setRecordSwitch();

    void setRecordMode();

    void videoMarkRedSet();

    void showSdCardErrorDialog();

    void showSdCardProgressDialog(String title);

    void showSdCardFormatSuccess();

    void sdCardFormatResult();

    void sdcardFormatProgress(int progress);

    void sdcardFormatProgressFail();
}
