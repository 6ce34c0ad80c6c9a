package com.belvirex.p2p.presenter;

import com.tutk.IOTC.camera.InterfaceCtrl;

/**
 * Session, channel, frame and IOCTRL events of a P2PCamera.
 */
public interface IRegisterIOTCListener extends InterfaceCtrl.IRegisterIOTCListener {
}
