package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.tutk.IOTC.OnAudioListener;
import java.util.List;

public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener,
				CameraPlayerView, GestureCallback, VideoDataCallback,
				OnAudioListener, UploadUserHabitsView, QueryFlowPkgView,
			 	QueryAliCardInfoView, View.OnTouchListener,IRegisterVideoDataListener {


		@BindView(R.id.landscape_title_tv)
		TextView landscape_title_tv;

		@BindView(R.id.timeRuleViewLand)
		public TimeRuleView timeRuleViewLand;
		/**
		 * 横屏控制界面
		 */
		protected RelativeLayout mPlayerLandController;

		@BindView(R.id.cl_zoom)
		ConstraintLayout cl_zoom;

		public boolean isFourPictureStatus = false;
		@BindView(R.id.iv_four_pictures)
		@Nullable
		ImageView iv_four_pictures;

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
		@BindView(R.id.view_cen)
		@Nullable
		View view_cen;
		@BindView(R.id.view_hor)
		@Nullable
		View view_hor;
		@BindView(R.id.rl_four1)
		@Nullable
		RelativeLayout rl_four1;
		@BindView(R.id.rl_four2)
		@Nullable
		RelativeLayout rl_four2;
		@BindView(R.id.rl_four3)
		@Nullable
		RelativeLayout rl_four3;
		@BindView(R.id.rl_four4)
		@Nullable
		RelativeLayout rl_four4;

		@BindView(R.id.view_select)
		@Nullable
		View view_select;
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

		/**
		 * Devices shown in the four-picture grid, in order: entry i plays in slot i + 1 and the
		 * current device is always entry 0 once filled.
		 */
		private List<NewDeviceInfo> mNewDeviceInfoListSelect;
		/**
		 * Slot last handled by setOnsinginPosition, compared with getSlingle() to notice a switch
		 * to another slot.
		 */
		int mOnSingle;


	/**
	 * Fills the grid from the cached device list and hides the plus icon of every slot that has a
	 * device; devices beyond the fourth are kept in the list but get no slot.
	 */
	@SuppressLint("NewApi")
	private void showFourPicture() {
			iv_four_pictures.setBackgroundResource(R.drawable.img_one_pictures);
			view_hor.setVisibility(View.VISIBLE);
			view_cen.setVisibility(View.VISIBLE);
			rl_four1.setVisibility(View.VISIBLE);
			rl_four2.setVisibility(View.VISIBLE);
			rl_four3.setVisibility(View.VISIBLE);
			rl_four4.setVisibility(View.VISIBLE);
			//获取缓存文件中的数据
			if (mNewDeviceInfoListSelect != null) {
					// Cleared rather than replaced, so the list object stays the same while it is
					// rebuilt.
					mNewDeviceInfoListSelect.clear();
			}
			SharedPreferences sharedPreferences = getSharedPreferences("SP_NewDeviceInfo_List", Context.MODE_PRIVATE);
			String json = sharedPreferences.getString("KEY_NewDeviceInfo_LIST_DATA", "");
			if (json != "") {
				Gson gson = new Gson();
				List<NewDeviceInfo> mNewDeviceInfoList = gson.fromJson(json, new TypeToken<List<NewDeviceInfo>>() {
				}.getType());
				// The current device goes first so it always takes slot 1.
				mNewDeviceInfoListSelect.add(mDeviceInfo);
				if (mNewDeviceInfoList != null) {
					for (int i = 0; i < mNewDeviceInfoList.size(); i++) {
						// Skips the cached copy of the current device so it is not listed twice.
						if (!mDeviceInfo.getDeviceid().equals(mNewDeviceInfoList.get(i).getDeviceid())) {
							mNewDeviceInfoListSelect.add(mNewDeviceInfoList.get(i));
						}
					}
				}
			} else {
				//添加当前设备到列表中
				mNewDeviceInfoListSelect.add(mDeviceInfo);
			}
			if (mNewDeviceInfoListSelect != null) {
					Log.e("CameraPlayerActivity", "获取缓存四画面选中的设备:" + mNewDeviceInfoListSelect.size());
					if (mNewDeviceInfoListSelect.size() == 0) {
							img_four1.setVisibility(View.VISIBLE);
							img_four2.setVisibility(View.VISIBLE);
							img_four3.setVisibility(View.VISIBLE);
							img_four4.setVisibility(View.VISIBLE);
					} else if (mNewDeviceInfoListSelect.size() == 1) {
						img_four1.setVisibility(View.GONE);//加号消失
						img_four2.setVisibility(View.VISIBLE);
						img_four3.setVisibility(View.VISIBLE);
						img_four4.setVisibility(View.VISIBLE);
						mSoftMonitor1.setFourPictureStatus(true);
					} else if (mNewDeviceInfoListSelect.size() == 2) {
						img_four1.setVisibility(View.GONE);
						img_four2.setVisibility(View.GONE);
						img_four3.setVisibility(View.VISIBLE);
						img_four4.setVisibility(View.VISIBLE);
						mSoftMonitor1.setFourPictureStatus(true);
						mSoftMonitor2.setFourPictureStatus(true);
					} else if (mNewDeviceInfoListSelect.size() == 3) {
							img_four1.setVisibility(View.GONE);
							img_four2.setVisibility(View.GONE);
							img_four3.setVisibility(View.GONE);
							img_four4.setVisibility(View.VISIBLE);
							mSoftMonitor1.setFourPictureStatus(true);
							mSoftMonitor2.setFourPictureStatus(true);
							mSoftMonitor3.setFourPictureStatus(true);
					} else if (mNewDeviceInfoListSelect.size() >= 4) {
							img_four1.setVisibility(View.GONE);
							img_four2.setVisibility(View.GONE);
							img_four3.setVisibility(View.GONE);
							img_four4.setVisibility(View.GONE);
							mSoftMonitor1.setFourPictureStatus(true);
							mSoftMonitor2.setFourPictureStatus(true);
							mSoftMonitor3.setFourPictureStatus(true);
							mSoftMonitor4.setFourPictureStatus(true);
					}
			}
	}


	/**
	 * Leaves the grid with only slot index visible; 0 and 1 both keep slot 1, and any index
	 * outside 0 to 4 leaves the slot containers as they were.
	 */
	@SuppressLint("NewApi")
	private void hideFourPicture(int index) {
			iv_four_pictures.setBackgroundResource(R.drawable.img_four_pictures);
			view_hor.setVisibility(View.GONE);
			view_cen.setVisibility(View.GONE);
			// Only index 1 brings the landscape time ruler back.
			if (index == 1) {
					if (timeRuleViewLand.getVisibility() == View.GONE)
							timeRuleViewLand.setVisibility(View.VISIBLE);
			}
			if (view_select.getVisibility() == View.VISIBLE) {
					view_select.setVisibility(View.GONE);
			}
			if (index == 0 || index == 1) {
					rl_four1.setVisibility(View.VISIBLE);
					rl_four2.setVisibility(View.GONE);
					rl_four3.setVisibility(View.GONE);
					rl_four4.setVisibility(View.GONE);
			} else if (index == 2) {
					rl_four1.setVisibility(View.GONE);
					rl_four2.setVisibility(View.VISIBLE);
					rl_four3.setVisibility(View.GONE);
					rl_four4.setVisibility(View.GONE);
			} else if (index == 3) {
					rl_four1.setVisibility(View.GONE);
					rl_four2.setVisibility(View.GONE);
					rl_four3.setVisibility(View.VISIBLE);
					rl_four4.setVisibility(View.GONE);
			} else if (index == 4) {
					rl_four1.setVisibility(View.GONE);
					rl_four2.setVisibility(View.GONE);
					rl_four3.setVisibility(View.GONE);
					rl_four4.setVisibility(View.VISIBLE);
			}
	}



	/**
	 * A tap in landscape toggles the control bar, or in the grid also moves the selection frame to
	 * slot index; in portrait it only toggles the zoom panel while live.
	 */
	@SuppressLint("NewApi")
	private void onSlingle(int index) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (!isFourPictureStatus) {
						if (mPlayerLandController != null) {
								if (mPlayerLandController.getVisibility() == View.GONE) {
										showVideoControlBar();
								} else {
										hideVideoControlBar();
								}
						}
						if (cl_zoom.getVisibility() == View.VISIBLE) {
								hideZoomUI();
						}
				} else {
						view_select.setStateListAnimator(null);
						//获取屏幕宽高
						int w = ComponentManager.mWidth;
						int h = ComponentManager.mHeight;
						//指定视图的宽高
						ViewGroup.LayoutParams lp1 = view_select.getLayoutParams();
						// Width comes from mHeight and height from mWidth; with mWidth 1080 and
						// mHeight 2340 the frame is 1170 by 540.
						lp1.width = h / 2;
						lp1.height = w / 2;
						view_select.setLayoutParams(lp1);
						//指定上下左右的位置
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_select.getLayoutParams();
						//重置view,移除之前附加到该View的一些规则
						if (view_select.getVisibility() == View.VISIBLE) {
								// Old anchors must go first, or moving from slot 1 to slot 2 would
								// leave LEFT_OF and RIGHT_OF set together; while the frame is
								// hidden the old rules are kept.
								lp.removeRule(RelativeLayout.LEFT_OF);
								lp.removeRule(RelativeLayout.RIGHT_OF);
								lp.removeRule(RelativeLayout.ABOVE);
								lp.removeRule(RelativeLayout.BELOW);
						}
						setSlingle(index);
						if (index == 1) {
								lp.addRule(RelativeLayout.LEFT_OF, R.id.view_hor);
								lp.addRule(RelativeLayout.ABOVE, R.id.view_cen);
								view_select.setLayoutParams(lp);
								if (mCamera1 != null) {
										// The camera only changes when the slot holds a device, so
										// slot n needs more than n - 1 entries; an empty slot
										// keeps the previous camera.
										if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 0) {
												mP2PCommander = new P2PCommander(mCamera1);
												mCamera = mCamera1;
												setOnsinginPosition(0);
										}

								}
						} else if (index == 2) {
								lp.addRule(RelativeLayout.RIGHT_OF, R.id.view_hor);
								lp.addRule(RelativeLayout.ABOVE, R.id.view_cen);
								view_select.setLayoutParams(lp);
								if (mCamera2 != null) {
										if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 1) {
												mP2PCommander = new P2PCommander(mCamera2);
												mCamera = mCamera2;
												setOnsinginPosition(1);
										}
								}
						} else if (index == 3) {
								lp.addRule(RelativeLayout.LEFT_OF, R.id.view_hor);
								lp.addRule(RelativeLayout.BELOW, R.id.view_cen);
								view_select.setLayoutParams(lp);
								if (mCamera3 != null) {
										if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 2) {
												mP2PCommander = new P2PCommander(mCamera3);
												mCamera = mCamera3;
												setOnsinginPosition(2);
										}
								}
						} else if (index == 4) {
								lp.addRule(RelativeLayout.RIGHT_OF, R.id.view_hor);
								lp.addRule(RelativeLayout.BELOW, R.id.view_cen);
								view_select.setLayoutParams(lp);
								if (mCamera4 != null) {
										if (mNewDeviceInfoListSelect != null && mNewDeviceInfoListSelect.size() > 3) {
												mP2PCommander = new P2PCommander(mCamera4);
												mCamera = mCamera4;
												setOnsinginPosition(3);
										}
								}
						}
						view_select.setVisibility(View.VISIBLE);
						if (mPlayerLandController != null) {
								if (mPlayerLandController.getVisibility() == View.GONE) {
										// The time ruler is hidden whenever the bar opens in grid
										// mode.
										timeRuleViewLand.setVisibility(View.GONE);
										showVideoControlBar();
								} else {
										hideVideoControlBar();
								}
						}
						if (cl_zoom.getVisibility() == View.VISIBLE) {
								hideZoomUI();
						}
				}
			} else {
				if (mStatusManager.getLivingStatus()) {
						if (cl_zoom.getVisibility() == View.VISIBLE) {
								hideZoomUI();
						} else {
								showZoomUI();
						}
				}
			}
	}

		/**
		 * position indexes mNewDeviceInfoListSelect and must be below its size, which the callers
		 * in onSlingle check first.
		 */
		private  void setOnsinginPosition(int position){
				mCamera = mCamera1;
				landscape_title_tv.setText(mNewDeviceInfoListSelect.get(position).getNickName());
				// Listening and speaking stop only when the selected slot differs from the last
				// one, so tapping the same slot again keeps audio running.
				if(mOnSingle!=getSlingle()){
						if (mCamera != null) {
								if (mVolumeOn) {
										stopListening(mSelectedChannel);
								}
								stopSpeaking();
						}
				}
				// Updated after the comparison so the next call compares with this slot.
				mOnSingle = getSlingle();
				// 根据设备是否支持云台控制显示或隐藏云台按钮
				if (DeviceConfig.supportWheelControlPtz(mNewDeviceInfoListSelect.get(position))) {
						showPtzBtn();
				} else {
						hidePtzBtn();
				}
		}


}
