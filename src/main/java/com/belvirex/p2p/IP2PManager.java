/*
 * Declares the P2P operations: LAN search, creating a camera and reading back the current one, and
 * starting and stopping its show and channels. It also covers connecting by uid, IOTC listener
 * registration and sending raw IOCTRL commands.
 */
package com.belvirex.p2p;

import com.belvirex.p2p.bean.LanSearchInfo;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.exception.CameraNullException;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;

import java.util.List;

/**
 * P2P entry points: LAN search, camera creation and the current camera's connection.
 */
public interface IP2PManager {

    List<LanSearchInfo> searchLan();

    List<LanSearchInfo> searchLan(int result);

    P2PCamera createCamera(int deviceRole, String id, String nickName, String userName, String psw);

    P2PCamera getCamera();

    /**
     * startShow and stop(int) are the only methods declaring the checked CameraNullException, so
     * callers must catch or rethrow it.
     */
    void startShow() throws CameraNullException;

    void stopShow(int av_channel);

    void start(int av_channel, String accountOrID, String password);

    void stop();

    void stop(int av_channel) throws CameraNullException;

    void connect(String uid);

    void disConnect();

    void registerIOTCListener(IRegisterIOTCListener listener);

    void unregisterIOTCListener(IRegisterIOTCListener listener);

    void sendIOCtrl(int av_channel, int moreFlag, byte[] cmd);

    String getUid();

    void setPassword(String accountNumber);
}
