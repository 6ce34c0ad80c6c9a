package com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture;

/**
 * Volume and brightness changes from vertical swipes on a player.
 */
public interface GestureCallback {

    /**
     * @param volume stream volume steps to add (negative lowers)
     */
    void setAudio(int volume);

    /**
     * @param brightness brightness to add, on a 0..255 scale
     */
    void setLightness(float brightness);
}
