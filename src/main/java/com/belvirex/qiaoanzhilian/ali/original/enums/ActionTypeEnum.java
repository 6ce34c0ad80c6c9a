package com.belvirex.qiaoanzhilian.ali.original.enums;

/** PTZ actions of the Ali "PTZActionControl" service, with their action codes. */
public enum ActionTypeEnum {
    LEFT(0),
    RIGHT(1),
    UP(2),
    DOWN(3),
    STOP(-1);

    private final int mCode;

    ActionTypeEnum(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
