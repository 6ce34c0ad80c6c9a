/*
 * Receives the video list's row actions: playing a file path, or toggling selection for a row
 * together with its tick image.
 */
package com.belvirex.biz.local_file;

import android.widget.ImageView;

import com.belvirex.common.bean.base.RecordBean;

public interface LocalVideoCallback {
    void videoPlay(String videoPath);

    void selectDeleteVideo(RecordBean recordBean, ImageView select_all_video_iv, int position);
}
