/*
 * Shows a looping loading animation with a connecting percentage that climbs at random and is
 * capped by how far the camera connection has got. Only the constructor taking a Camera inflates
 * the play_loadding layout, so show and the runnable rely on it; setVisibility starts the counter
 * through show, and GONE stops it.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;
import com.tutk.IOTC.Camera;

import java.util.Random;

public class PlayLoadingView extends RelativeLayout {
    private TextView tx_load;

    public PlayLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayLoadingView(Context context,Camera mCamera) {
        super(context);
        this.context=context;
        this.mCamera=mCamera;
        init();
    }

    public PlayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int MAX = 40;
    private Context context;
    private Camera mCamera;
    private AnimationDrawable animationDrawable;
    private Handler handler = new Handler();
    private Random rand = new Random();
    int progress = 1;
    /**
     * Every 300 ms adds 0 to 5 to progress; the cap is 99 with no camera or once channel 0 is
     * connected, 70 when only the session is up, and otherwise keeps its last value, initially 40.
     * For example 38 + 5 = 43 is clamped to 40, shown as 40%, and no further run is posted, so a
     * later connection raises the figure only after show runs again.
     */
    Runnable runnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            int nextInt = rand.nextInt(6);//正数为0~5

            progress = progress + nextInt;//只使其变大


            if(mCamera==null){
                MAX=99;
            }else if(mCamera!=null&&mCamera.isChannelConnected(0)){
                MAX=99;
            }else if(mCamera!=null&&mCamera.isSessionConnected()){
                MAX=70;
            }

            if (progress > MAX) {
                progress = MAX;
            }
            tx_load.setText(context.getString(R.string.device_connectting) + progress + "%");
            if (progress < MAX) {
                handler.postDelayed(this, 300);
            }
        }
    };

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.play_loadding, this);
        ImageView iv_load = findViewById(R.id.iv_load);
        tx_load = findViewById(R.id.tx_load);
        animationDrawable = (AnimationDrawable) iv_load.getDrawable();
    }

    public void show(){
        animationDrawable.start();
        // Restarts at 10 and removes any pending run so two loops never tick at once.
        progress=10;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility==GONE){
            if (handler!=null){
                handler.removeCallbacks(runnable);
            }
            if (animationDrawable!=null){
                animationDrawable.stop();
            }
        }else {
            show();
        }

    }
}
