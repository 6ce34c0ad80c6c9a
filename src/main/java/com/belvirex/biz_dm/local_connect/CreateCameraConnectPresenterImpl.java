/*
 * Opens a P2P connection to a camera using a device ID and password, then reports the outcome to a
 * view. onCreateCameraConnect drops any previous camera and listener, creates a new camera,
 * registers the shared listener and calls conApAndStart. The session and channel callbacks call
 * connectSuccess only when the session and channel 0 are both connected. They call connectFail for
 * any result code other than 1 or 2. The stored Wi-Fi name is handed back with every result, and
 * onUnRegisterConnect detaches the listener when the caller is finished.
 */
package com.belvirex.biz_dm.local_connect;

import android.os.SystemClock;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.callback.CreateCameraConnectView;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.tutk.IOTC.Camera;

public class CreateCameraConnectPresenterImpl implements CreateCameraConnectPresenter  {
    private CreateCameraConnectView createCameraConnectView;
    private String ssid;
    private P2PCamera mCamera;

    public CreateCameraConnectPresenterImpl(CreateCameraConnectView createCameraConnectView) {
        this.createCameraConnectView = createCameraConnectView;
    }

    @Override
    public void onCreateCameraConnect(String wifiName, String deviceID, String password) {
        LogUtil.e("leleTest", "CreateCameraConnectPresenterImpl onCreateCameraConnect wifiName=" + wifiName + "deviceID=" + deviceID);
        ssid =wifiName;
        // Tearing down the old camera first keeps its listener from reporting a previous device's
        // results into the same view.
        if (mCamera != null && iRegisterIOTCListener != null) {
            mCamera.unregisterIOTCListener(iRegisterIOTCListener);
            mCamera.disconnect();
        }
        mCamera = P2PManager.getInstance().createCamera(0,"5EF6",deviceID,"user",password);
        mCamera.registerIOTCListener(iRegisterIOTCListener);
        conApAndStart(mCamera, deviceID, password);
    }

    /**
     * Does nothing when the camera is null or already has both a session and channel 0 up.
     * Otherwise it stops channel 0, disconnects, waits 500 ms, reconnects as "user" and starts
     * channel 0, which blocks the calling thread for at least half a second.
     */
    public static void conApAndStart(P2PCamera camera, String uid, String password){
        if(camera != null &&
                (!camera.isSessionConnected() || !camera.isChannelConnected(0))){
            camera.stop(0);
            camera.disconnect();
            SystemClock.sleep(500);
            camera.TK_connect(uid,"user",password);
            camera.TK_start(0);
        }
    }


    /**
     * Field initialisers run before the constructor body, so this listener exists before
     * onCreateCameraConnect registers it.
     */
    private IRegisterIOTCListener iRegisterIOTCListener = new SimpleIOTCListener(){
        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
            super.receiveChannelInfo(camera, avChannel, resultCode);
            LogUtil.e("leleTest","CreateCameraConnectPresenterImpl receiveChannelInfo="+resultCode);
            switch (resultCode){
                case 1: // connecting
                    break;

                case 2: // online
                    LogUtil.e("leleTest","CreateCameraConnectPresenterImpl receiveChannelInfo="+camera.isSessionConnected()+"--"+camera.isChannelConnected(0));
                    // Either callback may report code 2 first, so each one checks both the session
                    // and channel 0; whichever arrives once both are up reports success.
                    if(mCamera != null && camera.isSessionConnected() && camera.isChannelConnected(0)){
                        createCameraConnectView.connectSuccess(mCamera,ssid);
                    }
                    break;

                default:
                    createCameraConnectView.connectFail(mCamera,resultCode,ssid);
                    break;
            }
        }

        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
            super.receiveSessionInfo(camera, resultCode);
            LogUtil.e("leleTest","CreateCameraConnectPresenterImpl receiveSessionInfo="+resultCode);
            switch (resultCode){
                case 1: // connecting
                    break;

                case 2: // online
                    LogUtil.e("leleTest","CreateCameraConnectPresenterImpl receiveChannelInfo="+camera.isSessionConnected()+"--"+camera.isChannelConnected(0));
                    if(mCamera != null && camera.isSessionConnected() && camera.isChannelConnected(0)){
                        createCameraConnectView.connectSuccess(mCamera,ssid);
                    }
                    break;

                default:
                    createCameraConnectView.connectFail(mCamera,resultCode,ssid);
                    break;
            }
        }
    };



    @Override
    public void onUnRegisterConnect() {
        if (mCamera != null){
            LogUtil.e("leleTest","onUnRegisterConnect----------");
            mCamera.unregisterIOTCListener(iRegisterIOTCListener);
        }
    }
}
