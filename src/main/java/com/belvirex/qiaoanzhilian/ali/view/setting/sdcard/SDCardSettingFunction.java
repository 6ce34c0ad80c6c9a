package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

/**
 * SD-card operations of a platform: capacity query, record plan, format and its progress.
 */
public interface SDCardSettingFunction {

    void querySDCard();

    void setRecordPlan();

    void setRunnable(Runnable runnable);

    void doSDCardFormat();

    void getSDCardFormatProgress();
}
