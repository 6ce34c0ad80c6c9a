/*
 * Contract for loading, paging, refreshing and deleting a device's alarm messages and for getting
 * an event's cloud video. Its callback parameters use interfaces nested in
 * AliAlarmPushMessgePresenterImpl, so the two types depend on each other.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.message;

import java.util.List;

public interface AliAlarmPushMessgePresenter {
    void firstGetDeviceAlarmMessage(String iotId,long beginTime, long endTime);
    //上拉分页
    void loadMoreDeviceAlarmMessage(String iotId);

    void refreshGetDeviceAlarmMessage(String iotId);

    void getCloudVideoUrlByEventId(final String iotId, final String eventId, final AliAlarmPushMessgePresenterImpl.GetCloudVideoUrlCallBack callBack);

    void deleteAlarmMessage(final String iotId, final String eventId, final AliAlarmPushMessgePresenterImpl.DeleteMessageCallBack callBack);

    void deleteAlarmMessage(final String iotId, final List<String> eventId, final AliAlarmPushMessgePresenterImpl.DeleteMessageCallBack callBack);

}
