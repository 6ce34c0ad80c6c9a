/*
 * Holds one device list reply from the server, on top of the common reply header it inherits from
 * NewBaseHeader. The device list can be read and replaced. Every other field has only a getter, so
 * it keeps whatever value filled the object, or the Java default (null, false or 0) when nothing
 * set it.
 */
package com.raldatro.lib_common_data.bean.v3.device_list;

import com.raldatro.lib_common_data.bean.NewBaseHeader;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;

import java.util.List;
import java.util.Map;

/**
 * The account's devices (own and shared), the habits kept for the account (e.g. device_list_sort) and the account's status
 * that AccountManager.saveDeviceListAccountStatus keeps.
 */
public class GetDeviceListResponse extends NewBaseHeader {

    /**
     * The only field with a setter, so a list set here is what later getDevice_info_list calls
     * return.
     */
    private List<DeviceInfo> device_info_list;
    private List<UserHabitInfoBean> habit_list;
    private boolean is_bind_wechat;
    private String regist_time;
    private String ad_switch;
    private Map<String, String> gray_policys;
    /**
     * Reads 0 when never set, which looks the same as a real count of zero.
     */
    private int enable_num;
    private String ad_supplier;

    public List<DeviceInfo> getDevice_info_list() {
        return device_info_list;
    }

    public void setDevice_info_list(List<DeviceInfo> device_info_list) {
        this.device_info_list = device_info_list;
    }

    public List<UserHabitInfoBean> getHabit_list() {
        return habit_list;
    }

    public boolean isIs_bind_wechat() {
        return is_bind_wechat;
    }

    public String getRegist_time() {
        return regist_time;
    }

    public String getAd_switch() {
        return ad_switch;
    }

    public Map<String, String> getGray_policys() {
        return gray_policys;
    }

    public int getEnable_num() {
        return enable_num;
    }

    public String getAd_supplier() {
        return ad_supplier;
    }
}
