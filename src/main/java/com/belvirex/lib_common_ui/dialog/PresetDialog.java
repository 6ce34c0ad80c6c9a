/*
 * Shows a themed dialog that displays an image from a path, a title and a name field, and passes
 * the trimmed name to a listener on confirm. All views are set up in the constructor, so the image
 * load starts as soon as the dialog is built.
 */
package com.belvirex.lib_common_ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.belvirex.lib_common_ui.R;

public class PresetDialog extends  Dialog{

    private  Context context;
    private String imgPath;
    String title;

    private EditText et_name;

    /**
     * A listener set after construction is still used, since the confirm handler reads the field
     * only at click time.
     */
    @SuppressLint("ResourceType")
    public PresetDialog(@NonNull Context context, String title, String imgPath) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.imgPath = imgPath;
        this.title = title;
        init();
    }

    private void init() {
        /**
         * 设置内容区域
         */
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_add_preset, null));
        /**
         * 初始化控件
         */
        Button bt_cancle = (Button)findViewById(R.id.bt_cancle);
        Button btn_comfirm = (Button)findViewById(R.id.btn_comfirm);
        ImageView iv_img = (ImageView)findViewById(R.id.iv_img);
        TextView tx_title = (TextView)findViewById(R.id.tx_title);
        et_name = (EditText) findViewById(R.id.et_input);
        //设置没有缓存
        Glide.with(context).load(imgPath).signature(new ObjectKey(System.currentTimeMillis())).into(iv_img);
        tx_title.setText(title);

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Confirm does not close the dialog, and with no listener set it does nothing, so the
        // listener decides when to dismiss.
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Surrounding whitespace is trimmed, so an input of only spaces is delivered
                    // as an empty string.
                    String name = et_name.getText().toString().trim();
                    listener.onClickOk(name);
                }
            }
        });

    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
    private OnClickListener listener;

    //重写的dialog监听
    public interface OnClickListener {
        void onClickOk(String name);
    }
}
