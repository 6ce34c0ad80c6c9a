package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.Gson;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.handler.WeakReferenceHandler;
import com.belvirex.lib_common_ui.DeleteFourDialog;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.tutk.IOTC.OnAudioListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 监控直播和回放统一页面
 */
public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener,UploadUserHabitsView,QueryFlowPkgView,QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {

    /**
     * One flag is shared by all four monitors. While any slot is enlarged, a double click on
     * whichever monitor receives it runs that monitor's return-to-grid branch.
     */
    private boolean isOnDoubleclick;
    public boolean isFourPicture;
    public boolean isFourPictureStatus;
    @SuppressLint("HandlerLeak")
    protected WeakReferenceHandler mLocalHandler;

    /**
     * Index 0 to 3 of this list belongs to monitors 1 to 4 in the long-press delete handlers.
     * After each removal it is saved as JSON under "KEY_NewDeviceInfo_LIST_DATA" in the private
     * "SP_NewDeviceInfo_List" preferences.
     */
    private List<NewDeviceInfo> mNewDeviceInfoListSelect;
    private List<NewDeviceInfo> newDeviceInfoList;
    private List<NewDeviceInfo> mNewDeviceInfoListSelectShare;
    public boolean isOnClickFourImg;
    View.OnClickListener newFourOnClick;

    /**
     * This recreates all three lists empty, so any earlier selection held in memory is dropped. It
     * then counts the devices that pass isPlatformBelvirex() and are not pano devices, and uses that
     * count to decide whether the four-picture entry is offered. It dereferences the bound views
     * without null checks, so the layout must contain them.
     */
    private void getFourPictures() {
        newDeviceInfoList = new ArrayList<NewDeviceInfo>();
        mNewDeviceInfoListSelect = new ArrayList<NewDeviceInfo>();
        mNewDeviceInfoListSelectShare = new ArrayList<NewDeviceInfo>();
        isFourPicture = false;
        isFourPictureStatus = false;
        int deviceNum = 0;
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            NewDeviceInfo newDeviceInfo = MainPageHelper.getDeviceListData().get(i);
            if (newDeviceInfo.isPlatformBelvirex() && !DeviceConfig.panoDevice(newDeviceInfo)) {
                deviceNum++;
                newDeviceInfoList.add(newDeviceInfo);
            }
        }

        int i = AccountManager.getEnableNum();
        Log.e("CameraPlayerActivity", "enableNum:" + i);

        // The entry is shown when the eligible count reaches getEnableNum(). For example, with
        // enableNum 2, one eligible device hides it and two show it. With enableNum 0 or less, it
        // shows even with no devices.
        if (deviceNum != -1 && deviceNum >= i) {//判断设备小于before个数 不显示四画面
            isFourPicture = true;
            mSoftMonitor1.setFourPicture(isFourPicture);
            mSoftMonitor2.setFourPicture(isFourPicture);
            mSoftMonitor3.setFourPicture(isFourPicture);
            mSoftMonitor4.setFourPicture(isFourPicture);
            fl_four_pictures.setVisibility(View.VISIBLE);
        } else {
            isFourPicture = false;
            mSoftMonitor1.setFourPicture(isFourPicture);
            mSoftMonitor2.setFourPicture(isFourPicture);
            mSoftMonitor3.setFourPicture(isFourPicture);
            mSoftMonitor4.setFourPicture(isFourPicture);
            fl_four_pictures.setVisibility(View.GONE);
        }

        // This button toggles between the single view and the grid. Entering the grid hides the
        // main mSoftMonitor and shows rl_four_view. Only mSoftMonitor1 is told about the status
        // change here.
        iv_four_pictures.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (!isFourPictureStatus) {
                    mSoftMonitor.setVisibility(View.GONE);
                    rl_four_view.setVisibility(View.VISIBLE);
                    showFourPicture();
                    setSlingle(1);
                    setComFirm(false, false);
                    isFourPictureStatus = true;
                    isOnClickFourImg = true;
                    mSoftMonitor1.setFourPictureStatus(isFourPictureStatus);
                    hideVideoControlBar();

                } else {
                    setSlingle(0);
                    hideFourPicture(0);
                    isFourPictureStatus = false;
                    mSoftMonitor1.setFourPictureStatus(isFourPictureStatus);
                }
            }
        });

        // The listener is read from newFourOnClick at this moment, so a value assigned to the
        // field later does not reach these images.
        img_four1.setOnClickListener(newFourOnClick);
        img_four2.setOnClickListener(newFourOnClick);
        img_four3.setOnClickListener(newFourOnClick);
        img_four4.setOnClickListener(newFourOnClick);

        /**
         * 设置手势 判定
         */
        mSoftMonitor1.SetOnMonitorClickListener(this);
        // Every event is passed to the monitor's own onTouch, and returning true consumes it, so
        // the gesture callbacks below see the full touch sequence.
        mSoftMonitor1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor1.onTouch(v, event);
                return true;
            }
        });
        mSoftMonitor1.OnDoubleClickListener(new SoftMonitor.DoubleClickCallback() {


            @Override
            public void onDoubleClick() {
                if (!isOnDoubleclick) {
                    // mP2PCommander and mCamera are pointed at mCamera1 before the grid is hidden,
                    // so the control bar shown next works on this camera. Slots 2 to 4 do the same
                    // with their own camera.
                    mP2PCommander = new P2PCommander(mCamera1);
                    mCamera = mCamera1;
                    //隐藏四画面
                    if (mLocalHandler != null) {
                        mLocalHandler.sendEmptyMessage(517);
                    }
                    hideFourPicture(1);
                    isFourPictureStatus = false;
                    mSoftMonitor1.setFourPictureStatus(true);
                    showVideoControlBar();
                    isOnDoubleclick = true;
                } else {//双击返回四画面监控
                    showFourPicture();

                    // Only slot 1 leaves playback when going back to the grid. Audio is stopped
                    // first if the volume is on, then the selected channel's video, and channel 0
                    // of mCamera1 is started again as live. Slots 2 to 4 go back to the grid
                    // without stopping playback or clearing mPlaybackBeanList.
                    if (mVideoType == PlayerStatus.VideoType.PLAYBACK) {
                        if (mCamera != null) {
                            if (mVolumeOn) {
                                stopListening(mSelectedChannel);
                            }
                            mCamera.TK_stopShow(mSelectedChannel);
                        }

                        if (mCamera1 != null) {
                            Log.e("CameraPlayerActivity", "双击缩小:" + mCamera1.TK_isSessionConnected() + "   TK_isChannelConnected:" + mCamera1.TK_isChannelConnected(0));
                            mCamera1.TK_startShow(0, true, false, false);
                            mVideoType = PlayerStatus.VideoType.LIVING;
                        }

                        if (mPlaybackBeanList != null) {
                            mPlaybackBeanList.clear();
                        }
                    }

                    // The state is restored in the reverse order of enlarging: grid shown, status
                    // set, control bar hidden, then the flag cleared.
                    isFourPictureStatus = true;

                    mSoftMonitor1.setFourPictureStatus(isFourPictureStatus);
                    hideVideoControlBar();

                    isOnDoubleclick = false;

                }
            }
        });

        mSoftMonitor1.OnLongClickDeleteListener(new SoftMonitor.LongClickDelete() {
            @Override
            public void onLongClick() {
                Log.e("CameraPlayerActivity", "isOnDoubleclick:" + isOnDoubleclick + "   isFourPictureStatus:" + isFourPictureStatus);
                // Deletion is possible only in grid mode. In the single enlarged view, a long
                // press does nothing.
                if (!isFourPictureStatus) {
                    return;
                }
                // Slot 1 offers deletion only while more than one device is selected, so the last
                // selected device cannot be removed from here. Slots 2 to 4 show the dialog at any
                // size and check the index only after it is confirmed.
                if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 1) {
                    DeleteFourDialog builder = new DeleteFourDialog(CameraPlayerActivity.this);
                    builder.setButtonOkListener(new DeleteFourDialog.ButtonOkListener() {
                        @Override
                        public void onClick() {
                            // The slot's monitor and offline label are hidden and its add image is
                            // shown again, so the slot looks empty.
                            view_select.setVisibility(View.GONE);
                            mSoftMonitor1.setVisibility(View.GONE);
                            tv_four1_offline.setVisibility(View.GONE);
                            img_four1.setVisibility(View.VISIBLE);
                            if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 0) {
                                mNewDeviceInfoListSelect.get(0).setIsFourselect(false);
                                // remove() shifts the later entries down. After slot 1's device is
                                // removed, slot 2's device is at index 0, and the saved JSON keeps
                                // that new order.
                                mNewDeviceInfoListSelect.remove(0);
                                SharedPreferences mPreferences = getSharedPreferences("SP_NewDeviceInfo_List", 0);
                                String json = new Gson().toJson(mNewDeviceInfoListSelect);
                                SharedPreferences.Editor mEdit = mPreferences.edit();
                                mEdit.putString("KEY_NewDeviceInfo_LIST_DATA", json);
                                // commit() writes synchronously and returns once the value is
                                // stored. The UI is then refreshed through setComFirm(false,
                                // true).
                                mEdit.commit();
                                setComFirm(false, true);
                            }
                        }
                    });
                    builder.showUnattendedDialog(CameraPlayerActivity.this);
                }
            }
        });


        mSoftMonitor1.OnSingleClickListener(new SoftMonitor.OnSingleClick() {
            @SuppressLint("NewApi")
            @Override
            public void onSingleClick() {
                onSlingle(1);
            }
        });


        mSoftMonitor2.SetOnMonitorClickListener(this);
        mSoftMonitor2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor2.onTouch(v, event);
                return true;
            }
        });
        mSoftMonitor2.OnDoubleClickListener(new SoftMonitor.DoubleClickCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onDoubleClick() {
                if (!isOnDoubleclick) {
                    mP2PCommander = new P2PCommander(mCamera2);
                    mCamera = mCamera2;
                    hideFourPicture(2);
                    isFourPictureStatus = false;
                    mSoftMonitor2.setFourPictureStatus(true);
                    showVideoControlBar();
                    isOnDoubleclick = true;
                } else {//双击返回四画面监控
                    showFourPicture();
                    isFourPictureStatus = true;
                    mSoftMonitor2.setFourPictureStatus(isFourPictureStatus);
                    hideVideoControlBar();
                    isOnDoubleclick = false;
                }
            }
        });

        mSoftMonitor2.OnLongClickDeleteListener(new SoftMonitor.LongClickDelete() {
            @Override
            public void onLongClick() {
                if (!isFourPictureStatus) {
                    return;
                }
                DeleteFourDialog builder = new DeleteFourDialog(CameraPlayerActivity.this);
                builder.setButtonOkListener(new DeleteFourDialog.ButtonOkListener() {
                    @Override
                    public void onClick() {
                        view_select.setVisibility(View.GONE);
                        mSoftMonitor2.setVisibility(View.GONE);
                        tv_four2_offline.setVisibility(View.GONE);
                        img_four2.setVisibility(View.VISIBLE);
                        if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 1) {
                            mNewDeviceInfoListSelect.get(1).setIsFourselect(false);
                            mNewDeviceInfoListSelect.remove(1);
                            SharedPreferences mPreferences = getSharedPreferences("SP_NewDeviceInfo_List", 0);
                            String json = new Gson().toJson(mNewDeviceInfoListSelect);
                            SharedPreferences.Editor mEdit = mPreferences.edit();
                            mEdit.putString("KEY_NewDeviceInfo_LIST_DATA", json);
                            mEdit.commit();
                            setComFirm(false, true);
                        }
                    }
                });
                builder.showUnattendedDialog(CameraPlayerActivity.this);
            }
        });
        mSoftMonitor2.OnSingleClickListener(new SoftMonitor.OnSingleClick() {
            @Override
            public void onSingleClick() {
                onSlingle(2);
            }
        });


        mSoftMonitor3.SetOnMonitorClickListener(this);
        mSoftMonitor3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor3.onTouch(v, event);
                return true;
            }
        });
        mSoftMonitor3.OnDoubleClickListener(new SoftMonitor.DoubleClickCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onDoubleClick() {
                if (!isOnDoubleclick) {
                    mP2PCommander = new P2PCommander(mCamera3);
                    mCamera = mCamera3;
                    hideFourPicture(3);
                    // Slots 3 and 4 also hide view_select when they are enlarged. Slots 1 and 2
                    // leave it as it is.
                    if (view_select.getVisibility() == View.VISIBLE) {
                        view_select.setVisibility(View.GONE);
                    }
                    isFourPictureStatus = false;
                    mSoftMonitor3.setFourPictureStatus(true);
                    showVideoControlBar();
                    isOnDoubleclick = true;
                } else {//双击返回四画面监控
                    showFourPicture();
                    isFourPictureStatus = true;
                    mSoftMonitor3.setFourPictureStatus(isFourPictureStatus);
                    hideVideoControlBar();
                    isOnDoubleclick = false;
                }
            }
        });

        mSoftMonitor3.OnLongClickDeleteListener(new SoftMonitor.LongClickDelete() {
            @Override
            public void onLongClick() {
                if (!isFourPictureStatus) {
                    return;
                }
                DeleteFourDialog builder = new DeleteFourDialog(CameraPlayerActivity.this);
                builder.setButtonOkListener(new DeleteFourDialog.ButtonOkListener() {
                    @Override
                    public void onClick() {
                        view_select.setVisibility(View.GONE);
                        mSoftMonitor3.setVisibility(View.GONE);
                        tv_four3_offline.setVisibility(View.GONE);
                        img_four3.setVisibility(View.VISIBLE);
                        if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 2) {
                            mNewDeviceInfoListSelect.get(2).setIsFourselect(false);
                            mNewDeviceInfoListSelect.remove(2);
                            SharedPreferences mPreferences = getSharedPreferences("SP_NewDeviceInfo_List", 0);
                            String json = new Gson().toJson(mNewDeviceInfoListSelect);
                            SharedPreferences.Editor mEdit = mPreferences.edit();
                            mEdit.putString("KEY_NewDeviceInfo_LIST_DATA", json);
                            mEdit.commit();
                            setComFirm(false, true);
                        }
                    }
                });
                builder.showUnattendedDialog(CameraPlayerActivity.this);
            }
        });
        mSoftMonitor3.OnSingleClickListener(new SoftMonitor.OnSingleClick() {
            @Override
            public void onSingleClick() {
                onSlingle(3);
            }
        });

        mSoftMonitor4.SetOnMonitorClickListener(this);
        mSoftMonitor4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftMonitor4.onTouch(v, event);
                return true;
            }
        });
        mSoftMonitor4.OnDoubleClickListener(new SoftMonitor.DoubleClickCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onDoubleClick() {
                if (!isOnDoubleclick) {
                    mP2PCommander = new P2PCommander(mCamera4);
                    mCamera = mCamera4;
                    hideFourPicture(4);
                    if (view_select.getVisibility() == View.VISIBLE) {
                        view_select.setVisibility(View.GONE);
                    }
                    isFourPictureStatus = false;
                    mSoftMonitor4.setFourPictureStatus(true);
                    showVideoControlBar();
                    isOnDoubleclick = true;
                } else {//双击返回四画面监控
                    showFourPicture();
                    isFourPictureStatus = true;
                    mSoftMonitor4.setFourPictureStatus(isFourPictureStatus);
                    hideVideoControlBar();
                    isOnDoubleclick = false;
                }
            }
        });

        mSoftMonitor4.OnLongClickDeleteListener(new SoftMonitor.LongClickDelete() {
            @Override
            public void onLongClick() {
                if (!isFourPictureStatus) {
                    return;
                }
                DeleteFourDialog builder = new DeleteFourDialog(CameraPlayerActivity.this);
                builder.setButtonOkListener(new DeleteFourDialog.ButtonOkListener() {
                    @Override
                    public void onClick() {
                        view_select.setVisibility(View.GONE);
                        mSoftMonitor4.setVisibility(View.GONE);
                        tv_four4_offline.setVisibility(View.GONE);
                        img_four4.setVisibility(View.VISIBLE);
                        if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 3) {
                            mNewDeviceInfoListSelect.get(3).setIsFourselect(false);
                            mNewDeviceInfoListSelect.remove(3);
                            SharedPreferences mPreferences = getSharedPreferences("SP_NewDeviceInfo_List", 0);
                            String json = new Gson().toJson(mNewDeviceInfoListSelect);
                            SharedPreferences.Editor mEdit = mPreferences.edit();
                            mEdit.putString("KEY_NewDeviceInfo_LIST_DATA", json);
                            mEdit.commit();
                            setComFirm(false, true);
                        }
                    }
                });
                builder.showUnattendedDialog(CameraPlayerActivity.this);
            }
        });

        mSoftMonitor4.OnSingleClickListener(new SoftMonitor.OnSingleClick() {
            @Override
            public void onSingleClick() {
                onSlingle(4);
            }
        });
    }

    /**
     * These views are nullable bindings, so a layout without these ids leaves them null.
     */
    @BindView(R.id.rl_four_view)
    @Nullable
    RelativeLayout rl_four_view;
    @BindView(R.id.fl_four_pictures)
    @Nullable
    FrameLayout fl_four_pictures;
    @BindView(R.id.iv_four_pictures)
    @Nullable
    ImageView iv_four_pictures;
    @BindView(R.id.view_select)
    @Nullable
    View view_select;
    @BindView(R.id.soft_monitor1)
    @Nullable
    SoftMonitor mSoftMonitor1;
    @BindView(R.id.soft_monitor2)
    @Nullable
    SoftMonitor mSoftMonitor2;
    @BindView(R.id.soft_monitor3)
    @Nullable
    SoftMonitor mSoftMonitor3;
    @BindView(R.id.soft_monitor4)
    @Nullable
    SoftMonitor mSoftMonitor4;

    @BindView(R.id.img_four1)
    @Nullable
    ImageView img_four1;
    @BindView(R.id.img_four2)
    @Nullable
    ImageView img_four2;
    @BindView(R.id.img_four3)
    @Nullable
    ImageView img_four3;
    @BindView(R.id.img_four4)
    @Nullable
    ImageView img_four4;
    @BindView(R.id.tv_four1_offline)
    @Nullable
    TextView tv_four1_offline;
    @BindView(R.id.tv_four2_offline)
    @Nullable
    TextView tv_four2_offline;
    @BindView(R.id.tv_four3_offline)
    @Nullable
    TextView tv_four3_offline;
    @BindView(R.id.tv_four4_offline)
    @Nullable
    TextView tv_four4_offline;

}
