/*
 * Alarm event type codes held as strings: motion is "1", human "3".
 */
package com.belvirex.biz_dm.constant;

public class EventConstant {
    /**
     * 报警事件 （移动侦测）
     */
    public static final String MOTION_DETECTION = "1";

    /**
     * 报警事件 （人体侦测）
     */
    public static final String HUMAN_DETECTION = "3";

}
