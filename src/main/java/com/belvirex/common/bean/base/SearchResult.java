package com.belvirex.common.bean.base;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import java.io.Serializable;

/**
 * A camera found on the LAN: its id (UID, or device name on the Aliyun platform), address, port,
 * platform (0 own, 1 Aliyun) and whether it is bound to an account (isOwner 1, owner = phone).
 * Two results are equal when they name the same camera on the same platform.
 */
public class SearchResult implements Serializable {

    public String UID;
    public String IP;
    public int port;
    public int platform;
    public int isOwner;
    public String owner;
    public DeviceInfo mInfo;

    public SearchResult(String uid, String ip, int port, int platform) {
        this.UID = uid;
        this.IP = ip;
        this.port = port;
        this.platform = platform;
    }

    public void setDeviceInfo(DeviceInfo info) {
        this.mInfo = info;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchResult)) {
            return false;
        }
        SearchResult other = (SearchResult) o;
        return platform == other.platform && (UID == null ? other.UID == null : UID.equals(other.UID));
    }

    @Override
    public int hashCode() {
        return (UID == null ? 0 : UID.hashCode()) * 31 + platform;
    }
}
