/*
 * Edits a 5x5 motion detection grid, sends it to the device by one of three routes, and closes the
 * screen with the result. Cell taps change mAreaEnable in place. save turns the grid into a 25-bit
 * mask or a byte payload, depending on platform and mode, and shows a waiting dialog. saved
 * finishes the work once success is known: at once for Ali, or when the EventBus MQTT reply or the
 * P2P IOCTRL reply arrives. mSavedArea holds the last committed grid, so leaving without a
 * successful save returns the grid that came in.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.FirmwareUtil;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Motion detection area of a device: a 5x5 grid of cells over the picture, each on or off (extras
 * DEVICE_INFO, count, area_enable (25 flags), reserved, isLocalMonitor). Saved over MQTT as a mask
 * (the first cell is the highest of 25 bits, as the detection screen reads md_area), over P2P
 * (IOCTRL 262262, the device's own cell order, reply 262263) in local mode or on old firmware, or
 * as the Ali property MotionDetectArea. Returns area_enable, reserved, nextCount and DEVICE_INFO.
 */
public class NewMotionSenseAreaActivity extends BelvirexBaseActivity {

    /**
     * Rows and columns of 5 are built from i / 5 and i % 5, so changing this count also needs
     * those divisors changed.
     */
    private static final int CELLS = 25;
    private static final int IOCTRL_SET_MOTION_AREA = 262262;
    private static final int IOCTRL_SET_MOTION_AREA_RESP = 262263;

    private NewDeviceInfo mDevice;
    private boolean mLocalMonitor;
    /**
     * One byte per cell: 1 means on and any other value means off. Taps change it before anything
     * is saved.
     */
    private byte[] mAreaEnable;
    /**
     * A copy made at the last commit; this copy, not the edited grid, is what goes back to the
     * caller.
     */
    private byte[] mSavedArea;
    /**
     * Bytes appended after the cells in the P2P payload and returned unchanged. When the extra is
     * absent they default to 7 zero bytes.
     */
    private byte[] mReserved;
    /**
     * The number of selected cells at the last commit, returned as nextCount.
     */
    private int mCount;
    /**
     * Set only for own-platform devices that have a matching camera in P2PManager's list. Without
     * it, the P2P route fails at once.
     */
    private P2PCamera mCamera;
    private final View[] mCells = new View[CELLS];
    /**
     * P2P replies are posted through this handler so that saved runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_motion_sense_area;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        mLocalMonitor = getIntent().getBooleanExtra("isLocalMonitor", false);
        mCount = getIntent().getIntExtra("count", 0);
        mAreaEnable = getIntent().getByteArrayExtra("area_enable");
        mReserved = getIntent().getByteArrayExtra("reserved");
        // A missing or short array is replaced by an all-off grid. A longer array is kept, and
        // only its first 25 bytes are used.
        if (mAreaEnable == null || mAreaEnable.length < CELLS) {
            mAreaEnable = new byte[CELLS];
        }
        if (mReserved == null) {
            mReserved = new byte[7];
        }
        // The clone keeps later taps from changing the committed copy.
        mSavedArea = mAreaEnable.clone();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.motion_detection_area);
        GridLayout grid = findViewById(R.id.motion_area_grid);
        for (int i = 0; i < CELLS; i++) {
            final int cell = i;
            mCells[i] = new View(this);
            // Cell i goes to row i / 5 and column i % 5; for example, i = 7 lands at row 1, column
            // 2. Weight 1f makes all cells the same size.
            grid.addView(mCells[i], new GridLayout.LayoutParams(GridLayout.spec(i / 5, 1f), GridLayout.spec(i % 5, 1f)));
            mCells[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the cell. Any value other than 1, such as 2, becomes 1.
                    mAreaEnable[cell] = (byte) (mAreaEnable[cell] == 1 ? 0 : 1);
                    showCell(cell);
                }
            });
            showCell(i);
        }
        if (mDevice != null && mDevice.isPlatformBelvirex()) {
            for (P2PCamera camera : P2PManager.mP2PCameraList) {
                // The match ignores case. The first matching camera is used and gets the listener
                // once.
                if (mDevice.getUId().equalsIgnoreCase(camera.getUID())) {
                    mCamera = camera;
                    mCamera.registerIOTCListener(mIOTCListener);
                    break;
                }
            }
        }
        EventBus.getDefault().register(this);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        findViewById(R.id.save_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void showCell(int cell) {
        mCells[cell].setBackgroundResource(mAreaEnable[cell] == 1 ? R.color.region_red_bg : R.color.transparent_color);
    }

    private int selectCount() {
        int count = 0;
        for (int i = 0; i < CELLS; i++) {
            count += mAreaEnable[i] == 1 ? 1 : 0;
        }
        return count;
    }

    private void save() {
        if (mDevice == null) {
            return;
        }
        // An empty selection is rejected before any dialog or request.
        if (selectCount() == 0) {
            ToastUtil.showShort(R.string.please_select_detection_area);
            return;
        }
        int mask = 0;
        for (int i = 0; i < CELLS; i++) {
            // Cell 0 is the highest bit. For example, only cell 0 on gives 1 << 24 = 16777216,
            // only cell 24 on gives 1, and all cells on give 33554431.
            mask |= (mAreaEnable[i] == 1 ? 1 : 0) << (CELLS - 1 - i);
        }
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.saving), true);
        if (mDevice.isPlatformBelvirex()) {
            // Both local monitoring and old firmware use P2P, which needs the camera found above.
            if (mLocalMonitor || FirmwareUtil.isOldVersion()) {
                if (mCamera == null) {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showShort(R.string.detection_area_set_fail);
                    return;
                }
                // The detection screen shows the device's cells in reverse; they go back in its order.
                byte[] data = new byte[CELLS + mReserved.length];
                // Example: with the default reserved bytes the payload is 32 bytes long, and
                // data[0] takes mAreaEnable[24].
                for (int i = 0; i < CELLS; i++) {
                    data[i] = mAreaEnable[CELLS - 1 - i];
                }
                System.arraycopy(mReserved, 0, data, CELLS, mReserved.length);
                mCamera.sendIOCtrl(0, IOCTRL_SET_MOTION_AREA, data);
            } else {
                // The command carries only the mask, so the device id goes into the shared
                // CameraStatus.UID first.
                CameraStatus.UID = mDevice.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.setMotionAreaCommand(mask));
            }
        } else if (mDevice.isPlatformAli()) {
            Map<String, Object> items = new HashMap<>();
            items.put("MotionDetectArea", mask);
            SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), items);
            // On this route the mask is committed right away and no reply is awaited.
            saved(mask);
        }
    }

    private void saved(int mask) {
        NormalDialog.getInstance().dismissWaitingDialog();
        // The mask is stored on the device object, which goes back as DEVICE_INFO. On the MQTT
        // route this mask comes from the reply.
        mDevice.setMdArea(mask);
        mCount = selectCount();
        mSavedArea = mAreaEnable.clone();
        ToastUtil.showShort(R.string.detection_area_set_success);
        // A successful save also closes the screen.
        onBackPressedSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents event) {
        // Only the command type is checked here.
        if (event.getCmd() != CommandFactory.CMD_MOTION_AREA) {
            return;
        }
        if (event.getStatus() == 0) {
            // The committed mask is the one the device reports, not the one built locally.
            saved(event.getValue());
        } else {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.detection_area_set_fail);
        }
    }

    private final IRegisterIOTCListener mIOTCListener = new SimpleIOTCListener() {
        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, final byte[] data) {
            // Replies from other cameras, or of any other type, are ignored.
            if (camera != mCamera || avIOCtrlMsgType != IOCTRL_SET_MOTION_AREA_RESP) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Success means the payload's first four bytes, read as a little-endian int,
                    // equal 0. A null or shorter payload counts as failure. The mask is rebuilt
                    // from the current grid in the same way as in save.
                    if (data != null && data.length > 3 && P2PPacket.byteArrayToInt_Little(data, 0) == 0) {
                        int mask = 0;
                        for (int i = 0; i < CELLS; i++) {
                            mask |= (mAreaEnable[i] == 1 ? 1 : 0) << (CELLS - 1 - i);
                        }
                        saved(mask);
                    } else {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        ToastUtil.showShort(R.string.detection_area_set_fail);
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mCamera is non-null only when the listener was registered.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(mIOTCListener);
        }
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        // Unsaved taps are discarded because mSavedArea is returned instead of mAreaEnable.
        intent.putExtra("area_enable", mSavedArea);
        intent.putExtra("reserved", mReserved);
        intent.putExtra("nextCount", mCount);
        intent.putExtra("DEVICE_INFO", mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
