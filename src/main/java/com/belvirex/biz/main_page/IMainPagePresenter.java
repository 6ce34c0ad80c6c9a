/*
 * Declares the actions the main device page can ask of its presenter. These cover loading, sorting
 * and caching the device list, unbinding and renaming devices, waking devices, and reading device
 * status, properties and firmware. They also cover saving user habit info. Only signatures are
 * given here; sorting reports back through DeviceListSortCallback.
 */
package com.belvirex.biz.main_page;

import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.GetDeviceListResponse;

import java.util.List;

public interface IMainPagePresenter {

    void deleteShareDevice(String uid);

    //设备排序
    void deviceListSort(final DeviceListSortCallback callback);

    void queryNotice();

    /**
     * 去掉设备的缓存
     *
     * @param uid 阿里的设备Id 值
     */
    void unBindDevice(String uid);

    void ali_unbindDevice(String uid);

    /**
     * 设置用户的习惯信息
     */
    void setUserHabits(UserHabitInfoBean userHabitInfo);

    /**
     * 添加定时删除手动删除的设备
     */
    void addManualUnbindDevice(String uid);

    /**
     * 批量更新习惯信息
     *
     * @param lists
     */
    void updateUserHabitsList(List<UserHabitInfoBean> lists);

    //获取设备列表
    void getDeviceList(boolean isPaser, String key);

    /**
     * 唤醒设备
     */
    void wakeUpDevice();

    /**
     * 取消唤醒设备
     */
    void cancelWakeUpDevice();

    void modifyAliDeviceNickName(String uid, String nickName);

    /**
     * 获取阿里设备的属性类型信息
     *
     * @param tempUIDs
     * @param queryDevice
     */
    void getQueryDeviceMqttcluster(List<String> tempUIDs, GetDeviceListResponse queryDevice);

    /**
     * 获取阿里云IOT设备状态接口
     */
    void getAliDeviceStatus(final NewDeviceInfo aliDeviceInfo);

    /**
     * 获取IOT线上设备属性
     *
     * @param aliDeviceInfo
     */
    void getAliDeviceProperties(NewDeviceInfo aliDeviceInfo);

    /**
     * 获取设备固件
     *
     * @param deviceInfo
     */
    void getFirmware(final NewDeviceInfo deviceInfo);

    void addToCameraList(NewDeviceInfo belvirexDeviceInfo, int secondIndexOf);
}
