/*
 * A plain Serializable holder that a firmware check fills and callers read. It does no comparing
 * of its own, so hasNew is whatever the filler set, independent of currentVersion and newVersion.
 */
package com.belvirex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the firmware check found for a device: whether a newer version exists, where to get it and its change log.
 */
public class FirmwareUpdateData implements Serializable {

    /**
     * A primitive boolean, so a new, unfilled object reads as having no update.
     */
    private boolean hasNew;
    private String currentVersion;
    private String newVersion;
    private String updateUrl;
    /**
     * Stored as text only; nothing here checks a download against it.
     */
    private String md5;
    /**
     * The getter returns the stored list itself, which stays null until it is set.
     */
    private List<String> updateLogList;

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<String> getUpdateLogList() {
        return updateLogList;
    }

    public void setUpdateLogList(List<String> updateLogList) {
        this.updateLogList = updateLogList;
    }
}
