// Stand-in for the Aliyun IoT device-center SDK (com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr), which no Maven registry serves.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Finds devices on the local network. The stand-in's network is the list the device stand-ins
 * (or tests) fill with addLanDevice: a discovery reports the devices already there at once and
 * each device added while it runs.
 */
public class LocalDeviceMgr {

    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DeviceInfo> mLanDevices = new ArrayList<>();
    private IDeviceDiscoveryListener mListener;

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    /** A device comes online on the local network. */
    public synchronized void addLanDevice(DeviceInfo device) {
        mLanDevices.add(device);
        report(Collections.singletonList(device));
    }

    /** All devices leave the local network. */
    public synchronized void clearLanDevices() {
        mLanDevices.clear();
    }

    public synchronized void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params,
                                            IDeviceDiscoveryListener listener) {
        mListener = types.contains(DiscoveryType.LOCAL_ONLINE_DEVICE) ? listener : null;
        if (!mLanDevices.isEmpty()) {
            report(new ArrayList<>(mLanDevices));
        }
    }

    public synchronized void stopDiscovery() {
        mListener = null;
    }

    private void report(final List<DeviceInfo> devices) {
        final IDeviceDiscoveryListener listener = mListener;
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDeviceFound(DiscoveryType.LOCAL_ONLINE_DEVICE, devices);
            }
        });
    }
}
