package com.belvirex.qiaoanzhilian.ali.view.setting.light_mode;

/**
 * Which end of the light time period a time picker edits.
 */
public enum LightTimeTag {
    START, END
}
