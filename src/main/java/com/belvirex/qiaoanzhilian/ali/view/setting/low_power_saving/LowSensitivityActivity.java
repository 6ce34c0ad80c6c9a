/*
 * Lets the user pick a motion-detection sensitivity level of 1, 2 or 3 on a three-stop bar,
 * showing the level as a highlighted label, an image and a bar position. A touch sends the level
 * by the route the device needs: P2P IOCtrl or an MQTT command when isPlatformBelvirex() is true,
 * and the local controller or a MotionDetectSensitivity property update when isPlatformAli() is
 * true. Replies arrive by three paths: P2P callbacks relayed through a Handler, channel messages
 * posted to the UI thread, and EventBus events. Confirmed levels are stored in mDevice and redrawn
 * with initMode. Leaving returns the current level under senseMode with result code 100.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.low_power_saving;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.FirmwareUtil;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.manager.SharePreferenceManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LowSensitivityActivity extends BaseActivity implements ThridSwitchSeekBar.SeekTouchListener{

	private String TAG = "LowSensitivityActivity";
	/**
	 * Three-stop bar on which progress 0, 50 and 100 stand for levels 1, 2 and 3.
	 */
	ThridSwitchSeekBar seekBar;
	ImageView low_bg;
	TextView tx_near;
	TextView tx_in;
	TextView tx_far;
	private P2PCamera mCamera = null;
	private NewDeviceInfo mDevice;
	/**
	 * Level requested by the last change, applied when a P2P success reply arrives; -1 until a
	 * change is made or a level is received.
	 */
	private int copysensenty = -1;
	/**
	 * Read from the intent; when true, a Belvirex device is set over P2P instead of by MQTT
	 * command.
	 */
	private boolean isLocalMonitor=false;
	/**
	 * Set by each touch and cleared by the first properties message for this device that carries
	 * items, so one reply per touch updates the screen.
	 */
	private boolean isIMobileMsgListener = false;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_lower_sensitivity;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		parseIntent();
		initview();
		// Must follow parseIntent, which supplies the UID to match, and precede the Belvirex listener
		// registration, which needs mCamera.
		getCameraInstant();
		// Shows the stored level before any reply arrives; level 2, for example, puts the bar at
		// 50.
		initMode(mDevice.getMdSensitivity());
		if (mDevice.isPlatformBelvirex()) {
			if (mCamera != null) {
				mCamera.registerIOTCListener(iRegisterIOTCListener);
			}
		} else if (mDevice.isPlatformAli()) {
			ChannelManager.getInstance().registerListener(iMobileMsgListener);
		}

	}

	private void initview() {
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.detection_sensitivity));

		seekBar=findViewById(R.id.third_switch_seekBar);
		seekBar.setSeekTouchListenr(this);

		low_bg=findViewById(R.id.low_bg);

		tx_near= findViewById(R.id.tx_near);
		tx_in=findViewById(R.id.tx_in);
		tx_far=findViewById(R.id.tx_far);
	}

	private void parseIntent() {
		Bundle extras = getIntent().getExtras();
		// This screen reads the device under DEVICE_SETTING_ENTITY, not under the DEVICE_INFO key
		// the record-type screen uses.
		mDevice = (NewDeviceInfo) extras.getSerializable("DEVICE_SETTING_ENTITY");
		isLocalMonitor = extras.getBoolean("isLocalMonitor", false);
		// Sets the shared static PlayerStatus.devVersion every time the screen opens.
		PlayerStatus.devVersion = "mqtt";
	}

	private void getCameraInstant() {
		// Case-insensitive UID match; the first match wins, and mCamera stays null if no camera
		// matches.
		for (P2PCamera camera : P2PManager.mP2PCameraList) {
			if (mDevice.getUId().equalsIgnoreCase(camera.getUID())) {
				mCamera = camera;
				break;
			}
		}
	}

	@OnClick({R.id.return_back})
	void onButtonClick(View v) {
		switch (v.getId()) {
			case R.id.return_back:
				quit();
				break;
			default:
				break;
		}
	}

	//移动灵敏度
	@Override
	public void touchTop(SeekBar seekBar) {
		// The top, middle and end stops request levels 1, 2 and 3.
		isIMobileMsgListener = true;;
		setMoveMode(1);
	}

	@Override
	public void touchMiddle(SeekBar seekBar) {
		isIMobileMsgListener = true;;
		setMoveMode(2);
	}

	@Override
	public void touchEnd(SeekBar seekBar) {
		isIMobileMsgListener = true;;
		setMoveMode(3);
	}

	private void setMoveMode(int senseMode) {
		// Choosing the level already stored sends nothing and shows no dialog.
		if(mDevice.getMdSensitivity()==senseMode){
			return;
		}
		copysensenty= senseMode;

		NormalDialog.getInstance().showWaitingDialog(LowSensitivityActivity.this, getString(R.string.setting), true);
		if (mDevice.isPlatformBelvirex()) {
			if (isLocalMonitor||FirmwareUtil.isOldVersion()) {//本地监控或旧固件版本时走P2P
				setMode(senseMode);
			} else {
				mqttMoveSenseSetting(copysensenty);
			}
		} else if (mDevice.isPlatformAli()) {
			if (mDevice.isLocalMode()) {
				// Local-mode devices go through the local controller; the others get a
				// MotionDetectSensitivity property update.
				AliLocalModeSettingsCtrl.getInstance().setMoveDetectionSwitch(senseMode);
			} else {
				Map<String, Object> data=new HashMap<>();
				data.put("MotionDetectSensitivity", senseMode);
				SettingsCtrl.getInstance().updateSettings(mDevice.getUId(),data);
			}
		}

	}

	/**
	 * A value outside 1 to 3 leaves the image and colors unchanged and only reapplies the bar's
	 * current newProgress.
	 */
	private void initMode(int mode){
		if(mode==1){
			seekBar.newProgress=0;
			low_bg.setImageResource(R.drawable.low_sensitivity_5m);

			tx_near.setTextColor(Color.parseColor("#ff0099ff"));
			tx_in.setTextColor(Color.parseColor("#ff333333"));
			tx_far.setTextColor(Color.parseColor("#ff333333"));
		}else if(mode==2){
			seekBar.newProgress=50;
			low_bg.setImageResource(R.drawable.low_sensitivity_7m);
			tx_near.setTextColor(Color.parseColor("#ff333333"));
			tx_in.setTextColor(Color.parseColor("#ff0099ff"));
			tx_far.setTextColor(Color.parseColor("#ff333333"));
		}else if(mode==3){
			seekBar.newProgress=100;
			low_bg.setImageResource(R.drawable.low_sensitivity_10m);
			tx_near.setTextColor(Color.parseColor("#ff333333"));
			tx_in.setTextColor(Color.parseColor("#ff333333"));
			tx_far.setTextColor(Color.parseColor("#ff0099ff"));
		}
		seekBar.setNewProgress(seekBar.newProgress);

	}

	private void setMode(int senseMode) {
		NormalDialog.getInstance().showWaitingDialog(LowSensitivityActivity.this,
				getString(R.string.modification), true);
		// Without a matching camera nothing is sent and the stored level is shown again. The
		// payload carries channel 0 and the new level.
		if (mCamera == null) {
			NormalDialog.getInstance().dismissWaitingDialog();
			initMode(mDevice.getMdSensitivity());
			return;
		}
		mCamera.sendIOCtrl(0, 66340,
				AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(0, senseMode));
	}

	private void mqttMoveSenseSetting(int senseMode){
		// Stores the UID in the shared static CameraStatus.UID before dispatching the command.
		CameraStatus.UID = mDevice.getUId();
		DeviceListUtil.getInstance().dispatch(CommandFactory.setMotionDetectionCommand(senseMode));
	}

	@Override
	public void onBackPressedSupport() {
		quit();
		super.onBackPressedSupport();
	}

	private void quit() {
		Intent in = new Intent();
		// mDevice changes only on confirmed replies, so the caller receives the last confirmed
		// level, not one still pending.
		in.putExtra("senseMode", mDevice.getMdSensitivity());
		setResult(100, in);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors onCreate: the camera listener is removed only if a camera was found, and the
		// channel listener only for Ali-platform devices.
		if (mCamera != null) mCamera.unregisterIOTCListener(iRegisterIOTCListener);
		EventBus.getDefault().unregister(this);
		if (mDevice.isPlatformAli()) {
			ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			// Session and channel notices carry no data, so they match no case below but still
			// close the dialog.
			byte[] data = bundle.getByteArray("data");
			int avChannel = bundle.getInt("sessionChannel");

			LogUtil.i("what=" + msg.what + ",channel:" + avChannel);

			switch (msg.what) {
				// 移动侦测
				case 66343:
					if (data != null && data.length > 3) {
						// Reads the level as a little-endian int at byte offset 4, stores it and
						// redraws.
						int sense = P2PPacket.byteArrayToInt_Little(data, 4);
						mDevice.setMdSensitivity(sense);
						initMode(sense);
					}
					break;
				// 设置移动侦测
				case 66341:

					if (data != null && data.length > 3) {
						try {
							// The first four bytes hold the result: 0 applies copysensenty, and
							// any other value restores the stored level.
							int result = P2PPacket.byteArrayToInt_Little(data, 0);
							if (result == 0) {
								ToastUtil.showToast(getText(R.string.set_success).toString(), Toast.LENGTH_SHORT);
								mDevice.setMdSensitivity(copysensenty);
								initMode(copysensenty);

							} else {

								ToastUtil.showToast(getText(R.string.set_fail).toString(), Toast.LENGTH_SHORT);
								seekBar.setNewProgress(seekBar.newProgress);
								initMode(mDevice.getMdSensitivity());
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					break;
			}
			NormalDialog.getInstance().dismissWaitingDialog();
		}
	};

	/**
	 * P2P回调转发到handler
	 */
	private IRegisterIOTCListener iRegisterIOTCListener = new SimpleIOTCListener() {
		public void receiveSessionInfo(Camera camera, int resultCode) {
			LogUtil.i("receiveSessionInfo" + resultCode);
			// Callbacks from any camera other than mCamera are ignored; the result code becomes
			// msg.what, which the handler switches on.
			if (mCamera == camera && handler != null) {

				Bundle bundle = new Bundle();
				bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
				android.os.Message msg = handler.obtainMessage();
				msg.what = resultCode;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}

		public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
			LogUtil.i("receiveChannelInfo" + resultCode);
			if (mCamera == camera && handler != null) {
				Bundle bundle = new Bundle();
				bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
				bundle.putInt("sessionChannel", avChannel);
				android.os.Message msg = handler.obtainMessage();
				msg.what = resultCode;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}

		public void receiveIOCtrlData(Camera camera, int avChannel, int resultCode, byte[] data) {
			LogUtil.i("receiveIOCtrlData" + avChannel);
			if (mCamera == camera && handler != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("sessionChannel", avChannel);
				bundle.putByteArray("data", data);
				android.os.Message msg = handler.obtainMessage();
				msg.what = resultCode;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	};

	//阿里
	private ChannelManager.IMobileMsgListener iMobileMsgListener=new ChannelManager.IMobileMsgListener() {
		@Override
		public void onCommand(String topic, String msg) {
			LogUtil.i(TAG, "低功耗侦测topic = " + topic + "msg = " + msg);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if ("/thing/properties".equals(topic)) {
						JSONObject jsonObject = JSON.parseObject(msg);
						// Messages for other devices are dropped before the one-reply flag is
						// touched.
						if (!mDevice.getUId().equals(jsonObject.getString("iotId"))) {
							return;
						}
						JSONObject items = (JSONObject) jsonObject.get("items");
						if (items != null && isIMobileMsgListener) {
							isIMobileMsgListener = false;
							if (items.containsKey("MotionDetectSensitivity")) {
								JSONObject motionDetectSensitivity = (JSONObject) items.get("MotionDetectSensitivity");
								if (motionDetectSensitivity != null) {
									// The reply's value becomes the level and is also saved to
									// shared preferences; value 3, for example, moves the bar to
									// 100 and highlights the far label.
									copysensenty = (Integer) motionDetectSensitivity.get("value");
									mDevice.setMdSensitivity(copysensenty);
									SharePreferenceManager.getInstance().setMotionDetectSensitivity(copysensenty);
									initMode(copysensenty);
									ToastUtil.showToast(getString(R.string.set_success));
								} else {
									ToastUtil.showToast(getString(R.string.set_fail));
									seekBar.setNewProgress(seekBar.newProgress);
								}
								NormalDialog.getInstance().dismissWaitingDialog();
							}
						}
					}
				}
			});
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResponse(FifthCommandResponseEvents events) {
		if(events != null){
			//获取移动侦测
			if(66338 == events.getCmd()){
				if(events.getStatus() == 0){
					copysensenty = events.getValue();
					mDevice.setMdSensitivity(copysensenty);

					LogUtil.i("获取移动侦测:"+mDevice.getMdSensitivity());
					initMode(copysensenty);
				}
			}
			NormalDialog.getInstance().dismissWaitingDialog();
		}
	}

}
