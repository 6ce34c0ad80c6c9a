/*
 * Reads the app's running services through the system ActivityManager, using the application
 * context so no Activity is needed. clearIPCService stops the floating live-camera service if its
 * class name is in that list, and isServiceRunning reports whether a service with a second, fixed
 * class name is listed; the two share no state.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.suspension;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.ui.activity.play.services.CameraLiveFloatingService;

import java.util.List;

public class SuspensionHelper {


    /**
     * 关闭服务
     */
    public static void clearIPCService() {
        Context context=BelvirexApplication.getAppContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list with no cap on its length.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if("com.belvirex.qiaoanzhilian.ui.activity.play.services.CameraLiveFloatingService".equals(serviceInfo.service.getClassName())){
                // stopService targets the service by its component, so one call is enough and the
                // loop breaks at the first match; if nothing matches, nothing is stopped.
                context.stopService(new Intent(context , CameraLiveFloatingService.class));
                break;
            }
        }
    }



    public static boolean isServiceRunning() {
        Context context=BelvirexApplication.getAppContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if("com.dana.service.DanaleVideo_IPC_Service".equals(serviceInfo.service.getClassName())){
                return true;
        }
        }

        return false;
    }


}
