/*
 * Full-screen activity that plays a guide video in a CustomerVideoView with standard media
 * controls, starting playback once the views are bound. A back button finishes it, and while
 * finishing it requests portrait orientation.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.content.pm.ActivityInfo;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.lib_common_ui.view.CustomerVideoView;
import com.belvirex.qiaoanzhilian.R;

import java.util.Locale;

public class GuideVideoActivity extends BaseActivity {


    @BindView(R.id.video_view)
    CustomerVideoView mVideoView;

    @Override
    protected void onCreateStart() {
        super.onCreateStart();
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    @Override
    protected void onViewCreated() {
        super.onCreateStart();
        Locale.getDefault().getLanguage();

        mVideoView.setMediaController(new MediaController(this));
        mVideoView.start();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_video;
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked so orientation is reset only when the activity is leaving, not on every pause
        // such as another screen covering it.
        if (isFinishing()) {
            //将此activity切换成竖屏，不然退出这个activity还是横屏的
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
