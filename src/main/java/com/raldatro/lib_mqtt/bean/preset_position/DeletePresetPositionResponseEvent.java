/*
 * Lists, under ptz_coordinate, the preset ids the camera reports as removed; it answers
 * CommandFactory.deletePresetPosition. The nested CoordinateIdBean has the same field as
 * DeletePresetPositionParam.CoordinateIdBean but is a separate type, so a list of one cannot be
 * assigned to a list of the other without copying each id.
 */
package com.raldatro.lib_mqtt.bean.preset_position;

import com.raldatro.lib_mqtt.event.ResponseEvent;

import java.io.Serializable;
import java.util.List;

/** Reply to deleting PTZ presets: the ids removed. */
public class DeletePresetPositionResponseEvent extends ResponseEvent {

    private List<CoordinateIdBean> ptz_coordinate;

    public List<CoordinateIdBean> getPtz_coordinate() {
        return ptz_coordinate;
    }

    public void setPtz_coordinate(List<CoordinateIdBean> ptz_coordinate) {
        this.ptz_coordinate = ptz_coordinate;
    }

    public static class CoordinateIdBean implements Serializable {
        private int coordinateID;

        public CoordinateIdBean(int coordinateID) {
            this.coordinateID = coordinateID;
        }

        public int getCoordinateID() {
            return coordinateID;
        }

        public void setCoordinateID(int coordinateID) {
            this.coordinateID = coordinateID;
        }
    }
}
