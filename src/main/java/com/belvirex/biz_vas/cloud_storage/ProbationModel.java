package com.belvirex.biz_vas.cloud_storage;

/**
 * Binding of a package (subscription) to a device.
 */
public interface ProbationModel {

    interface OnBindResultCallback {

        void onBindResultOther(String result);

        void onBindSuccess(String result);

        void onBindFailed();

        void onTokenError();
    }
}
