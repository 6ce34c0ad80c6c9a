package com.belvirex.biz_vas.callback;

/**
 * Result of binding a (trial or claimed) package to a device.
 */
public interface ProbationView {

    void onBindFailed();

    void onBindSuccess(String result);

    void onBindResultOther(String result);
}
