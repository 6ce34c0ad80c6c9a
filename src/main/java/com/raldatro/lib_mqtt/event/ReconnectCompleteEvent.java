/*
 * A plain bean filled through setters; until they are called, reconnect reads false and serverURI
 * reads null.
 */
package com.raldatro.lib_mqtt.event;

/** Posted when the client (re)connected to a broker. */
public class ReconnectCompleteEvent {

    private boolean reconnect;
    private String serverURI;

    public boolean isReconnect() {
        return reconnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public String getServerURI() {
        return serverURI;
    }

    public void setServerURI(String serverURI) {
        this.serverURI = serverURI;
    }
}
