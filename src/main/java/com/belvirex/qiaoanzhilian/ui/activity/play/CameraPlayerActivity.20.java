package com.belvirex.qiaoanzhilian.ui.activity.play;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.Gson;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.tutk.IOTC.OnAudioListener;
import java.util.List;

/**
 * Player Render Display playback/live screen
 */
public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener, UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener  {

	@Nullable
	@BindView(R.id.soft_monitor1)
	SoftMonitor mSoftMonitor1;
	@Nullable
	@BindView(R.id.soft_monitor2)
	SoftMonitor mSoftMonitor2;
	@Nullable
	@BindView(R.id.soft_monitor3)
	SoftMonitor mSoftMonitor3;
	@Nullable
	@BindView(R.id.soft_monitor4)
	SoftMonitor mSoftMonitor4;


	@Nullable
	@BindView(R.id.tv_four2_offline)
	TextView tv_four2_offline;
	@Nullable
	@BindView(R.id.tv_four3_offline)
	TextView tv_four3_offline;
	@Nullable
	@BindView(R.id.tv_four4_offline)
	TextView tv_four4_offline;

    @Nullable
	@BindView(R.id.img_four1)
	ImageView img_four1;
	@Nullable
	@BindView(R.id.img_four2)
	ImageView img_four2;
	@Nullable
	@BindView(R.id.img_four3)
	ImageView img_four3;
	@Nullable
	@BindView(R.id.img_four4)
	ImageView img_four4;


	/**
	 * Devices chosen for the four-pane grid, in pane order.
	 */
	private List<NewDeviceInfo> mNewDeviceInfoListSelect;
	/**
	 * Mirror of the grid selection that is serialised to SharedPreferences.
	 */
	private List<NewDeviceInfo> mNewDeviceInfoListSelectShare;
	/**
	 * Devices checked for the four-select flag. The current device is taken from mDeviceInfo
	 * instead.
	 */
	private List<NewDeviceInfo> newDeviceInfoList;

	/**
	 * Switches between the single view and the four-pane grid. isQu rebuilds and saves the grid
	 * selection from each device's four-select flag. isQu or isAll tears down the four grid
	 * cameras. With both false, only the single camera's playback is stopped. Any non-empty
	 * selection is then bound to the panes in order.
	 */
	private void setComFirm(boolean isQu, boolean isAll) {

		if (isQu) {
			if ((mNewDeviceInfoListSelect != null) && (mNewDeviceInfoListSelect.size() > 0)) {
				mNewDeviceInfoListSelect.clear();
			}

			if ((mNewDeviceInfoListSelectShare != null)) {
				mNewDeviceInfoListSelectShare.clear();
			}

			// The current device, if flagged, goes in first so it always fills pane 1.
			if (mDeviceInfo.getIsFourselect()){
				mNewDeviceInfoListSelect.add(mDeviceInfo);
				mNewDeviceInfoListSelectShare.add(mDeviceInfo);
			}

			for (int i = 0; i < newDeviceInfoList.size(); i++) {
				if (newDeviceInfoList.get(i).getIsFourselect()) {
					// The current device was already added above, so it is skipped here to keep it
					// from appearing twice.
					if (!mDeviceInfo.getDeviceid().equals(newDeviceInfoList.get(i).getDeviceid())){
						mNewDeviceInfoListSelect.add(newDeviceInfoList.get(i));
						mNewDeviceInfoListSelectShare.add(newDeviceInfoList.get(i));
					}
				}
			}

			// The share list is what gets serialised. It holds the same devices in the same order
			// as the select list.
			if (mNewDeviceInfoListSelect != null){
				SharedPreferences sharedPreferences = getSharedPreferences("SP_NewDeviceInfo_List", Context.MODE_PRIVATE);
				Gson gson = new Gson();
				String JSON = gson.toJson(mNewDeviceInfoListSelectShare);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("KEY_NewDeviceInfo_LIST_DATA", JSON);
				// commit() writes synchronously, so the saved selection is stored before the
				// cameras are reconnected below.
				editor.commit();
			}
		}

		if (isQu || isAll) {

			//如果p2pcamera不等于空，则关闭直播以及录像
			if (mNewDeviceInfoListSelect.size() > 0) {
				if (mCamera1 != null) {
					// Stop order is show, then channel 0, then session. A camera whose session or
					// channel is down is not stopped, only released from its pane.
					if (mCamera1.TK_isSessionConnected() && mCamera1.TK_isChannelConnected(0)) {
						mCamera1.TK_stopShow(0);
						mCamera1.TK_stop(0);
						mCamera1.TK_disconnect();
					}
					// The field is cleared so that a pane whose UID finds no match below stays
					// unbound instead of reconnecting the old camera.
					mCamera1 = null;
					mSoftMonitor1.TK_deattachCamera();
					Log.e("CameraPlayerActivity", "mCamera1关闭连接和出图");
				}

				if (mCamera2 != null) {
					if (mCamera2.TK_isSessionConnected() && mCamera2.TK_isChannelConnected(0)) {
						mCamera2.TK_stopShow(0);
						mCamera2.TK_stop(0);
						mCamera2.TK_disconnect();
					}
					mCamera2 = null;
					mSoftMonitor2.TK_deattachCamera();
					Log.e("CameraPlayerActivity", "mCamera2关闭连接和出图");
				}

				if (mCamera3 != null) {
					if (mCamera3.TK_isSessionConnected() && mCamera3.TK_isChannelConnected(0)) {
						mCamera3.TK_stopShow(0);
						mCamera3.TK_stop(0);
						mCamera3.TK_disconnect();
					}
					mCamera3 = null;
					mSoftMonitor3.TK_deattachCamera();
					Log.e("CameraPlayerActivity", "mCamera3关闭连接和出图");
				}

				if (mCamera4 != null) {
					if (mCamera4.TK_isSessionConnected() && mCamera4.TK_isChannelConnected(0)) {
						mCamera4.TK_stopShow(0);
						mCamera4.TK_stop(0);
						mCamera4.TK_disconnect();
					}
					mCamera4 = null;
					mSoftMonitor4.TK_deattachCamera();
					Log.e("CameraPlayerActivity", "mCamera4关闭连接和出图");
				}
			}
		}

		if (!isQu && !isAll) {

			//如果p2pcamera不等于空，则关闭直播以及录像
			if (mCamera != null) {
				Log.e("CameraPlayerActivity", "竖屏mCamera关闭连接和出图");
				// Only playback is torn down here. A live stream on the single camera keeps
				// running.
				if (mVideoType == PlayerStatus.VideoType.PLAYBACK) {
					if (mCamera.TK_isSessionConnected() && mCamera.TK_isChannelConnected(mSelectedChannel)) {
						stopPlayback();
						mCamera.TK_stopShow(mSelectedChannel);
						mCamera.TK_stop(mSelectedChannel);
						mCamera.TK_disconnect();
						if (mPlaybackBeanList != null) mPlaybackBeanList.clear();
						// After playback stops, the player returns to live mode with playback
						// state 0 and an emptied playback list.
						mVideoType = PlayerStatus.VideoType.LIVING;
						mPlaybackState = 0;

					}
				}
			}
			// Playback UI is hidden in this path whether or not a connection was closed.
			newPlayBackUIHide();
		}


		// Pane n shows the nth selected device. Panes past the selection size get their
		// placeholder image back, with monitor and offline label hidden. For example, a selection
		// of 2 fills panes 1 and 2 and resets panes 3 and 4.
		if ((mNewDeviceInfoListSelect != null) && (mNewDeviceInfoListSelect.size() > 0)) {
			if (mNewDeviceInfoListSelect.size() == 1) {
				// UIDs are matched case-insensitively against the shared camera list, and the
				// first match wins. With no match the slot stays as it was and its pane is not
				// touched.
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(0).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera1 = threeCamera;
						break;
					}
				}
				if (mCamera1 != null) {

					img_four1.setVisibility(View.GONE);
					mSoftMonitor1.setVisibility(View.VISIBLE);

					mSoftMonitor1.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(0).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(0).getNickName());
					mCamera1.connect(mNewDeviceInfoListSelect.get(0).getUId());
					// Each pane connects as user "admin" with the device's own password and uses
					// channel 0.
					mCamera1.TK_connect(mNewDeviceInfoListSelect.get(0).getUId(), "admin", mNewDeviceInfoListSelect.get(0).getDevicePasswd());
					mCamera1.TK_start(0);
					mCamera1.registerIOTCListener(this);
					// The listener is registered and the monitor attached before TK_startShow, so
					// the pane is in place when display starts.
					mSoftMonitor1.TK_attachCamera(mCamera1, 0);
					mCamera1.TK_startShow(0, true, false, false);
				}

				mSoftMonitor2.setVisibility(View.GONE);
				tv_four2_offline.setVisibility(View.GONE);
				img_four2.setVisibility(View.VISIBLE);
				mSoftMonitor3.setVisibility(View.GONE);
				tv_four3_offline.setVisibility(View.GONE);
				img_four3.setVisibility(View.VISIBLE);
				mSoftMonitor4.setVisibility(View.GONE);
				tv_four4_offline.setVisibility(View.GONE);
				img_four4.setVisibility(View.VISIBLE);


			} else if (mNewDeviceInfoListSelect.size() == 2) {

				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(0).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera1 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(1).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera2 = threeCamera;
						break;
					}
				}

				Log.e("CameraPlayerActivity", "mCamera1:" + mCamera1+"  mCamera2:" + mCamera2);
				if (mCamera1!= null) {

					img_four1.setVisibility(View.GONE);
					mSoftMonitor1.setVisibility(View.VISIBLE);

					mSoftMonitor1.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(0).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(0).getNickName());
					mCamera1.connect(mNewDeviceInfoListSelect.get(0).getUId());
					mCamera1.TK_connect(mNewDeviceInfoListSelect.get(0).getUId(), "admin", mNewDeviceInfoListSelect.get(0).getDevicePasswd());
					mCamera1.TK_start(0);
					mCamera1.registerIOTCListener(this);
					mSoftMonitor1.TK_attachCamera(mCamera1, 0);
					mCamera1.TK_startShow(0, true, false, false);
				}

				if (mCamera2 != null) {

					img_four2.setVisibility(View.GONE);
					mSoftMonitor2.setVisibility(View.VISIBLE);

					mSoftMonitor2.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(1).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(1).getNickName());
					mCamera2.connect(mNewDeviceInfoListSelect.get(1).getUId());
					mCamera2.TK_connect(mNewDeviceInfoListSelect.get(1).getUId(), "admin", mNewDeviceInfoListSelect.get(1).getDevicePasswd());
					mCamera2.TK_start(0);
					mCamera2.registerIOTCListener(this);
					mSoftMonitor2.TK_attachCamera(mCamera2, 0);
					mCamera2.TK_startShow(0, true, false, false);
				}

				mSoftMonitor3.setVisibility(View.GONE);
				tv_four3_offline.setVisibility(View.GONE);
				img_four3.setVisibility(View.VISIBLE);
				mSoftMonitor4.setVisibility(View.GONE);
				tv_four4_offline.setVisibility(View.GONE);
				img_four4.setVisibility(View.VISIBLE);


			} else if (mNewDeviceInfoListSelect.size() == 3) {

				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(0).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera1 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(1).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera2 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(2).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera3 = threeCamera;
						break;
					}
				}
				Log.e("CameraPlayerActivity", "mCamera1:" + mCamera1+ "mCamera2:" + mCamera2 +"  mCamera3:" + mCamera3);
				if (mCamera1 != null) {

					img_four1.setVisibility(View.GONE);
					mSoftMonitor1.setVisibility(View.VISIBLE);

					mSoftMonitor1.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(0).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(0).getNickName());
					mCamera1.connect(mNewDeviceInfoListSelect.get(0).getUId());
					mCamera1.TK_connect(mNewDeviceInfoListSelect.get(0).getUId(), "admin", mNewDeviceInfoListSelect.get(0).getDevicePasswd());
					mCamera1.TK_start(0);
					mCamera1.registerIOTCListener(this);
					mSoftMonitor1.TK_attachCamera(mCamera1, 0);
					mCamera1.TK_startShow(0, true, false, false);
				}

				if (mCamera2 != null) {

					img_four2.setVisibility(View.GONE);
					mSoftMonitor2.setVisibility(View.VISIBLE);

					mSoftMonitor2.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(1).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(1).getNickName());
					mCamera2.connect(mNewDeviceInfoListSelect.get(1).getUId());
					mCamera2.TK_connect(mNewDeviceInfoListSelect.get(1).getUId(), "admin", mNewDeviceInfoListSelect.get(1).getDevicePasswd());
					mCamera2.TK_start(0);
					mCamera2.registerIOTCListener(this);
					mSoftMonitor2.TK_attachCamera(mCamera2, 0);
					mCamera2.TK_startShow(0, true, false, false);
				}

				if (mCamera3 != null) {

					img_four3.setVisibility(View.GONE);
					mSoftMonitor3.setVisibility(View.VISIBLE);

					mSoftMonitor3.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(2).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(2).getNickName());
					mCamera3.connect(mNewDeviceInfoListSelect.get(2).getUId());
					mCamera3.TK_connect(mNewDeviceInfoListSelect.get(2).getUId(), "admin", mNewDeviceInfoListSelect.get(2).getDevicePasswd());
					mCamera3.TK_start(0);
					mCamera3.registerIOTCListener(this);
					mSoftMonitor3.TK_attachCamera(mCamera3, 0);
					mCamera3.TK_startShow(0, true, false, false);
				}
				mSoftMonitor4.setVisibility(View.GONE);
				tv_four4_offline.setVisibility(View.GONE);
				img_four4.setVisibility(View.VISIBLE);

			} else if (mNewDeviceInfoListSelect.size() >= 4) {

				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(0).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera1 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(1).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera2 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(2).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera3 = threeCamera;
						break;
					}
				}
				for (P2PCamera threeCamera : P2PManager.mP2PCameraList) {
					if (mNewDeviceInfoListSelect.get(3).getUId().equalsIgnoreCase(threeCamera.getUID())) {
						mCamera4 = threeCamera;
						break;
					}
				}

				Log.e("CameraPlayerActivity", "mCamera1:" + mCamera1+ "mCamera2:" + mCamera2 +"  mCamera3:" + mCamera3 +"  mCamera4:" + mCamera4);
				if (mCamera1 != null) {

					img_four1.setVisibility(View.GONE);
					mSoftMonitor1.setVisibility(View.VISIBLE);

					mSoftMonitor1.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(0).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(0).getNickName());
					mCamera1.connect(mNewDeviceInfoListSelect.get(0).getUId());
					mCamera1.TK_connect(mNewDeviceInfoListSelect.get(0).getUId(), "admin", mNewDeviceInfoListSelect.get(0).getDevicePasswd());
					mCamera1.TK_start(0);
					mCamera1.registerIOTCListener(this);
					mSoftMonitor1.TK_attachCamera(mCamera1, 0);
					mCamera1.TK_startShow(0, true, false, false);
				}

				if (mCamera2 != null) {

					img_four2.setVisibility(View.GONE);
					mSoftMonitor2.setVisibility(View.VISIBLE);

					mSoftMonitor2.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(1).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(1).getNickName());
					mCamera2.connect(mNewDeviceInfoListSelect.get(1).getUId());
					mCamera2.TK_connect(mNewDeviceInfoListSelect.get(1).getUId(), "admin", mNewDeviceInfoListSelect.get(1).getDevicePasswd());
					mCamera2.TK_start(0);
					mCamera2.registerIOTCListener(this);
					mSoftMonitor2.TK_attachCamera(mCamera2, 0);
					mCamera2.TK_startShow(0, true, false, false);
				}

				if (mCamera3 != null) {

					img_four3.setVisibility(View.GONE);
					mSoftMonitor3.setVisibility(View.VISIBLE);

					mSoftMonitor3.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(2).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(2).getNickName());
					mCamera3.connect(mNewDeviceInfoListSelect.get(2).getUId());
					mCamera3.TK_connect(mNewDeviceInfoListSelect.get(2).getUId(), "admin", mNewDeviceInfoListSelect.get(2).getDevicePasswd());
					mCamera3.TK_start(0);
					mCamera3.registerIOTCListener(this);
					mSoftMonitor3.TK_attachCamera(mCamera3, 0);
					mCamera3.TK_startShow(0, true, false, false);
				}
				if (mCamera4 != null) {

					img_four4.setVisibility(View.GONE);
					mSoftMonitor4.setVisibility(View.VISIBLE);

					mSoftMonitor4.setFourPictureStatus(true);
					Log.e("CameraPlayerActivity", "uid:" + mNewDeviceInfoListSelect.get(3).getUId() + "   devicename:" + mNewDeviceInfoListSelect.get(3).getNickName());
					mCamera4.connect(mNewDeviceInfoListSelect.get(3).getUId());
					mCamera4.TK_connect(mNewDeviceInfoListSelect.get(3).getUId(), "admin", mNewDeviceInfoListSelect.get(3).getDevicePasswd());
					mCamera4.TK_start(0);
					mCamera4.registerIOTCListener(this);
					mSoftMonitor4.TK_attachCamera(mCamera4, 0);
					mCamera4.TK_startShow(0, true, false, false);
				}

			}

		}
	}
}
