package com.belvirex.push.biz;

/**
 * Groups of push types (see PushType).
 */
public class PushUtils {

    /**
     * Detection alarms: motion, person, low power, sound, face and humanoid events.
     */
    public static boolean isAlarmMessage(String type) {
        return PushType.MOVE.equals(type)
                || PushType.PERSON.equals(type)
                || PushType.LOW_POWER.equals(type)
                || PushType.SOUND.equals(type)
                || PushType.FACE_DETECTION_EVENT.equals(type)
                || PushType.HUMANOID_DETECTION_EVENT.equals(type);
    }

    /**
     * Data-card package usage: expiring, expired, nearly used up, used up.
     */
    public static boolean isLTFlowCardUsageMessage(String type) {
        return PushType.LT_EXPIRED_SOON.equals(type)
                || PushType.LT_ALREADY_EXPIRED.equals(type)
                || PushType.LT_EXHAUSTED_SOON.equals(type)
                || PushType.LT_EXHAUSTED.equals(type);
    }
}
