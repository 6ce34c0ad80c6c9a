/*
 * Receives the outcome of previous and next navigation: loading start, a play URL with or without
 * source metadata, a failure message, or an end-of-list signal.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.cloud;

import com.belvirex.common.bean.cloud.BackupCsData;
import com.belvirex.qiaoanzhilian.ali.data.bean.CloudVideoInfoData;

public interface CloudPlayCallback {
    void showLoadingDialog();

    void getCloudUrlSuccess(String url, BackupCsData backupCsData);

    void getCloudUrlSuccess(String url);

    void getCloudUrlFail(String msg);

    void noPreviousFile();

    void noNextFile();


    void getCloudUrlSuccess(String url, CloudVideoInfoData cloudVideoInfoData);
}
