package com.belvirex.biz_am.person_info;

import com.raldatro.lib_common_data.bean.UserHabitInfoBean;

/**
 * Reports a user habit (a key/value setting kept per account) to the server.
 */
public interface UserHabitsPresenter {

    void uploadUserHabits(UserHabitInfoBean userHabitInfoBean);
}
