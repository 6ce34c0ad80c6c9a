/*
 * Builds an immutable preference record: values are set once through a constructor, and only
 * getters follow.
 */
package com.raldatro.lib_common_data.bean;

import java.io.Serializable;

/** A user preference kept on the server (e.g. device_list_sort); type "1" ties it to one device. */
public class UserHabitInfoBean implements Serializable {

    private String habit_name;
    private String habit_value;
    private String habit_type;
    private String device_id;

    /**
     * The three-argument form passes an empty string, not null, as device_id. Habits made without
     * a device therefore still return a non-null id.
     */
    public UserHabitInfoBean(String habit_name, String habit_value, String habit_type) {
        this(habit_name, habit_value, habit_type, "");
    }

    public UserHabitInfoBean(String habit_name, String habit_value, String habit_type, String device_id) {
        this.habit_name = habit_name;
        this.habit_value = habit_value;
        this.habit_type = habit_type;
        this.device_id = device_id;
    }

    public String getHabit_name() {
        return habit_name;
    }

    public String getHabit_value() {
        return habit_value;
    }

    public String getHabit_type() {
        return habit_type;
    }

    public String getDevice_id() {
        return device_id;
    }
}
