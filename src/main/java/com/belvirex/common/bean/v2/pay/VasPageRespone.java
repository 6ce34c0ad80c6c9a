/*
 * A serializable bean carrying the page a value-added service query returns: its address, name and
 * title, each null until set.
 */
package com.belvirex.common.bean.v2.pay;

import java.io.Serializable;

/**
 * Body of the value-added service page query: the page to open.
 */
public class VasPageRespone implements Serializable {

    /**
     * Gson, which this code's Retrofit wrapper uses as its converter, matches fields to JSON keys
     * by name, so renaming a field stops it being filled.
     */
    private String page_url;
    private String page_name;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
