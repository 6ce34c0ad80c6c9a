/*
 * Answers CommandFactory.addPresetPosition, which sends only a name. The reply carries that name
 * together with the coordinateID the camera reports for the new preset, and the rename, view and
 * delete commands address presets by this id.
 */
package com.raldatro.lib_mqtt.bean.preset_position;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to adding a PTZ preset: status 0 added, -2 exists, -3 PTZ rotating. */
public class AddPresetPositionResponseEvent extends ResponseEvent {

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
