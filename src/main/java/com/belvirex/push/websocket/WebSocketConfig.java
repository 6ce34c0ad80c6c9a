package com.belvirex.push.websocket;

/**
 * Address of the websocket push server. The base URL is the system property
 * "belvirex.websocket.url".
 */
public class WebSocketConfig {

    public static final String WEBSOCKET_URL_PROPERTY = "belvirex.websocket.url";
    public static final String DEFAULT_WEBSOCKET_URL = "wss://push.belvirex.example/websocket/";

    /**
     * @return the URL of the app's websocket, to which the user id is appended
     */
    public static String getWebSocketUrl(String appId) {
        String url = System.getProperty(WEBSOCKET_URL_PROPERTY, DEFAULT_WEBSOCKET_URL);
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url + appId + "/";
    }
}
