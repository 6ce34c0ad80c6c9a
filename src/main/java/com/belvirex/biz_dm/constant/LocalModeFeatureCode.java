/*
 * Maps named device capabilities to five-digit feature codes held as strings, from 10001 to 10074,
 * with each name getting its own code. The declaration order does not follow the numbers: 10022
 * comes before 10021, 10052 before 10051, and 10054 after 10058. Several numbers in that range
 * have no constant: 10050, 10053, 10055, 10059, 10062 and 10064.
 */
package com.belvirex.biz_dm.constant;

/**
 * The codes are strings, so any comparison with codes read from elsewhere has to use equals rather
 * than ==. A value such as "10005" matches only that exact text, not "10005 " or the integer
 * 10005. Field names keep the snake_case spelling shown here, for example clarity for 10005 and
 * ptz_reset for 10051. A new capability needs an unused code, because reusing one would make two
 * names test the same feature.
 */
public class LocalModeFeatureCode {
    /**
     * 防区侦测及报警
     */

    public static final String area_detection_and_alarm = "10020";

    /**
     * 移动侦测推送开关
     */
    public static final String motion_detection_push_switch = "10001";

    /**
     * 电梯呼叫报警开关
     */
    public static final String elevator_call_alarm_switch = "10002";

    /**
     * 前扫码
     */
    public static final String forward_sweep_code = "10003";

    /**
     * 自动追踪
     */
    public static final String automatic_tracking = "10004";

    /**
     * 清晰度
     */
    public static final String clarity = "10005";

    /**
     * 播放比例
     */
    public static final String play_the_proportion = "10006";

    /**
     * 视频解码方式
     */
    public static final String decoding_type = "10007";

    /**
     * 对讲模式
     */
    public static final String intercom_model = "10008";

    /**
     * 回声扫码绑定设备
     */
    public static final String echo_scan_code_binding_device = "10009";

    /**
     * 回放暂停
     */
    public static final String playback_suspended = "10010";

    /**
     * 远程唤醒
     */
    public static final String remote_wakening = "10011";

    /**
     * 360全景
     */
    public static final String degree360_panoramic = "10012";

    /**
     * 前端口是否存在
     */
    public static final String presence_of_frontend_ports = "10013";

    /**
     * 指示灯开关
     */
    public static final String indicator_light_switch = "10014";

    /**
     * 图像翻转
     */
    public static final String image_rollovers = "10015";

    /**
     * 格式化进度
     */
    public static final String formatting_progress = "10016";

    /**
     * 是否存在物理隐私罩
     */
    public static final String physical_privacy_cover = "10017";

    /*
     * 是否购买云存储
     */
    public static final String payment_cloud_storage = "10018";

    /*
     * 云台控制
     */
    public static final String yuntai_control = "10019";


    /*
    *  软光灯光控制
    * */

    public static final String soft_light_lamp_lighting_control = "10022";

    /**
     * 白光灯灯光模式
     */

    public static final String white_light_lamp_light_mode = "10021";

    /**
     * 移动侦测开关
     */
    public static final String motion_detection_switch = "10023";



    /*
     * 是否支持人形侦测
     *
     */
    public static final String humanoid_detection_switch = "10024";

    /**
     * 人体侦测
     */
    public static final String human_detection_two = "10025";

    /*
     * 可选语音报警
     * */
    public static final String optional_voice_alarm = "10026";


    /*
     *  用户自定义报警信息
     * */
    public static final String the_user_records_alarm_informati = "10027";

    /**
     * 蜂鸣报警
     */
    public static final String buzzer_alarm = "10028";

    /**
     *  电池管理
     */
    public static final String battery_management = "10029";

    /**
     *  网络信号质量(iccid,imei)显示
     */
    public static final String  network_signal_quality_iccid_imei_display = "10030";

    /**
     *     WiFi网络支持
     */

    public static final String  wifi_network_support = "10031";

    /**
     * 是否支持变焦
     */
    public static final String zoom = "10032";

    /**
     * 继电器切换开关一
     */
    public static final String relay_slip_switch_one = "10033";
    /**
     * 事件视频全天视频选项
     */
    public static final String event_video_full_day_video_options = "10034";
    /*
    *  继电器切换开关二
    * */
    public static final String relay_slip_switch_two = "10035";

    /**
     *  是否为4G设备
     */
    public static final String whether_4G_device = "10036";

    /**
     *  video标准红
     */
    public static final String video_standard_red = "10037";


    /**
     * 设置推送报警消息时间段
     */
    public static final String setting_the_time_period_for_pushing_alarm_messages = "10038";


    /**
     *   人形跟踪开关
     */
    public static final String  human_tracking = "10039";

    /*
     * 多时间段录像设置
     * */
    public static final String multi_time_period_setting_for_recording = "10040";

    /*
    * 多时段灯控照明设置
     * */

    public static final String lighting_settings_for_multiple_time_periods = "10041";
    /*
     * 支持滚轮控制 ptz
     * */
    public static final String  support_wheel_control_ptz = "10042";
    /*
     * 快进
     * */
    public static final String  playback_fast_forward = "10043";
    /*
     * 手机utc时间同步
     * */
    public static final String  phone_utctime_sync= "10044";
    /*
     * 假云台控制
     * */
    public static final String  false_yuntai_control= "10045";
    /*
     * 预配网开关
     * */
    public static final String  predistribution_switch= "10046";

    /*
     * 巡航 控制
     * */
    public static final String  cruise_setting= "10047";

    /*
    * 预置位
    * */
    public static final String  preset_positions= "10048";
    /**
     * 支持新的回放
     */
    public static final String  support_new_play_back= "10049";

    /*
    * 滑动多开关
    * */
    public static final String   sliding_multiple_switch= "10052";

    /*
    *云台复位
    * */
    public static final String ptz_reset = "10051";

    /**
     * 报警消息时间段设置
     */
    public static final String newalarm_message_push_time_setting = "10056";

    /*
    *视频时间设置
    * */
    public static final String newvideo_time_setting = "10057";
    /*
    * 定时重启
    * */

   public static final String support_timing_reboot = "10058";

    /**
     * 声光报警时段设置
     */
    public static final String  sound_alarm_period_set = "10054";

    /**
     * 支持CS唤醒设备
     */
    public static final String  support_cs_wakeup_device = "10060";
    /**
     * 支持低功耗夜视模式
     */
    public static final String  support_low_power_night_mode = "10061";
    /**
     * 支持300万像素截图
     */
    public static final String  support_screenshot_3_million_pixels = "10063";
    /**
     * 是否支持低压提醒
     */
    public static final String  support_low_voltage_reminder = "10065";
    /**
     * 播放停止
     * support_play_stop
     */
    public static final String  support_play_stop = "10066";
    /**
     * 回放游标
     */
    public static final String  support_playback_cursor = "10067";
    /**
     * flash灯报警
     */
    public static final String  support_flash_light_alarm = "10068";
    /**
     * 支持安全加强
     * support_security_enhance
     */
    public static final String  support_security_enhance = "10069";

    /**
     * 支持500万像素截图
     * support_screenshot_5_million_pixels
     */
    public static final String  support_screenshot_5_million_pixels = "10070";

    /**
     * 支持低功耗省电模式
     */
    public static final String  support_low_power_power_saving_mode = "10071";

    /**
     *  低功耗侦测灵敏度
     */
    public static final String  support_low_power_detection_sensitivity = "10072";

    /**
     * 低功耗新固件
     */
    public static final String  support_new_firmware_with_low_power_consumption = "10073";

    /**
     * 枪球联动
     */

    public static final String  support_gun_ball_linkage = "10074";
}
