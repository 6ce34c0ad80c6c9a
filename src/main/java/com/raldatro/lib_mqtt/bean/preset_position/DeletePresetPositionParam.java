package com.raldatro.lib_mqtt.bean.preset_position;

import java.io.Serializable;

/** Items of the delete-presets command: the coordinate ids to remove. */
public class DeletePresetPositionParam {

    public static class CoordinateIdBean implements Serializable {
        private int coordinateID;

        public CoordinateIdBean(int coordinateID) {
            this.coordinateID = coordinateID;
        }

        public int getCoordinateID() {
            return coordinateID;
        }
    }
}
