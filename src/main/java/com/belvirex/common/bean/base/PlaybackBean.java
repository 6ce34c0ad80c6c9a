package com.belvirex.common.bean.base;

import java.io.Serializable;

/**
 * A recording span of the SD card, in seconds.
 */
public class PlaybackBean implements Serializable {

    public long startTime;
    public long endTime;
}
