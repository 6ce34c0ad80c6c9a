package com.belvirex.push.biz;

/**
 * describe：K5所有监听警告类型
 */
public class PushType {

    /**
     * 移动侦测检测
     */
    public static final String MOVE = "0";

    /**
     * 人形侦测
     */
    public static final String PERSON = "1";

    /**
     * 低电量监听
     */
    public static final String LOW_POWER = "2";

    /**
     * 声音检测
     */
    public static final String SOUND = "3";

    /**
     * 套餐快过期
     */
    public static final String LT_EXPIRED_SOON = "4";

    /**
     * 套餐过期
     */
    public static final String LT_ALREADY_EXPIRED = "5";

    /**
     * 套餐即将用尽
     */
    public static final String LT_EXHAUSTED_SOON = "6";
    /**
     * 套餐已用尽
     */
    public static final String LT_EXHAUSTED = "7";

    /**
     * 一键呼叫
     */
    public static final String ONE_TOUCH_CALL = "-3";

    /**
     * 充值提醒
     */
    public static final String RECHARGE_REMINDER = "-2";

    /**
     * 云存储续费提醒
     */
    public static final String EXPIRED = "-1";

    /**
     * 人脸检测事件上传通知
     */
    public static final String FACE_DETECTION_EVENT  = "100";
    /**
     * 电梯紧急呼叫
     */
    public static final String ELEVATOR_EMERGENCY_CALL  = "101";

    /**
     * 人形侦测事件推送
     */
    public static final String HUMANOID_DETECTION_EVENT = "102";

}
