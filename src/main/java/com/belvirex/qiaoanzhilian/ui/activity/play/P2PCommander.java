/*
 * Sends fixed IO-control requests to a P2PCamera on channel 0. Each method builds one payload and
 * hands it to sendIOCtrl, except getClarity, which delegates to the camera. Nothing here waits for
 * a reply.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.util.Log;

import com.belvirex.p2p.camera.AVIOCtrlDefine;
import com.belvirex.p2p.camera.P2PCamera;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

public class P2PCommander {

    private final P2PCamera CAMERA;

    public P2PCommander(P2PCamera camera) {
        CAMERA = camera;
    }

    /** 获取SD卡状态 */
    public void getSDCardState() {
        CAMERA.sendIOCtrl(0, 66352,
                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
    }

    /** 获取设备联网状态 */
    public void getInternetStatus(){
        CAMERA.sendIOCtrl(0, 327698,
                AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
    }

    /** 获取时区 */
    public void getTimeZone(NewDeviceInfo info){
        // A non-null info that lists feature 2043 or supports DLS selects command 5042 with four
        // zero bytes. Any other case, including a null info, uses 5024 with the time-zone struct.
        if (info!=null && ((info.getFeatureList() != null && info.getFeatureList().contains(2043)) || info.getSupportIsDls())) {
            CAMERA.sendIOCtrl(0, 5042, new byte[4]);
            Log.e("IOTCamera", "获取设备时区11:5024");
        }else {
            CAMERA.sendIOCtrl(0, 5024,
                    AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
            Log.e("IOTCamera", "获取设备时区22:5024");
        }
    }

    /**
     * 获取回放录像事件列表
     *
     * @param channel_ptr 通道
     * @param timeInMillis 查询时间
     * @param recordType   录像类型
     */
    public void getPlaybackList(int channel_ptr, long timeInMillis, int recordType){
        // Converts the query time to whole seconds, so 90500 ms becomes 90. recordType is narrowed
        // to a byte, so only its low 8 bits are sent.
        CAMERA.sendIOCtrl(0, 66328,
                AVIOCtrlDefine.SMsgAVIoctrlListEventReq.parseConent(channel_ptr,
                        timeInMillis/1000, (byte) recordType, (byte) 0));
        Log.e("IOTCamera", "获取回放录像事件列表列表:66328");
    }

    /**
     *  获取回放录像报警时间列表
     * @param channel_ptr 通道
     * @param timeInMillis 查询时间
     */
    public void getAlarmRecordTimeList(int channel_ptr, long timeInMillis) {
        // Unlike getPlaybackList, this passes the time in milliseconds straight to the payload
        // builder.
        CAMERA.sendIOCtrl(0, 327696,
                AVIOCtrlDefine.SMsgAVIoctrlAlarmRecordReq.parseContent(channel_ptr, timeInMillis));

        Log.e("IOTCamera", "获取回放录像报警时间列表:327696");
    }

    public void getZoom() {
        CAMERA.sendIOCtrl(0, 69635,
                new byte[4]);
        Log.e("IOTCamera", "获取变焦变倍:69635");
    }

    /**
     * 同步手机时间
     */
    public void syncPhoneTime() {
        // The current time in seconds is narrowed to int and then written as little-endian bytes
        // for the device.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        CAMERA.sendIOCtrl(0, 32777,
                Packet.longToByteArray_Little(timeStamp));
        Log.e("IOTCamera", "同步手机时间:32777");
    }

    /**
     * 获取视频清晰度
     */
    public void getClarity() {
        CAMERA.commandGetQVGAWithChannel( 0);
    }

    /** 获取翻转模式 */
    public void getFlip() {
        CAMERA.sendIOCtrl(0,
                66418,
                AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(0));
        Log.e("IOTCamera", "翻转模式:66418");
    }
}
