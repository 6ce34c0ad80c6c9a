package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import com.belvirex.biz.msg_list.AliAlarmMessageInfo;
import com.raldatro.lib_common_data.bean.MessageData;

/**
 * Results of stepping through alarm pictures (own-platform and Aliyun messages).
 */
public interface MessagePictureCallback {

    void noNext();

    void noPrevious();

    void nextMessage(MessageData message);

    void previousMessage(MessageData message);

    void nextMessage(AliAlarmMessageInfo message);

    void previousMessage(AliAlarmMessageInfo message);
}
