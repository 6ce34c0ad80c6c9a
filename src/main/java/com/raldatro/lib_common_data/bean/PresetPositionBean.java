package com.raldatro.lib_common_data.bean;

import java.io.Serializable;

/** A PTZ preset: its coordinate id on the camera, its name and the snapshot file shown for it. */
public class PresetPositionBean implements Serializable {

    private int coordinateID;
    private String name;
    private String path;

    public PresetPositionBean(int coordinateID, String name, String path) {
        this.coordinateID = coordinateID;
        this.name = name;
        this.path = path;
    }

    public int getCoordinateID() {
        return coordinateID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    /** Two beans are the same preset when their coordinate ids match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PresetPositionBean)) {
            return false;
        }
        return coordinateID == ((PresetPositionBean) o).coordinateID;
    }

    @Override
    public int hashCode() {
        return coordinateID;
    }
}
