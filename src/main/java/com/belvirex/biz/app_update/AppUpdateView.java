package com.belvirex.biz.app_update;

/**
 * Receives the result of the app-upgrade query.
 */
public interface AppUpdateView {

    void onAppUpdateSuccess(AppUpdateResponse appUpdateResponse);

    void onAppUpdateFailed(String errorCode);
}
