/*
 * Shows a consent dialog whose prompt text makes the user-agreement and privacy-policy phrases
 * clickable, plus an agree checkbox-like tip and cancel and confirm buttons. The constructor
 * builds everything. Taps on the links, cancel, confirm and back are all forwarded to one
 * listener. The agreement state changes only when the tip is tapped, and callers read it through
 * isAgree.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belvirex.lib_common_ui.R;
import com.belvirex.lib_common_ui.view.TextClickableSpan;

public class ProtocolPromptDialog extends Dialog {

    private Context context;
    /**
     * Starts false and flips on each tap of the agree tip, and nothing else changes it.
     */
    private boolean isAgree = false;
    private onClickListener listener;

    public ProtocolPromptDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_protocol_prompt, null);
        /**
         * 设置内容区域
         */
        setContentView(view);

        TextView tvProtocolPrompt = findViewById(R.id.tx_protocol_prompt);

        final TextView txAgreeTips = (TextView) findViewById(R.id.tx_agree_tips);
        txAgreeTips.setVisibility(View.VISIBLE);


        String content = context.getString(R.string.protocol_prompt);
        String protocolContent = context.getString(R.string.raldatro_user_agreement);
        String policyContent = context.getString(R.string.raldatro_privacy_policy);

        // indexOf and lastIndexOf return -1 when a phrase is absent, which skips its spans. When a
        // phrase occurs once, both return the same index and the same range gets two spans.
        int start = content.indexOf(protocolContent);//第一个出现的索引位置
        int lastIndex = content.lastIndexOf(protocolContent);//最后一个出现的索引位置

        int start1 = content.indexOf(policyContent);//第一个出现的索引位置
        int lastIndex1 = content.lastIndexOf(policyContent);//最后一个出现的索引位置

        // Each span covers one phrase. For example, if the agreement phrase starts at index 10
        // with length 6, its span covers 10 to 16, with both ends exclusive so typed text at the
        // edges is not included.
        SpannableString spannableString = new SpannableString(content);
        if (start >= 0) {
            spannableString.setSpan(new TextClickableSpan(context) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (listener != null) {
                        listener.onClickUserAgreement();
                    }
                }
            }, start, start + protocolContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (lastIndex >= 0) {
            spannableString.setSpan(new TextClickableSpan(context) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (listener != null) {
                        listener.onClickUserAgreement();
                    }
                }
            }, lastIndex, lastIndex + protocolContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (start1 >= 0) {
            spannableString.setSpan(new TextClickableSpan(context) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (listener != null) {
                        listener.onClickPrivacyPolicy();
                    }
                }
            }, start1, start1 + policyContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (lastIndex1 >= 0) {
            spannableString.setSpan(new TextClickableSpan(context) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (listener != null) {
                        listener.onClickPrivacyPolicy();
                    }
                }
            }, lastIndex1, lastIndex1 + policyContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvProtocolPrompt.setText(spannableString);
        // LinkMovementMethod is what routes taps on the text to the clickable spans, and the
        // transparent highlight hides the selection color shown while a link is pressed.
        tvProtocolPrompt.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocolPrompt.setHighlightColor(Color.TRANSPARENT);

        //初始化按钮
        Button bt_cancle = (Button) findViewById(R.id.bt_cancle);
        Button bt_confirm = (Button) findViewById(R.id.bt_confirm);
        //取消按钮
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog before notifying the listener. Confirm, below, leaves
                // the dialog open.
                dismiss();
                if (null != listener) {
                    listener.onCancle();
                }
            }
        });
        //确定按钮
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is forwarded whatever the agree state is, and the listener can check
                // isAgree() to decide what to do.
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });

        txAgreeTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon shows the state: ellipse when not agreed and ellipse_g when
                // agreed.
                if (isAgree) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ellipse);
                    txAgreeTips.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); //设置左图标
                    isAgree = false;
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ellipse_g);
                    txAgreeTips.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); //设置左图标
                    isAgree = true;
                }
            }
        });

        // Outside touches never close the dialog, so it closes only through cancel, back, or the
        // listener.
        setCanceledOnTouchOutside(false);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 屏幕高度
        int screenWight = wm.getDefaultDisplay().getHeight();
        // Caps the prompt at 40% of the display height so long text scrolls within the dialog. On
        // a 2000-pixel-tall display, the limit is 800 pixels.
        tvProtocolPrompt.setMaxHeight((int) (screenWight * 0.4));
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }


    //重写的dialog监听
    public interface onClickListener {
        void onClickUserAgreement();

        void onClickPrivacyPolicy();

        void onCancle();

        void onConfirm();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener hears onCancle on back before the default back handling runs, so a cancel
        // through back reports the same event as the cancel button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (null != listener) {
                listener.onCancle();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
