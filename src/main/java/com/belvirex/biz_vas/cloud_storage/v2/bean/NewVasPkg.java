/*
 * Passed to OnClaimVasPackageCallback.onSuccess after a claim; subscribe_id stays null until it is
 * set.
 */
package com.belvirex.biz_vas.cloud_storage.v2.bean;

/**
 * A claimed package: its subscription id.
 */
public class NewVasPkg {

    private String subscribe_id;

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }
}
