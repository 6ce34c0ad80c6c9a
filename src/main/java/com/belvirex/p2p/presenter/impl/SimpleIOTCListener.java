package com.belvirex.p2p.presenter.impl;

import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.tutk.IOTC.camera.InterfaceCtrl;

/**
 * IRegisterIOTCListener with empty callbacks: implementers override the events they need.
 */
public class SimpleIOTCListener extends InterfaceCtrl.SimpleIRegisterIOTCListener implements IRegisterIOTCListener {
}
