// Stand-in for the OPPO/HeyTap push SDK (com.heytap.msp.push.callback.ICallBackResultService), which no Maven registry serves.
package com.heytap.msp.push.callback;

/** Results of the push manager's calls; code 0 = success. */
public interface ICallBackResultService {

    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String result);
}
