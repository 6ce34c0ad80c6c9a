/*
 * Holds the main page's device list in one static field and offers lookups and in-place updates on
 * it by uid or position. Because the state is static and shared, a list set here is seen by every
 * caller, including DeviceListRecyclerAdapter, which binds its cards from it. Uid equality checks
 * ignore case, and searches skip null entries.
 */
package com.belvirex.biz.main_page;

import android.text.TextUtils;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class MainPageHelper {

    /**
     * Starts empty rather than null, so lookups work before any list is set.
     */
    private static List<NewDeviceInfo> mNewDeviceListData = new ArrayList<>();

    public static void setDeviceListData(List<NewDeviceInfo> listData) {
        // Stores the list reference itself, so later edits by the caller show up here and vice
        // versa.
        mNewDeviceListData = listData;
    }

    public static List<NewDeviceInfo> getDeviceListData() {
        return mNewDeviceListData;
    }

    /**
     * Returns the first index whose uid equals the argument ignoring case, or begins with it as a
     * case-sensitive prefix; for example, "AB12" matches an entry "AB12XY". When nothing matches
     * it returns 0, whereas getDevicePosition returns -1 in that case.
     */
    public static int getPositionByUid(String newDevice) {
        int true_position = 0;
        for (int i = 0; i < getDeviceListData().size(); i++) {
            NewDeviceInfo info = getDeviceListData().get(i);
            if (null == info || null == info.getUId()) continue;

            if (newDevice.equalsIgnoreCase(info.getUId()) || info.getUId().startsWith(newDevice)) {
                true_position = i;
                break;
            }
        }
        return true_position;
    }

    //保存新信息
    public static void updateNewDeviceInfo(NewDeviceInfo newInfo) {
        if (newInfo == null) {
            return;
        }
        for (int i = 0; i < mNewDeviceListData.size(); i++) {
            NewDeviceInfo info = MainPageHelper.mNewDeviceListData.get(i);
            if (TextUtils.isEmpty(newInfo.getUId())) {
                continue;
            }
            if (info == null) {
                continue;
            }
            // Every matching entry is replaced, not only the first.
            if (newInfo.getUId().equalsIgnoreCase(info.getUId())) {
                MainPageHelper.mNewDeviceListData.set(i, newInfo);
            }
        }
    }

    /**
     * Returns the first case-insensitive uid match, or null when none matches or the id is empty.
     */
    public static NewDeviceInfo getNewDeviceBeanById(String aliIOTID) {
        List<NewDeviceInfo> deviceLists = MainPageHelper.mNewDeviceListData;
        NewDeviceInfo tempInfo = null;
        for (int i = 0; i < deviceLists.size(); i++) {
            NewDeviceInfo info = deviceLists.get(i);
            if (TextUtils.isEmpty(aliIOTID)) continue;
            if (info == null) continue;
            if (aliIOTID.equalsIgnoreCase(info.getUId())) {
                tempInfo = info;
                break;
            }
        }
        return tempInfo;
    }

    /**
     * Returns -1 when the id is null or no entry matches.
     */
    public static int getDevicePosition(String aliIOTID) {
        List<NewDeviceInfo> deviceLists = MainPageHelper.mNewDeviceListData;
        int result = -1;
        for (int i = 0; i < deviceLists.size(); i++) {
            if (aliIOTID != null && deviceLists.get(i) != null && deviceLists.get(i).getUId() != null && aliIOTID.equalsIgnoreCase(deviceLists.get(i).getUId())) {
                result = i;
                break;
            }
        }
        return result;
    }

    public static NewDeviceInfo getDeviceBeanByPosition(int index) {
        List<NewDeviceInfo> deviceInfoLists = mNewDeviceListData;
        // An out-of-range index or a null list gives null instead of an exception.
        if (deviceInfoLists != null && index >= 0 && index < deviceInfoLists.size()) {
            return mNewDeviceListData.get(index);
        }
        return null;
    }

    /**
     * Uses the same lookup rules as getNewDeviceBeanById.
     */
    public static NewDeviceInfo getDeviceInfoById(String uuid) {
        List<NewDeviceInfo> deviceLists = MainPageHelper.mNewDeviceListData;
        NewDeviceInfo newDeviceInfo = null;
        for (int i = 0; i < deviceLists.size(); i++) {
            NewDeviceInfo info = deviceLists.get(i);
            if (TextUtils.isEmpty(uuid)) continue;
            if (info == null) continue;
            if (uuid.equalsIgnoreCase(info.getUId())) {
                newDeviceInfo = info;
                break;
            }
        }
        return newDeviceInfo;
    }

    public static boolean isExistDevice(String uuid) {
        boolean isExist = false;
        NewDeviceInfo tempInfo;
        for (int i = 0; i < mNewDeviceListData.size(); i++) {
            tempInfo = mNewDeviceListData.get(i);
            if (tempInfo == null || tempInfo.getUId() == null) continue;
            // A null uuid never matches, since String.equalsIgnoreCase returns false for null.
            if (tempInfo.getUId().equalsIgnoreCase(uuid)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Changes the nickname in place on the stored objects, for every matching entry.
     */
    public static void setDeviceNameById(String uid, String name) {
        List<NewDeviceInfo> deviceLists = MainPageHelper.mNewDeviceListData;
        for (int i = 0; i < deviceLists.size(); i++) {
            NewDeviceInfo info = deviceLists.get(i);
            if (TextUtils.isEmpty(uid)) continue;
            if (info == null) continue;
            if (uid.equalsIgnoreCase(info.getUId())) {
                info.setNickName(name);
            }
        }
    }
}
