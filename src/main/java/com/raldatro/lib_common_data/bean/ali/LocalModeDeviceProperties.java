/*
 * Holds four text properties with getters and setters and no logic. Every field stays null until
 * it is set.
 */
package com.raldatro.lib_common_data.bean.ali;

import java.io.Serializable;

/** Properties a camera reports in local (hotspot) mode. */
public class LocalModeDeviceProperties implements Serializable {

    private String solution;
    /**
     * Both password fields keep their upper-case prefix in the field and accessor names. They are
     * text, not booleans, so callers must compare strings.
     */
    private String LV_ap_model_check_password;
    private String LV_ap_model_is_set_password;
    /**
     * This is text too. NewDeviceInfo treats its own value of the same name as true only when it
     * is exactly "1".
     */
    private String video_standard_red;

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getLV_ap_model_check_password() {
        return LV_ap_model_check_password;
    }

    public void setLV_ap_model_check_password(String LV_ap_model_check_password) {
        this.LV_ap_model_check_password = LV_ap_model_check_password;
    }

    public String getLV_ap_model_is_set_password() {
        return LV_ap_model_is_set_password;
    }

    public void setLV_ap_model_is_set_password(String LV_ap_model_is_set_password) {
        this.LV_ap_model_is_set_password = LV_ap_model_is_set_password;
    }

    public String getVideo_standard_red() {
        return video_standard_red;
    }

    public void setVideo_standard_red(String video_standard_red) {
        this.video_standard_red = video_standard_red;
    }
}
