/*
 * Holds integer request codes for the detection-alarm setting screens, plus two string keys. In
 * the shown code, the WeChat binding screen also uses one of these codes as its result code.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.detection_alarm;

public class DetectionAlarmSettingConstant {
    /**
     * The codes run from 100 to 113 with no gaps. Each must stay distinct, so that results coming
     * back can be told apart by their code.
     */
    public static final int REQUEST_CODE_MOVE_SENSE = 100;
    public static final int REQUEST_CODE_SENSE_AREA = 101;
    public static final int REQUEST_CODE_WARM_PUSH_TIME = 102;
    public static final int REQUEST_CODE_WECHAT_BIND = 103;
    public static final int REQUEST_CODE_VOICE_PACKET = 104;
    public static final int REQUEST_CODE_MOVE_TYPE = 105;
    public static final int REQUEST_CODE_ALLARM_SOUND_PERIOD = 106;
    public static final int REQUEST_CODE_ALARM_INFORMAIN_PUSH = 107;
    public static final int REQUEST_CODE_SIRENS_ALLARM = 108;
    public static final int REQUEST_CODE_FLASH_ALLARM = 109;
    public static final int REQUEST_CODE_FLASH_ALARM_SWITCH = 110;
    public static final int REQUEST_CODE_FLASH_ALARM_MODE = 111;//闪光模式
    public static final int REQUEST_CODE_FLASH_ALARM_TIME = 112;//闪光时长
    public static final int REQUEST_CODE_ALARM_INFORMAIN_PUSH_RATE = 113;//告警信息推送频率

    public static final String SENSE_MODE = "senseMode";
    public static final String MOVE_TYPER = "moveType";

}
