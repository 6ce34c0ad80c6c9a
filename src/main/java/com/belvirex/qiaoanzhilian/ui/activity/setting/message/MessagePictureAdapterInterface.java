package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

/**
 * Steps through the alarm pictures of a message list.
 */
public interface MessagePictureAdapterInterface {

    void nextMessage();

    void previousMessage();

    int getPosition();
}
