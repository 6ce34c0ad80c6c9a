/*
 * Reacts to changes in the SMS inbox by reading only the newest message and putting the first
 * 6-digit code it contains into the given field. The caller registers the observer. onChange runs
 * on the handler given at construction, so the field update is sent to the UI thread.
 */
package com.belvirex.qiaoanzhilian.ali;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.belvirex.basic.log.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Watches the SMS inbox and fills the newest 6-digit verify code into the code field. */
public class GetSmsContent extends ContentObserver {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds stop the six digits from being part of a longer number: "code 123456." gives
     * 123456, while "1234567" gives nothing.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");

    private final Activity mActivity;
    private final EditText mCodeEditText;

    public GetSmsContent(Activity activity, Handler handler, EditText codeEditText) {
        super(handler);
        mActivity = activity;
        mCodeEditText = codeEditText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String body = null;
        // With the date sorted descending, the first row is the newest message. Try-with-resources
        // closes the cursor.
        try (Cursor cursor = mActivity.getContentResolver().query(SMS_INBOX, new String[]{"body"},
                null, null, "date desc")) {
            if (cursor != null && cursor.moveToFirst()) {
                body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
            }
        } catch (Exception e) {
            // Any query failure, such as a denied SMS read permission, is logged and leaves the
            // field unchanged.
            LogUtil.e("GetSmsContent", "read sms failed: " + e);
        }
        if (body == null) {
            return;
        }
        Matcher matcher = CODE_PATTERN.matcher(body);
        if (matcher.find()) {
            final String code = matcher.group(1);
            // Views can only be changed on the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCodeEditText.setText(code);
                    // Puts the cursor after the last digit.
                    mCodeEditText.setSelection(code.length());
                }
            });
        }
    }
}
