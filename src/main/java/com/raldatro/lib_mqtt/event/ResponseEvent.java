/*
 * The base bean that Gson fills from a device message. Subclasses add their own fields, and
 * toString prints the runtime subclass name, so a log line shows which type a message was decoded
 * into.
 */
package com.raldatro.lib_mqtt.event;

/** A device's reply (or report) received over MQTT: {"cmd":N,"from_id":"uid","status":0,...}. */
public class ResponseEvent {

    private int cmd;
    /**
     * The underscore matches the JSON key exactly, because Gson maps keys to field names as they
     * are written.
     */
    private String from_id;
    private int status;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + cmd + ", from_id=" + from_id + ", status=" + status + "}";
    }
}
