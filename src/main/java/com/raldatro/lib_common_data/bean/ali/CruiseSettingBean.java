/*
 * Holds the cruise on/off switch and the mode as two plain ints. A new instance has both at 0,
 * which is neither listed mode, and the setters accept any value.
 */
package com.raldatro.lib_common_data.bean.ali;

import java.io.Serializable;

/** The PTZ cruise setting: switch and mode (1 full-range, 2 between presets). */
public class CruiseSettingBean implements Serializable {

    private int cruise_switch;
    private int cruise_model;

    public int getCruise_switch() {
        return cruise_switch;
    }

    public void setCruise_switch(int cruise_switch) {
        this.cruise_switch = cruise_switch;
    }

    public int getCruise_model() {
        return cruise_model;
    }

    public void setCruise_model(int cruise_model) {
        this.cruise_model = cruise_model;
    }
}
