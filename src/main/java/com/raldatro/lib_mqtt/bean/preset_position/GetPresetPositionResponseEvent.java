/*
 * Holds the camera's presets, each an id and a name, from the answer to
 * CommandFactory.getPresetPosition. An id from this list is what modifyPresetPositon and
 * seePresetPosition take. Wrapping an id in DeletePresetPositionParam.CoordinateIdBean gives one
 * item of the delete command.
 */
package com.raldatro.lib_mqtt.bean.preset_position;

import com.raldatro.lib_mqtt.event.ResponseEvent;

import java.io.Serializable;
import java.util.List;

/** The camera's PTZ presets. */
public class GetPresetPositionResponseEvent extends ResponseEvent {

    private List<PtzCoordinateBean> ptz_coordinate;

    public List<PtzCoordinateBean> getPtz_coordinate() {
        return ptz_coordinate;
    }

    public void setPtz_coordinate(List<PtzCoordinateBean> ptz_coordinate) {
        this.ptz_coordinate = ptz_coordinate;
    }

    public static class PtzCoordinateBean implements Serializable {
        private int coordinateID;
        private String name;

        /**
         * Sets both fields at once; the setters below can still change them afterwards.
         */
        public PtzCoordinateBean(int coordinateID, String name) {
            this.coordinateID = coordinateID;
            this.name = name;
        }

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
}
