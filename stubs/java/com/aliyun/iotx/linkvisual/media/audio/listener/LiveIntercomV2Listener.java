// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.audio.listener.LiveIntercomV2Listener), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.audio.listener;

import com.aliyun.iotx.linkvisual.media.audio.LiveIntercomException;

/** Events of a talk-back session, called on the main thread. */
public interface LiveIntercomV2Listener {

    void onTalkReady();

    void onRecordStart();

    void onRecordEnd();

    void onRecordBufferReceived(byte[] buffer, int offset, int size);

    void onError(LiveIntercomException e);
}
