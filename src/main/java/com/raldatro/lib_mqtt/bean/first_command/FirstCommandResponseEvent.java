package com.raldatro.lib_mqtt.bean.first_command;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** Reply to the SD card format command (0x10332). */
public class FirstCommandResponseEvent extends ResponseEvent {

}
