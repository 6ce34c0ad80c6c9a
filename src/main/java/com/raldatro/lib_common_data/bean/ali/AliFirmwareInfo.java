/*
 * Holds an upgrade progress number and a description. The setter accepts any int, so values
 * outside 0..100 are stored unchanged.
 */
package com.raldatro.lib_common_data.bean.ali;

import java.io.Serializable;

/** An Aliyun device's firmware upgrade progress (step 0..100). */
public class AliFirmwareInfo implements Serializable {

    private int step;
    private String desc;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
