/*
 * Carries the SD card report that answers CommandFactory.getSdCapacity: total and free size as
 * ints, a status string and a reason code. Used space is total minus free, so total 32000 and free
 * 12000 give 20000 MB. A size that was never set reads as 0, the same as a real zero.
 */
package com.raldatro.lib_mqtt.bean.sdcard_capacity;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** SD card capacity report (sizes in MB). */
public class SdCapacityResponseEvent extends ResponseEvent {

    private int sdcard_total;
    private int sdcard_free;
    private String sdcard_status;
    private int sdcard_excepreason;

    public int getSdcard_total() {
        return sdcard_total;
    }

    public void setSdcard_total(int sdcard_total) {
        this.sdcard_total = sdcard_total;
    }

    public int getSdcard_free() {
        return sdcard_free;
    }

    public void setSdcard_free(int sdcard_free) {
        this.sdcard_free = sdcard_free;
    }

    public String getSdcard_status() {
        return sdcard_status;
    }

    public void setSdcard_status(String sdcard_status) {
        this.sdcard_status = sdcard_status;
    }

    public int getSdcard_excepreason() {
        return sdcard_excepreason;
    }

    public void setSdcard_excepreason(int sdcard_excepreason) {
        this.sdcard_excepreason = sdcard_excepreason;
    }
}
