// Part of the cameras' MQTT side (MqttDevice): the commands the device list sends, the alarm-push switch with its
// daily window (66406) and with its weekly periods (66454).
package com.belvirex.hosts;

class DeviceListMqtt {

    static void register(MqttDevice device) {
        device.on(66406, MqttDevice.stores("msgpush_enable", "msgpush_schedule"));
        device.on(66454, MqttDevice.stores("msgpush_enable", "newmsg_push_schedule"));
    }
}
