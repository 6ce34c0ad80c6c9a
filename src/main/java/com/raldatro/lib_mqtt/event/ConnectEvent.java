package com.raldatro.lib_mqtt.event;

/** Posted after a connect attempt: status true when the client is connected. */
public class ConnectEvent {

    private boolean status;

    public ConnectEvent() {
    }

    public ConnectEvent(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
