/*
 * Sends one user habit to the server and reports whether it was accepted. uploadUserHabits wraps
 * the bean in a single-element habit_list next to a header from HeaderHelper. It sends the request
 * through RetrofitWrapper and CloudApiV3 on the io scheduler and handles the reply on the main
 * thread. The Observer then calls either the success or the fail method of the
 * UploadUserHabitsView given to the constructor.
 */
package com.belvirex.biz_am.person_info;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a user habit to /v3/am/report_user_habit.
 */
public class UserHabitsPresenterImpl implements UserHabitsPresenter {

    private static final String TAG = "UserHabitsPresenterImpl";

    /**
     * Receives the result of each upload; it is set once in the constructor.
     */
    private UploadUserHabitsView mView;

    public UserHabitsPresenterImpl(UploadUserHabitsView view) {
        mView = view;
    }

    /**
     * The bean is final so the callback can hand the same object back to the view on success. No
     * reply data is passed.
     */
    @Override
    public void uploadUserHabits(final UserHabitInfoBean userHabitInfoBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        // singletonList makes an immutable one-element list. A null bean is sent as a list holding
        // null rather than an empty list.
        params.put("habit_list", Collections.singletonList(userHabitInfoBean));
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .reportUserHabit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        // Success needs a non-null reply whose error code is "0". Every other
                        // reply, including one that carries a server message, ends in the
                        // message-less fail callback.
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.uploadUserHabitsSuccess(userHabitInfoBean);
                        } else {
                            mView.uploadUserHabitsFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors are only logged and end in the same fail
                        // callback as a rejected reply.
                        LogUtil.e(TAG, "report user habit error " + e);
                        mView.uploadUserHabitsFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
