/*
 * Static helpers for camera devices: they sort a device type string into old or new version,
 * derive a cloud-storage tip from device info, and find, test for or remove cameras in the shared
 * static list P2PManager.mP2PCameraList, matching UIDs while ignoring case. removeCamera changes
 * that shared list in place, so later lookups no longer see the removed camera. conAndStart and
 * disconnect run the stop, disconnect and connect calls on a P2PCamera in a fixed order.
 */
package com.belvirex.qiaoanzhilian.ali;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.List;

public class DeviceUtil {
    //判断设备版本（是新设备还是旧版本设备，“v1/V1”表示旧版本，"非空，非v1，V1"表示新版本，“null”表示没有获取到。）
    public static  String getDeviceVersion(String p2pDeviceType){
        // Null gives the same empty string as a V1 type, so callers get "" for both.
        if(p2pDeviceType == null){
            return "";
        }

        boolean isV1Version=("v1".equals(p2pDeviceType));
        boolean isV1V =("V1".equals(p2pDeviceType));
        // Only the exact strings "v1" and "V1" count as old. For example "v1.0", " V1" or an empty
        // string all return "new version".
        boolean isOldVersion= isV1Version | isV1V;
        if(isOldVersion){
            //V1设备
            return "";
        }else{
            return "new version";
        }

    }
    public static P2PCamera getCamera(String deviceId){
        List<P2PCamera> list = P2PManager.mP2PCameraList;
        // Returns the first camera in list order whose UID matches, ignoring case. A null deviceId
        // skips every entry and ends with null.
        for (int i=0;i<list.size();i++){
            P2PCamera camera = list.get(i);
            if(deviceId==null|| camera == null){
                continue;
            }
            if(deviceId.equalsIgnoreCase(camera.getUID())){
                return camera;
            }
        }
        return null;
    }

    public static boolean removeCamera(P2PCamera camera){
        List<P2PCamera> list = P2PManager.mP2PCameraList;
        for (int i=0;i<list.size();i++){
            P2PCamera tmep = list.get(i);
            // A null camera skips every entry and returns false, and entries with a null UID are
            // never matched.
            if(camera==null|| tmep.getUID() == null){
                continue;
            }
            if(camera.getUID().equalsIgnoreCase(tmep.getUID())){
                // Removes by index from the shared list and stops, so only the first match goes
                // and any later duplicates stay.
                list.remove(i);
                return true;
            }
        }
        return false;
    }
    /**
     * 设备是否被共享
     */
    public static boolean sharedDevice(NewDeviceInfo dto){
        // Returns true only for relation type 0. The value -1 and every other value give false.
        if(dto==null||dto.getRelationType()==-1) return false;
        if(dto.getRelationType()==0)
            return true;
        else
            return false;
    }

    public static boolean isExistCamera(String uid){
        for (int i = 0; i < P2PManager.mP2PCameraList.size(); i++) {
            // Returns on the first UID that matches, ignoring case.
            if (P2PManager.mP2PCameraList.get(i).getUID().equalsIgnoreCase(uid)) {
                return true;
            }
        }
        return false;
    }

    public static String getCloudStorageStatusText(Context context, NewDeviceInfo deviceInfo) {
        //服务状态提示显示,文案优先级: 暂停>其他
        String csTip = "";
        // With no device info or an empty display value, the result is "".
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getCSDisplay())) {
            return csTip;
        }

        // Only a parsed pause state of exactly 1 counts as paused, and it overrides the display
        // value. For example state 1 with "OPEN" still shows the paused text.
        boolean isOnPause = DeviceListUtil.getInstance().parseToInteger(deviceInfo.getCloudStoragePauseState())==1? true:false;
        if(isOnPause){
            csTip = context.getResources().getString(R.string.cloud_storage_onpause);
        }else {
            // Any display value other than these five leaves csTip as "".
            switch (deviceInfo.getCSDisplay()) {
                case "NOT_SUPPORT":
                    csTip = context.getResources().getString(R.string.cloud_storage_exception);
                    break;
                case "UN_OPEN":
                    csTip = context.getResources().getString(R.string.cloud_storage_buy);
                    break;
                case "OPEN":
                    csTip = context.getResources().getString(R.string.cloud_storage_using);
                    break;
                case "EXPIRE_SOON":
                    csTip = context.getResources().getString(R.string.cloud_storage_almost_expired);
                    break;
                case "EXPIRED":
                    csTip = context.getResources().getString(R.string.cloud_storage_expired_);
                    break;
            }
        }
        return csTip;
    }

    public static void conAndStart(P2PCamera camera, String deviceId, String deviceSecret){
        if(camera == null){
            return ;
        }
        // Reconnects when either the session or channel 0 is down, and leaves a fully connected
        // camera alone.
        if(!camera.isSessionConnected()||!camera.isChannelConnected(0)){
            camera.stop(0);
            camera.disconnect();
            // Blocks the calling thread for 500 ms between tearing the session down and connecting
            // again with user "admin" and the device secret.
            SystemClock.sleep(500);
            camera.TK_connect(deviceId, "admin", deviceSecret);
            camera.TK_start(0);
        }
    }

    public static void disconnect(P2PCamera camera, IRegisterIOTCListener listener){
        if(camera == null){
            return ;
        }
        // Stops channel 0 and closes the session before unregistering the listener.
        camera.stop(0);
        camera.disconnect();
        camera.unregisterIOTCListener(listener);
    }
}
