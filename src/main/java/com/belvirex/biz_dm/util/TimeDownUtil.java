/*
 * Shared helper for one countdown timer and one date picker dialog. The instance is created on the
 * first getInstance call, and the timer sits in a static field, so every caller drives the same
 * countdown. onTimeStart builds and starts it once, and later calls restart it; onTimeDestroy
 * cancels it and clears the reference. selectDateClick opens a date picker on today's date and
 * hands the chosen date back as two strings plus the Calendar.
 */
package com.belvirex.biz_dm.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.DatePicker;

import com.belvirex.biz_dm.R;
import com.raldatro.lib_common_data.OtherUtil;

import java.util.Calendar;

public class TimeDownUtil {
    private static TimeDownUtil mTimeDownUtils;
    /**
     * Static, so all callers share one countdown; a non-null value means a timer has already been
     * built.
     */
    private static CountDownTimer mTimer;
    private DatePickerDialog dialog;

    private TimeDownUtil() {
    }

    public static TimeDownUtil getInstance() {
        if (null == mTimeDownUtils) {
            mTimeDownUtils = new TimeDownUtil();
        }
        return mTimeDownUtils;
    }

    /**
     * time count down
     *
     * @param time                 total time in seconds
     * @param countTime            tick interval in seconds
     * @param timeListenerCallBack callback methods
     */
    public void onTimeStart(int time, int countTime, TimeListenerCallBack timeListenerCallBack) {
        //Set timeout and timer callback time interval
        if (null == mTimer) {
            // Seconds become milliseconds. For example, time 60 with countTime 1 gives a 60000 ms
            // run that ticks every 1000 ms, and each tick reports the whole seconds left, rounded
            // down by integer division.
            mTimer = new CountDownTimer(time * 1000, countTime * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeListenerCallBack.onTimeTick(millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    timeListenerCallBack.onTimeFinish();
                }
            }.start();
        } else {
            // An existing timer restarts with its original duration and its original callback; the
            // arguments passed to this call are not used.
            mTimer.start();
        }
    }

    /**
     * time count down finish
     */
    public void onTimeDestroy() {
        if (null != mTimer) {
            mTimer.cancel();
            // Clearing the reference makes the next onTimeStart build a new timer from its own
            // arguments.
            mTimer = null;
        }
    }

    public void selectDateClick(Context context, SelectDateCallback selectDateCallback) {
        try {
            final Calendar calendar = Calendar.getInstance();
            dialog = new DatePickerDialog(context, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    long pickTime = calendar.getTime().getTime();
                    long nowTime = System.currentTimeMillis();
                    // Calendar months are zero-based, so 1 is added before formatting; dateTime
                    // joins the parts with no separator, while showDateTime puts hyphens between
                    // them.
                    String dateTime = (calendar.get(Calendar.YEAR) + OtherUtil.intToString(calendar.get(Calendar.MONTH) + 1) + OtherUtil.intToString(calendar.get(Calendar.DAY_OF_MONTH))).trim();
                    String showDateTime = calendar.get(Calendar.YEAR) + "-" + OtherUtil.intToString(calendar.get(Calendar.MONTH) + 1) + "-" + OtherUtil.intToString(calendar.get(Calendar.DAY_OF_MONTH));
                    selectDateCallback.onDateSuccess(showDateTime, dateTime, calendar);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The dialog acts as its own button listener, so pressing the positive button makes
            // DatePickerDialog deliver onDateSet.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), dialog);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), dialog);
            dialog.show();
        } catch (Exception e) {
            // If building or showing the dialog fails, the error is only printed and no callback
            // fires.
            e.printStackTrace();
        }
    }

    /**
     * Select date callback methods
     */
    public interface SelectDateCallback {
        void onDateSuccess(String showDateTime, String dateTime, Calendar calendar);
    }

    /**
     * Time count down callback methods
     */
    public interface TimeListenerCallBack {
        void onTimeTick(long time);

        void onTimeFinish();
    }
}
