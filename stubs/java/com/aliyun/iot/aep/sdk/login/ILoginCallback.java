// Stand-in for the Aliyun IoT login SDK (com.aliyun.iot.aep.sdk.login.ILoginCallback), which no Maven registry serves.
package com.aliyun.iot.aep.sdk.login;

/** Result of a login, called on the main thread. */
public interface ILoginCallback {

    void onLoginSuccess();

    void onLoginFailed(int code, String error);
}
