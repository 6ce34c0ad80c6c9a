package com.raldatro.lib_common_data.bean.v3.device_list;

import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;

import java.util.List;

/** The account's devices (own and shared) and the habits kept for the account (e.g. device_list_sort). */
public class GetDeviceListResponse extends NewBaseHeader {

    private List<DeviceInfo> device_info_list;
    private List<UserHabitInfoBean> habit_list;

    public List<DeviceInfo> getDevice_info_list() {
        return device_info_list;
    }

    public void setDevice_info_list(List<DeviceInfo> device_info_list) {
        this.device_info_list = device_info_list;
    }

    public List<UserHabitInfoBean> getHabit_list() {
        return habit_list;
    }
}
