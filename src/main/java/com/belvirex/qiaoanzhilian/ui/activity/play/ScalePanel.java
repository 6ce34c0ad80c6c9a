package com.belvirex.qiaoanzhilian.ui.activity.play;

/**
 * Scale panel of the player; only its value listener type is used.
 */
public class ScalePanel {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
