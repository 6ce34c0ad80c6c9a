// Stand-in for the Aliyun IoT login SDK (com.aliyun.iot.aep.sdk.login.ILogoutCallback), which no Maven registry serves.
package com.aliyun.iot.aep.sdk.login;

/** Result of a logout, called on the main thread. */
public interface ILogoutCallback {

    void onLogoutSuccess();

    void onLogoutFailed(int code, String error);
}
