package com.belvirex.biz.app_update;

import java.io.Serializable;

/**
 * Reply of /v2/dm/query_app_upgrade_task: the version to upgrade to and whether it is forced ("Y").
 */
public class AppUpdateResponse implements Serializable {

    private String is_force;
    private String version_upgrade_to;

    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }

    public String getVersion_upgrade_to() {
        return version_upgrade_to;
    }

    public void setVersion_upgrade_to(String version_upgrade_to) {
        this.version_upgrade_to = version_upgrade_to;
    }
}
