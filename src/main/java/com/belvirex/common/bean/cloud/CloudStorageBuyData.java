/*
 * Bundles the device and page details needed to open a purchase page. All seven values are set
 * together by the constructor and can be replaced one by one later; nothing is checked, so null or
 * empty values pass through unchanged.
 */
package com.belvirex.common.bean.cloud;

import java.io.Serializable;

/**
 * The device a cloud-storage purchase page is opened for, and that page.
 */
public class CloudStorageBuyData implements Serializable {

    private String device_id;
    private String device_model;
    private String device_name;
    private String page_url;
    private String page_name;
    private String page_title;
    /**
     * Kept as text; this class gives no meaning to its values, so what each value selects is
     * decided by the code that reads it.
     */
    private String page_type;

    /**
     * Arguments go to the fields in the order written and are all Strings, so swapping two of
     * them, such as page_name and page_title, still compiles and silently mixes them up.
     */
    public CloudStorageBuyData(String device_id, String device_model, String device_name, String page_url,
                               String page_name, String page_title, String page_type) {
        this.device_id = device_id;
        this.device_model = device_model;
        this.device_name = device_name;
        this.page_url = page_url;
        this.page_name = page_name;
        this.page_title = page_title;
        this.page_type = page_type;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }
}
