/*
 * Returns the preset id and the name the camera now holds for it. It answers
 * CommandFactory.modifyPresetPositon, which sends the same two fields.
 */
package com.raldatro.lib_mqtt.bean.preset_position;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to renaming a PTZ preset. */
public class ModifyPresetPositonNameResponseEvent extends ResponseEvent {

    private int coordinateID;
    private String name;

    public int getCoordinateID() {
        return coordinateID;
    }

    public void setCoordinateID(int coordinateID) {
        this.coordinateID = coordinateID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
