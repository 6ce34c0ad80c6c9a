/*
 * Java-WebSocket client for the push server. It sends extra HTTP headers with the opening
 * handshake and by default only logs the open, message, close and error events.
 */
package com.belvirex.push.websocket;

import com.belvirex.basic.log.LogUtil;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;

/**
 * Websocket client of the push server; users override onMessage.
 */
public class JWebSocketClient extends WebSocketClient {

    private static final String TAG = "JWebSocketClient";

    public JWebSocketClient(URI serverUri, Map<String, String> httpHeaders) {
        super(serverUri, httpHeaders);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // The status is that of the upgrade response, such as 101.
        LogUtil.i(TAG, "onOpen " + handshakedata.getHttpStatus());
    }

    @Override
    public void onMessage(String message) {
        LogUtil.i(TAG, "onMessage " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // remote is true when the server, not this client, closed the connection.
        LogUtil.i(TAG, "onClose " + code + " " + reason + " remote=" + remote);
    }

    @Override
    public void onError(Exception ex) {
        LogUtil.e(TAG, "onError " + ex);
    }
}
