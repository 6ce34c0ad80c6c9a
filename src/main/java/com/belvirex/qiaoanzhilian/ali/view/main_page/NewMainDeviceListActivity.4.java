package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvodor.zalive.MsgEntity.DevState;
import com.solvodor.zalive.ZALIVESolvodorHandler;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belvirex.basic.concurrent.ThreadPool;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.app_update.AppUpdateView;
import com.belvirex.biz.firmware_update.FirmwareUpdateView;
import com.belvirex.biz.main_page.DeviceListRecyclerAdapter;
import com.belvirex.biz.main_page.DeviceListSortCallback;
import com.belvirex.biz.main_page.IMainPagePresenter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.callback.OnCloudBindForDeviceList;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.MyFileUtil;
import com.belvirex.common.util.NetworkUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttHelper;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttManager;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.GetDeviceListResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewMainDeviceListActivity extends NewMainBaseActivity implements OnCloudBindForDeviceList, IMainPageViewV3,
        DeviceListRecyclerAdapter.OnListener, AppUpdateView, FirmwareUpdateView, ClaimFlowPkgView {
    @BindView(R.id.recycler_view_device_list)
    RecyclerView mDeviceListRecyclerView;
    @BindView(R.id.add_btn)
    Button mAddBtn;


    private IMainPagePresenter mMainPagePresenter;
    private ZALIVESolvodorHandler mZAliveHandler;
    private P2PCamera mP2PCamera;
    private long firstClickTime = 0;
    private List<String> mUidList;
    private List<String> mMqttUidList;
    private boolean isSleep;
    private boolean isSuccess;
    private TextView account_id_tv;
    private SlidingMenu slidingMenu;
    private ImageView mHeaderImageView;
    private TextView mHeaderTextView;
    private ProgressBar mHeaderProgressBar;
    private int count;
    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dispatchMsg(msg);
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters: drop the P2P channel and disconnect, count MQTT peers, delete the snapshot,
     * remove from the list, unsubscribe, then clear the stored copy.
     */
    private void deleteDevice(String deviceId) {
        NewDeviceInfo deviceInfo = MainPageHelper.getNewDeviceBeanById(deviceId);
        if (deviceInfo != null) {
            P2PCamera camera = DeviceUtil.getCamera(deviceInfo.getUId());
            if (camera != null && deviceInfo.selfDevice()) {
                int j = 0;
                while (j < P2PManager.mAllChannelArrayList.size()) {
                    if (camera.getUID().equals(P2PManager.mAllChannelArrayList.get(j).devUid)) {
                        P2PManager.mAllChannelArrayList.remove(j);
                        break;
                    }
                    j++;
                }
            }
            if (camera != null) {
                DeviceUtil.disconnect(camera, this);
                // Blocks the calling thread for 200 ms after the disconnect.
                SystemClock.sleep(200);
            }

            // Counted while the device is still in the list, so the count includes this device; 1
            // means no other device shares its MQTT URL (compared case-insensitively).
            int count = 0;
            if (ComponentManager.isStartMqttList && !TextUtils.isEmpty(deviceInfo.getMqttUrl())) {
                Log.e("NewMainDeviceListActivi", "deviceInfo.getMqttUrl():" + deviceInfo.getMqttUrl() + "   MainPageHelper.getDeviceListData().size():" + MainPageHelper.getDeviceListData().size());
                for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                    NewDeviceInfo dbean = MainPageHelper.getDeviceListData().get(i);
                    if (deviceInfo.getMqttUrl().equalsIgnoreCase(dbean.getMqttUrl())) {
                        count++;
                        Log.e("NewMainDeviceListActivi", "count:" + count);
                    }
                }
            }
            String filePath = PathConfig.getMainSnapshotDevicePath(deviceInfo.getUId());
            File file = new File(filePath);
            MyFileUtil.deleteFile(file);
            // Removed only after the count above, because the count relies on this device still
            // being in the list.
            MainPageHelper.getDeviceListData().remove(deviceInfo);


            if (MqttManager.getMqttService() != null) {
                MqttManager.getMqttService().removeSubcribeList(deviceId);
            }
            if (ComponentManager.isStartMqttList) {//终端所在集群在集群列表移除
                if (!TextUtils.isEmpty(deviceInfo.getMqttUrl())) {
                    MqttHelper.getInstance().unsubscribeToServer(deviceInfo.getUId(), deviceInfo.getMqttUrl());
                    // This device was the only one on that cluster URL, so its base client can be
                    // dropped too.
                    if (count == 1) {
                        Log.e("NewMainDeviceListActivi", "设备所在集群在设备列表中已没有设备");
                        if (MqttManager.getMqttService() != null) {
                            MqttManager.getMqttService().removeBaseMqttClientList(deviceInfo.getMqttUrl());
                        }
                    }
                }
            } else {
                // With the cluster list off, the unsubscribe goes out with a null URL.
                MqttHelper.getInstance().unsubscribeToServer(deviceInfo.getUId(), null);
            }


            // Matches cameras by UID ignoring case; each match is stopped and disconnected before
            // removal.
            for (int i = 0; i < P2PManager.mP2PCameraList.size(); i++) {
                if (deviceInfo.getUId().equalsIgnoreCase(P2PManager.mP2PCameraList.get(i).getUID())) {
                    P2PManager.mP2PCameraList.get(i).stop(0);
                    P2PManager.mP2PCameraList.get(i).disconnect();
                    P2PManager.mP2PCameraList.remove(i);
                }
            }
            //删除本地保存的设备信息
            SharedPreferences share = getSharedPreferences("SP_NewDeviceInfo_List", Context.MODE_PRIVATE);
            String listDataJson = share.getString("KEY_NewDeviceInfo_LIST_DATA", "");
            if (listDataJson != "") {
                Gson gson = new Gson();
                List<NewDeviceInfo> listData = gson.fromJson(listDataJson, new TypeToken<List<NewDeviceInfo>>() {
                }.getType());
                // The stored list is rewritten only when it held more than one entry.
                if (listData != null && listData.size() > 1) {
                    for (int j = 0; j < listData.size(); j++) {
                        if (deviceId.equals(listData.get(j).getDeviceid())) {
                            listData.remove(j);
                        }
                    }
                    if (listData != null) {
                        if (listData.size() >= 1) {
                            listDataJson = gson.toJson(listData);
                        } else {
                            listDataJson = gson.toJson("");
                        }
                        SharedPreferences.Editor sharedata = share.edit();
                        sharedata.putString("KEY_NewDeviceInfo_LIST_DATA", listDataJson);
                        sharedata.commit();
                    }
                }
            }
            dismissUIDialog();
            mUIHandler.sendEmptyMessage(2);
        } else {
            dismissUIDialog();
        }
    }
    private void dismissUIDialog() {
        mP2PHandler.post(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }


    /**
     * Connects after a fixed 2000 ms whether or not the wakeup succeeded; only the log differs. A
     * null UID disconnects instead.
     */
    private void playS1Device(NewDeviceInfo deviceInfo) {
        if (deviceInfo.getUId() != null) {
            // Replaces the last four characters of the UID with "115A", e.g. "ABCD1234" becomes
            // "ABCD115A"; a UID shorter than 4 characters throws here.
            String wakeupUid = deviceInfo.getUId().substring(0, deviceInfo.getUId().length() - 4) + "115A";
            LogUtil.i("wakeupUid: " + wakeupUid);
            boolean iswakeupSuccess = mZAliveHandler.ZALIVE_CLI_Wakeup(wakeupUid);
            if (iswakeupSuccess) {
                LogUtil.i("wakeup success");
                SystemClock.sleep(2000);
                DeviceUtil.conAndStart(mP2PCamera, deviceInfo.getUId(), deviceInfo.getDevicePasswd());

            } else {
                SystemClock.sleep(2000);
                DeviceUtil.conAndStart(mP2PCamera, deviceInfo.getUId(), deviceInfo.getDevicePasswd());
                LogUtil.i("wakeup error");
            }

        } else {
            DeviceUtil.disconnect(mP2PCamera, this);
            dismissDialogs();
        }
    }

    /**
     * Runs the polling on a new thread but joins it, so the caller stays blocked until polling
     * ends, about 3 s per round for up to 3 rounds plus the native calls.
     */
    private void wakeupS1Device(final NewDeviceInfo deviceInfo) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // count, isSleep and isSuccess are fields written from this worker thread and read
                // by handleS1Offline and handleS1Sleep.
                count = 0;
                isSleep = false;
                isSuccess = false;
                if (deviceInfo.getUId() != null) {
                    String wakeupUid = deviceInfo.getUId().substring(0, deviceInfo.getUId().length() - 4) + "115A";
                    LogUtil.i("wakeupUid:" + wakeupUid);

                    do {
                        count++;
                        DevState devState = mZAliveHandler.ZALIVE_CLI_Query_Dev_online(wakeupUid);
                        if (devState == DevState.dev_sleep_time) {
                            // Stops polling only when the wakeup succeeded; a failed wakeup
                            // retries after the 3 s pause.
                            if (handleS1Sleep(wakeupUid)) break;
                        } else if (devState == DevState.dev_crisis_status) {//该状态表明设备即将进入睡眠状态。这时需要终端app发送wakeup命令醒来设备后，发送一次心跳报文以防止设备再次进入睡眠状态。
                            mUIHandler.sendEmptyMessage(108);
                            LogUtil.i("dev is will sleep but no send keep alive heart, can not wakeup");
                            break;
                        } else if (devState == DevState.dev_run_time) {
                            toPlayerActivity(deviceInfo, MainPageHelper.getDevicePosition(deviceInfo.getUId()));
                            LogUtil.i("dev is running");
                            break;
                        } else if (devState == DevState.dev_offline) {
                            handleS1Offline(wakeupUid);
                            break;
                        }
                        try {
                            Thread.sleep(3000);
                            // Third round reached: dialogs are dismissed and polling stops without
                            // a further query.
                            if (count == 3) {
                                dismissDialogs();
                                break;
                            }
                        } catch (InterruptedException e) {
                            dismissDialogs();
                            e.printStackTrace();
                        }
                    } while (count <= 3);
                    if (count == 3)
                        dismissDialogs();
                } else {
                    dismissDialogs();
                }
            }

        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, sets isSuccess and posts wakeupRunnable to mP2PHandler; on failure, sends 103,
     * 109 and 103 to the UI handler.
     */
    private void handleS1Offline(String wakeupUid) {
        boolean iswakeupSuccess;
        iswakeupSuccess = mZAliveHandler.ZALIVE_CLI_Wakeup(wakeupUid);
        if (iswakeupSuccess) {
            LogUtil.i("wakeup success");
            isSuccess = true;
            mP2PHandler.post(wakeupRunnable);
        } else {
            mUIHandler.sendEmptyMessage(103);
            if (count == 3) {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
            isSuccess = false;
            LogUtil.d("wakeup err");
            mUIHandler.sendEmptyMessage(109);
            mUIHandler.sendEmptyMessage(103);
            isSuccess = false;
        }
    }

    /**
     * Returns true only when the wakeup succeeded; isSleep is set in both cases.
     */
    private boolean handleS1Sleep(String wakeupUid) {
        boolean iswakeupSuccess;
        isSleep = true;
        iswakeupSuccess = mZAliveHandler.ZALIVE_CLI_Wakeup(wakeupUid);
        if (iswakeupSuccess) {
            LogUtil.i("wakeup success");
            isSuccess = true;
            mP2PHandler.post(wakeupRunnable);
            return true;
        } else {
            if (count == 3) {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
            isSuccess = false;
            LogUtil.i("wakeup error");
            return false;
        }
    }
    private void dismissDialogs() {
        mUIHandler.sendEmptyMessage(103);
    }


    /**
     * 刷新设备列表
     */
    private void handleDeviceListRefresh() {
        try {
            mDeviceListRecyclerView.setLayoutFrozen(true);
            mDeviceListRecyclerView.getRecycledViewPool().clear();
            long currentTime = System.currentTimeMillis();
            if (currentTime - firstClickTime > 1000) {
                //下拉设备列表刷新动画
                mHeaderTextView.setText(R.string.refreshing);
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                getAllDevice();
                hideItemPopup();
                mUIHandler.sendEmptyMessage(51);
            } else {
                mUIHandler.sendEmptyMessageDelayed(52, 1500L);
            }
            //下拉设备列表，刷新
            firstClickTime = currentTime;
            wakeupLocalS1Device();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a wakeup for every device that supports it, each on its own single-thread pool;
     * results are ignored. Entries with a null device or model are skipped.
     */
    private void wakeupLocalS1Device() {
        if (MainPageHelper.getDeviceListData() == null) return;
        for (NewDeviceInfo deviceInfo : MainPageHelper.getDeviceListData()) {
            if (deviceInfo == null)
                continue;
            if (deviceInfo.getDeviceModel() == null)
                continue;
            boolean supportWakeup = DeviceConfig.supportWakeup(deviceInfo);
            if (!supportWakeup) {
                continue;
            }
            if (deviceInfo.getUId() != null) {//唤醒设备
                final String wakeupUid = deviceInfo.getUId().substring(0, deviceInfo.getUId().length() - 4) + "115A";
                ThreadPool.Builder.single().setImmediatelyShutdown(true).builder().execute(new Runnable() {
                    @Override
                    public void run() {
                        mZAliveHandler.ZALIVE_CLI_Wakeup(wakeupUid);
                    }
                });
            }
        }
    }

    @OnClick({R.id.iv_add_device, R.id.add_btn})
    void addDeviceOnclick() {
        showAddDeviceDialog();
    }

    @OnClick(R.id.img_menu)
    void MenuViewSwitch() {
        slidingMenu.toggle();
    }

    @OnClick(R.id.video_guide_ll)
    void onGuideVideo() {
        Intent intent = new Intent(NewMainDeviceListActivity.this, GuideVideoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.refresh_tv)
    void refreshDeviceList() {
        hideGetDeviceListErrorUI();
        getAllDevice();
    }


    /**
     * A null response or device list leaves the current list untouched; otherwise the shared list
     * is rebuilt from the response.
     */
    private void addDeviceListBean(GetDeviceListResponse data) {
        if (data == null) return;
        List<DeviceInfo> bDeviceList = data.getDevice_info_list();
        if (bDeviceList == null) {
            return;
        }
        if (MainPageHelper.getDeviceListData().size() > 0) {
            MainPageHelper.getDeviceListData().clear();
        }
        mUidList = new ArrayList<>();
        mMqttUidList = new ArrayList<>();
        for (int i = 0; i < bDeviceList.size(); i++) {
            NewDeviceInfo deviceInfo = new NewDeviceInfo(bDeviceList.get(i));
            // mUidList holds only selfDevice entries, while mMqttUidList holds every device when
            // the cluster list is on.
            if (deviceInfo.selfDevice()) {
                mUidList.add(deviceInfo.getUId());
            }

            if (ComponentManager.isStartMqttList) {
                mMqttUidList.add(deviceInfo.getUId());
            }
            // The first device is added here; the loop below then compares it with itself, so a
            // non-null UID is not added twice.
            if (MainPageHelper.getDeviceListData().size() == 0) {//第一次存入数据，直接加入列表
                if (deviceInfo.isPlatformBelvirex()) {
                    mMainPagePresenter.addToCameraList(deviceInfo, 0);
                }
                MainPageHelper.getDeviceListData().add(deviceInfo);
            }
            if (MainPageHelper.getDeviceListData().size() > 0) {//不是第一次存入数据，循环列表中数据
                for (int j = 0; j < MainPageHelper.getDeviceListData().size(); j++) {
                    if (MainPageHelper.getDeviceListData().get(j) != null) {
                        if (deviceInfo.getUId() != null && !deviceInfo.getUId().equals(MainPageHelper.getDeviceListData().get(j).getUId())) {
                            if (deviceInfo.isPlatformBelvirex()) {
                                mMainPagePresenter.addToCameraList(deviceInfo, 0);
                            }
                            MainPageHelper.getDeviceListData().add(deviceInfo);
                            break;
                        }
                    }
                }
            }
        }
        modifyNickName();

        // The adapter is notified only from the sort callback, after the list is ordered.
        mMainPagePresenter.deviceListSort(new DeviceListSortCallback() {
            @Override
            public void addComplete() {
                notifyDataSetChanged();
            }
        });
        saveDeiveModelList();//保存设备型号
        // The cluster query is sent only when the cluster list is on and at least one UID was
        // collected.
        if (ComponentManager.isStartMqttList && mMqttUidList.size() > 0) {
            mMainPagePresenter.getQueryDeviceMqttcluster(mMqttUidList, data);
        }

    }

    /**
     * Duplicate models are kept and empty ones skipped; when no model is found, nothing is written
     * and any earlier saved list stays.
     */
    private void saveDeiveModelList() {
        List<String> model = new ArrayList<>();
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            NewDeviceInfo deviceInfo = MainPageHelper.getDeviceListData().get(i);
            if (!TextUtils.isEmpty(deviceInfo.getDeviceModel())) {
                model.add(deviceInfo.getDeviceModel());
            }
        }
        if (model.size() > 0) {
            SharedPrefsManager.setDataList("device_model_list", model);
        }
    }

    private void showDeviceResult() {
        if (MainPageHelper.getDeviceListData().size() > 0) {
            if (mAddBtn != null) {
                mAddBtn.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        } else {
            // An empty list is reported to the UI handler as message 1 carrying "NO_DEVICE".
            mUIHandler.obtainMessage(1, "NO_DEVICE").sendToTarget();
        }
    }
    private void getAllDevice() {
        // A pending force flag from preferences decides whether this fetch is forced.
        boolean isForceRefresh = SharedPrefsManager.getBoolean("is_force_refresh_device_list", false);
        Log.e("NewMainDeviceListActivi","isForceRefresh:"+isForceRefresh);
        getAllDevice(isForceRefresh);
    }
    private void getAllDevice(boolean isForceRefresh) {
        // Lack of network only shows a toast; the request is still attempted.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.please_check_network));
        }
        mUIHandler.sendEmptyMessage(106);
        account_id_tv.setText(AccountManager.getPhone());

        if (!TextUtils.isEmpty(AccountManager.getToken())) {//判断token是否为空
            setRefreshing(true);
            if (mAddBtn != null) {
                mAddBtn.setVisibility(View.GONE);
            }
            try {
                mMainPagePresenter.getDeviceList(isForceRefresh,getPackageName());
                // The force flag is cleared only when getDeviceList returns without throwing; on
                // an exception it stays set and the bound device id is cleared.
                SharedPrefsManager.putBoolean("is_force_refresh_device_list", false);
            } catch (Exception e) {
                clearBindDeviceId();
                e.printStackTrace();
            }
        } else {
            // Without a token no request is made: the bound id is cleared, refreshing stops and
            // the user is told to log in again.
            clearBindDeviceId();
            setRefreshing(false);
            NormalDialog.getInstance().dismissLoadingDialog();
            ToastUtil.showToast(R.string.token_expires_will_login_again, Toast.LENGTH_SHORT);
        }
    }
}
