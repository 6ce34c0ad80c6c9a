package com.belvirex.common.bean.base;

import java.io.Serializable;

/**
 * An alarm recording span of the SD card, in seconds.
 */
public class AlarmRecordTimeBean implements Serializable {

    public long startTime;
    public long endTime;
}
