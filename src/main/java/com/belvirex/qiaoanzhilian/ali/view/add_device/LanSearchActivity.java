/*
 * Runs a local-network device search from two sources and lets the user bind a device it finds.
 * onCreate starts a P2P LAN scan on a worker thread and an IoT SDK discovery. The presenter checks
 * each batch of found IDs for owners and calls back through ILanSearchView; those callbacks merge
 * owner data into mSearchResultList, then message 256 on mHandler refreshes the adapter. Tapping
 * an unowned row either polls the device's access progress under an 8-second timer and binds
 * through the presenter, or binds directly through the IoT API. The 120-second countdown, the
 * single loading dialog and DeviceProgressUtil's static progress state are shared by these paths,
 * and releaseRes tears them down on destroy.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvirex.basic.concurrent.ThreadPool;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_dm.adapter.LanSearchListAdapter;
import com.belvirex.biz_dm.add_device.ILanSearchPresenter;
import com.belvirex.biz_dm.add_device.LanSearchPresenter;
import com.belvirex.biz_dm.bean.BindDeviceBean;
import com.belvirex.biz_dm.bean.DeviceAccessProgress;
import com.belvirex.biz_dm.bean.GetDeviceIdBean;
import com.belvirex.biz_dm.util.DeviceProgressUtil;
import com.belvirex.biz_dm.util.LanSearchUtil;
import com.belvirex.biz_dm.view.ILanSearchView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.bean.base.SearchResult;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.TextClickableSpan;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.bean.LanSearchInfo;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.HasBeenBoundActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.raldatro.lib_common_data.HttpResultUtil;
import com.raldatro.lib_common_data.bean.BaseHeader;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceOwnerResponse;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 局域网搜索设备界面
 */
public class LanSearchActivity extends BelvirexBaseActivity implements AdapterView.OnItemClickListener, ILanSearchView {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.setting_wifi_network_tv)
    TextView setting_wifi_network_tv;
    @BindView(R.id.add_device_success_iv)
    ImageView add_device_success_iv;
    @BindView(R.id.add_device_success_tv)
    TextView add_device_success_tv;

    @BindView(R.id.top_menu_fl)
    FrameLayout top_menu_fl;

    /**
     * Backing list for the adapter; filled from both search sources and, outside initViews and the
     * refresh click, changed only through runOnUiThread or on the UI thread.
     */
    private List<SearchResult> mSearchResultList = new ArrayList<>();
    /**
     * Returned unchanged under the "addDevice" extra when the result view's confirm button is
     * tapped; nothing in this class adds to it.
     */
    private ArrayList<CharSequence> listDeviceInfo = new ArrayList<>();
    private TextView go_to_device_list_btn;
    /**
     * Result code set by the confirm button on the result view; the other exit paths use RESULT_OK
     * instead.
     */
    private int resultCode = 101;
    private ILanSearchPresenter mLanSearchPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lan_serch_layout;
    }

    @OnClick(R.id.iv_back)
    void Return() {
        closeDialog();
        quit();
    }

    @OnClick(R.id.btn_other_way)
    void btnOtherWayClick() {
        // Request code 4 must match the one checked in onRequestPermissionsResult, so that
        // granting the permission later still opens the scanner.
        if(PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.CAMERA_PERMISSIONS,4)){
            Router.toQrCodeCaptureActivity(this);
        }
    }

    /**
     * Only one loading dialog is referenced at a time; showDialog dismisses the old one before
     * replacing it.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before either search starts, because both discovery callbacks
        // call it.
        mLanSearchPresenter = new LanSearchPresenter(this);

        // Views must be bound before searchLanDevice runs, since it touches btn_refresh and the
        // countdown ticks write to reciprocal_time_tv.
        initViews();
        searchLanDevice();

        if (CommonManager.isLenovoApp(getPackageName())) {
            showLenovoTipDialog();
        }
        // The IoT SDK discovery always runs here, but the refresh click skips it when the package
        // check in CommonManager passes.
        ali_SearchLanDevice();

    }

    private void ali_SearchLanDevice() {
        // Only devices the SDK reports as already online on the local network are requested.
        EnumSet<DiscoveryType> discoveryTypes = EnumSet.of(DiscoveryType.LOCAL_ONLINE_DEVICE);
        LocalDeviceMgr.getInstance().startDiscovery(this, discoveryTypes,null,new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> list) {
                LogUtil.d("onDeviceFound type = " + discoveryType);
                // Empty batches are dropped, so the presenter never receives an owner check with
                // no devices.
                if (list.size() > 0) {
                    mLanSearchPresenter.checkAliDeviceOwner(list);
                }

            }
        });
    }

    /**
     * Builds a params map whose "iotDevices" value is the device array serialized as a string, not
     * a nested list; for one device "d" of product "p" the value is the text
     * [{"deviceName":"d","productKey":"p"}].
     */
    private Map<String, Object> ali_LocalFilter2(List<DeviceInfo> list) {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        for (DeviceInfo deviceInfo: list) {
            JsonObject deviceObject = new JsonObject();
            deviceObject.addProperty("deviceName", deviceInfo.deviceName);
            deviceObject.addProperty("productKey", deviceInfo.productKey);
            jsonArray.add(deviceObject);
        }
        jsonObject.addProperty("iotDevices", String.valueOf(jsonArray));
        return new Gson().fromJson(jsonObject.toString(), Map.class);
    }

    /**
     * Builds the filter request body by hand and sends it to the enrollee product filter API; on a
     * 200 response the result is only written to the log.
     */
    private void ali_LocalFilter(final List<DeviceInfo> originalList) {
        StringBuilder json = new StringBuilder();
        json.append("{\"iotDevices\": [");
        for (int i=0 ; i < originalList.size(); i++) {
            DeviceInfo deviceInfo = originalList.get(i);
            // Product keys and device names are trimmed before being placed between quotes.
            json.append("{\"productKey\": " + "\"" + deviceInfo.productKey.trim() + "\"");
            json.append(",\"deviceName\": " + "\"" + deviceInfo.deviceName.trim() +"\"}");
            // The last element closes the array and every earlier element is followed by a comma;
            // for three devices that gives {…},{…},{…}] before the final brace.
            if (i == (originalList.size()-1)) {
                json.append("]");
            } else if (i < (originalList.size() - 1)){
                json.append(",");
            }
        }
        json.append("}");

        Map<String, Object> params = new Gson().fromJson(json.toString(), Map.class);

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/awss/enrollee/product/filter")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.7")
                .setAuthType("iotAuth")
                .setParams(params) // 设置入参，类型为Map
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtil.d("ali_Bind2Server, onFailure");
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Any response code other than 200 produces no log or UI change.
                if(response.getCode() == 200){
                    String msg = response.getMessage(); // 获取简单的数据类型返回值的描述
                    String str = response.getData().toString(); // 获取简单的数据类型的返回值
                    String rawData = response.getRawData().toString(); // 获取返回值的源数据
                    LogUtil.d( "msg = " + msg);
                    LogUtil.d( "str = " + str);
                    LogUtil.d( "rawData = " + rawData);
                    LogUtil.d( "originalList" + String.valueOf(originalList));
                }
            }
        });
    }

    private View setAirLinkResultView;
    private View searchDeviceListView;
    private TextView reciprocal_time_tv;
    private TextView nothing_tv;
    private ListView mListView;
    private LanSearchListAdapter mLanWifiListAdapter;
    private ImageButton btn_refresh;
    /**
     * Tick counter for the 8-second online check; checkOnlineProgress resets it to 1 before each
     * run.
     */
    private int mCount = 1;

    /**
     * 0 while the search list is shown, 1 while the result view replaces it; quit reads it to
     * decide whether back swaps views or leaves.
     */
    private int isSonView = 0;

    private void initViews() {
        titleTv.setText(R.string.wire_connection);
        // The search list and the result view are inflated into the same FrameLayout; only the
        // list is attached at first, and removeSonView swaps them.
        searchDeviceListView = LayoutInflater.from(this).inflate(R.layout.activity_lan_serch, top_menu_fl, false);
        top_menu_fl.addView(searchDeviceListView);
        mListView = searchDeviceListView.findViewById(R.id.listview);
        reciprocal_time_tv = searchDeviceListView.findViewById(R.id.reciprocal_time_tv);
        nothing_tv = searchDeviceListView.findViewById(R.id.nothing_tv);
        btn_refresh = searchDeviceListView.findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(onClickListener);

        setAirLinkResultView = LayoutInflater.from(LanSearchActivity.this).inflate(R.layout.belvirex_set_air_link_resoult_son_view, top_menu_fl, false);
        go_to_device_list_btn = setAirLinkResultView.findViewById(R.id.go_to_device_list_btn);
        go_to_device_list_btn.setOnClickListener(onClickListener);
        // The adapter holds the same list object that the search callbacks change, so setData
        // after each change redraws it.
        mLanWifiListAdapter = new LanSearchListAdapter(this, mSearchResultList);
        mListView.setAdapter(mLanWifiListAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Device ID for the current bind attempt: the ID from getDeviceInfoSuccess on the P2P path, or
     * the row's UID on the IoT path.
     */
    private String mUid = "";
    private CountDownTimer mDeviceOnlineTimer;

    /**
     * Polls the device's access progress on odd ticks of an 8-second, 1-second timer. With mCount
     * starting at 1, queries go out at counts 1, 3, 5 and 7, and at count 8 the check 8 - 8 <= 0
     * calls handleQueryTimeout, which cancels the timer. onFinish covers the case where fewer
     * ticks arrive.
     */
    private void checkOnlineProgress() {
        LogUtil.i("queryDeviceAccessProgress - checkOnlineProgress");
        mCount = 1;
        mDeviceOnlineTimer = new CountDownTimer(8 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCount % 2 == 1) {
                    mLanSearchPresenter.queryDeviceAccessProgress(mUid);
                }
                if ((8 - mCount) <= 0) {
                    handleQueryTimeout();
                }
                mCount++;
            }

            @Override
            public void onFinish() {
                handleQueryTimeout();
            }
        };

        mDeviceOnlineTimer.start();
    }

    /**
     * Cancelling the timer first stops further polls. A redirect only happens when the last stored
     * progress is "1" or "2"; any other value just closes the loading dialog. Nothing is done once
     * the activity is finishing.
     */
    private void handleQueryTimeout() {
        if (!isFinishing()) {
            if(mDeviceOnlineTimer != null){
                mDeviceOnlineTimer.cancel();
            }
            closeDialog();
            if ("1".equalsIgnoreCase(DeviceProgressUtil.mOnlineProgress)
                    || "2".equalsIgnoreCase(DeviceProgressUtil.mOnlineProgress)) {
                toHasBeenBoundActivity(getResources().getString(R.string.lan_add_timeout), false);
            }
        }
    }

    private void toHasBeenBoundActivity(String msg, boolean isBind) {
        Intent intent = new Intent(this, HasBeenBoundActivity.class);
        // A null or empty message is passed as an empty "phone" extra rather than being left out.
        if (TextUtils.isEmpty(msg)) {
            intent.putExtra("phone", "");
        } else {
            intent.putExtra("phone", msg);
        }
        intent.putExtra("time_out_type", HasBeenBoundActivity.TIME_OUT_LAN);
        intent.putExtra("deviceId", mUid);
        intent.putExtra("isBind", isBind);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 112; whatever the child activity returns, onActivityResult finishes this
        // screen with it.
        startActivityForResult(intent, 112);
    }

    public void aliBindSucessBackToDeviceList(String iotId) {
        // Sets the flag that asks the device list to force a refresh, then goes to the player for
        // the new device.
        SharedPrefsManager.putBoolean("is_force_refresh_device_list", true);
        NewMainDeviceListActivity.bindSuccessClearTopToPlayer(this, iotId);
    }

    /**
     * Hides the refresh button and shows the searching dialog, then runs the blocking P2P scan on
     * a single-thread pool. When the scan finds nothing the presenter is not called, so the dialog
     * and countdown stay until the countdown's onFinish closes the dialog and shows refresh again.
     */
    private void searchLanDevice() {
        if (btn_refresh != null) {
            btn_refresh.setEnabled(false);
            btn_refresh.setVisibility(View.GONE);
        }
        showDialog(getString(R.string.searching));
        ThreadPool.Builder.single().setImmediatelyShutdown(true).builder().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer buffer = new StringBuffer();
                if (countDownTimer != null) {
                    // Starts the 120-second countdown that fills reciprocal_time_tv.
                    countDownTimer.start();
                }
                try {
                    List<LanSearchInfo> lanSearchInfos = P2PManager.getInstance().searchLan(5);
                    addToList(buffer, lanSearchInfos);
                    if (lanSearchInfos.size() > 0) {
                        // The presenter gets one comma-joined ID string for the whole batch; its
                        // callbacks then merge owner data and post message 256.
                        mLanSearchPresenter.checkBelvirexDeviceOwner(buffer.toString());
                    }
                } catch (Exception e) {
                    // Exceptions from the scan are only printed; the UI recovers through the
                    // countdown's onFinish.
                    e.printStackTrace();
                }

            }


        });
    }

    /**
     * Appends each UID to buffer with commas only between items, so UIDs A, B, C give "A,B,C", and
     * queues one SearchResult per device. Rows are added on the UI thread but stay hidden until
     * message 256 calls setData.
     */
    private void addToList(StringBuffer buffer, List<LanSearchInfo> lanSearchInfos) {
        if (lanSearchInfos != null && lanSearchInfos.size() > 0) {
            for (int i = 0; i < lanSearchInfos.size(); i++) {
                if (i < lanSearchInfos.size() - 1) {
                    buffer.append(lanSearchInfos.get(i).UID + ",");
                } else {
                    buffer.append(lanSearchInfos.get(i).UID);
                }

                // The trailing 0 here, against 1 in ali_AddToList, is the platform value that
                // onItemClick checks to choose the bind path.
                final SearchResult searchResult = new SearchResult(lanSearchInfos.get(i).UID, lanSearchInfos.get(i).IP, lanSearchInfos.get(i).port, 0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Duplicates, as judged by SearchResult equality, are skipped so repeated
                        // scans do not add the same device twice.
                        if (!mSearchResultList.contains(searchResult)) {
                            mSearchResultList.add(searchResult);
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds only devices that have a matching owner record; unmatched devices are skipped. A bound
     * record sets isOwner to 1 and keeps the owner phone so the tap is refused, and any other
     * value of device_bound sets 0 so the device can be bound. Runs on the UI thread from
     * checkALiDeviceOwnerSuccess.
     */
    private void ali_AddToList(List<DeviceInfo> deviceInfoList, List<QueryDeviceOwnerResponse.AliLVDeviceOwnerInfo> devControlList) {
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            for (int i = 0; i < deviceInfoList.size(); i++) {
                DeviceInfo deviceInfo = deviceInfoList.get(i);
                SearchResult searchResult = new SearchResult(deviceInfo.deviceName, deviceInfo.id, 0,1);
                searchResult.setDeviceInfo(deviceInfo);
                QueryDeviceOwnerResponse.AliLVDeviceOwnerInfo devInfo = getAliLVDeviceOwnerInfo(deviceInfo.deviceName, deviceInfo.productKey, devControlList);
                if (devInfo != null) {
                    if("true".equals(devInfo.getDevice_bound())){
                        searchResult.isOwner = 1;
                        searchResult.owner = devInfo.getOwner_phone();
                    }else{
                        searchResult.isOwner = 0;
                    }
                    if (!mSearchResultList.contains(searchResult)) {
                        mSearchResultList.add(searchResult);
                    }
                }
            }
        }
    }



    /**
     * Linear search that returns the first record whose device name and product key both equal the
     * given ones, or null when none match.
     */
    private QueryDeviceOwnerResponse.AliLVDeviceOwnerInfo getAliLVDeviceOwnerInfo(String deviceName, String productKey, List<QueryDeviceOwnerResponse.AliLVDeviceOwnerInfo> aliLVDeviceOwnerInfoList) {
        for (int i = 0; i < aliLVDeviceOwnerInfoList.size(); i++) {
            QueryDeviceOwnerResponse.AliLVDeviceOwnerInfo dev =aliLVDeviceOwnerInfoList.get(i);
            if (deviceName.equals(dev.getDevice_name()) && productKey.equals(dev.getProduct_key())) {
                return dev;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result, from the timeout or bound screen or the QR scanner, makes this screen
        // return RESULT_OK with the child's data and close.
        setResult(RESULT_OK,data);
        finishActivity();
    }

    @Override
    public void queryDeviceAccessProgressFailure() {

    }

    /**
     * Search countdown of 120 s with 1 s ticks; a tick at 119500 ms shows "119S". When it finishes
     * it restores the idle state: dialog closed, label cleared and refresh shown.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long l) {
            reciprocal_time_tv.setText(l / 1000 + "S");
        }

        @Override
        public void onFinish() {
            closeDialog();
            reciprocal_time_tv.setText("");
            btn_refresh.setVisibility(View.VISIBLE);
            btn_refresh.setEnabled(true);
            countDownTimer.cancel();
        }
    };

    /**
     * Shared by the refresh button and the result view's confirm button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_refresh) {/*刷新*/
                // Clearing in place keeps the adapter and the list pointing at the same object.
                if (mSearchResultList != null && mSearchResultList.size() > 0) {
                    mSearchResultList.clear();
                }
                if (mLanWifiListAdapter != null) {
                    mLanWifiListAdapter.setData(mSearchResultList);
                }
                // The P2P search always restarts; the IoT discovery restarts only when the package
                // check fails.
                searchLanDevice();

                if (!CommonManager.isLenovoApp(getPackageName())) {
                    ali_SearchLanDevice();
                }

            } else if (id == R.id.go_to_device_list_btn) {/*确定*/
                Intent intent = new Intent();
                intent.putCharSequenceArrayListExtra("addDevice",listDeviceInfo);
                setResult(resultCode,intent);
                finishActivity();
            }
        }
    };

    /**
     * Swaps the result view back for the search list. An IllegalStateException from the view calls
     * is caught and printed, and isSonView is then left unchanged.
     */
    private void removeSonView() {
        try {
            top_menu_fl.removeView(setAirLinkResultView);
            top_menu_fl.addView(searchDeviceListView);
            isSonView = 0;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when it only swapped views back, so the back key is consumed; otherwise it sets
     * RESULT_OK, finishes and returns false.
     */
    private boolean quit() {
        if (isSonView == 1) {
            removeSonView();
            return true;
        }
        setResult(RESULT_OK);
        finishActivity();
        return false;
    }

    private void finishActivity(){
    	// Discovery is stopped before finishing so that no more SDK callbacks reach this activity.
    	LocalDeviceMgr.getInstance().stopDiscovery();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 释放资源
     */
    private void releaseRes() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mDeviceOnlineTimer != null) {
            mDeviceOnlineTimer.cancel();
        }
        LocalDeviceMgr.getInstance().stopDiscovery();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            // While a dialog is showing, back only dismisses it and the activity stays.
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                return false;
            }
            return quit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showDialog(getString(R.string.adding_please_wait));
        // The loading dialog is shown before the branch. Each bind path and the owned-device
        // branch close it, while an isOwner value other than 0 or 1 leaves it open.
        SearchResult mSearchResult = mSearchResultList.get(position);
        if (mSearchResult.isOwner == 0) {
            if (mSearchResult.platform == 0 ) {
                // P2P path: getDeviceInfo leads to getDeviceInfoSuccess, which starts the progress
                // polling that ends in deviceBind2Server.
                mLanSearchPresenter.getDeviceInfo(mSearchResult);
            } else if(mSearchResult.platform == 1){
                // mUid is set before binding so later navigation uses this device's ID.
                mUid = mSearchResult.UID;
                ali_Bind2Server(mSearchResult);
            }
        } else if (mSearchResult.isOwner == 1) {
            closeDialog();
            ToastUtil.showShort(R.string.device_bound_by_someone);
        }
    }

    /**
     * Binds an SDK-discovered device to the current account using the product key, device name and
     * token from its DeviceInfo. Both callbacks switch to the UI thread before touching views. A
     * network failure shows a retry toast, and on a response the dialog is always closed.
     */
    public void ali_Bind2Server(SearchResult searchResult) {

        LogUtil.d( "ali_Bind2Server, pk = " + searchResult.mInfo.productKey
                + ", dn = " + searchResult.mInfo.deviceName);

        Map<String, Object> params = new HashMap<>();
        params.put("productKey", searchResult.mInfo.productKey); // productKey
        params.put("deviceName", searchResult.mInfo.deviceName); // deviceName
        params.put("token", searchResult.mInfo.token); // token

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params) // 设置入参，类型为Map
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest request, Exception e) {
                //request 发送失败，可获取request的全部信息;e是一个网络异常
                LogUtil.d( "ali_Bind2Server, onFailure");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                        ToastUtil.showShort(R.string.network_error_try_again_later);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                //有返回结果，response包含后端返回的全部信息
                LogUtil.d( "ali_Bind2Server, onResponse");
                // The response code is compared as a string, so 200, 6608 and 28573 are matched by
                // their text.
                String code = "" + response.getCode();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if("200".equalsIgnoreCase(code)){
                            JSONObject obj = JSON.parseObject(response.getData().toString());
                            // Without an iotId the response shows no toast and does not navigate;
                            // only the dialog is closed.
                            if (obj.containsKey("iotId")) {
                                String iotId = obj.getString("iotId");
                                // Per-device preference flags are set before navigating: one
                                // enables the traffic-claim dialog and one marks the timezone as
                                // not yet set.
                                SharedPrefsManager.putBoolean("is_show_claim_traffic_dialog" + iotId, true);
                                SharedPrefsManager.putBoolean("ali_is_set_timezone" + iotId, false);
                                String successString = getString(R.string.bind_success);
                                ToastUtil.showMsgOnUi(LanSearchActivity.this, successString);
                                aliBindSucessBackToDeviceList(iotId);
                            }
                        }else if ("6608".equalsIgnoreCase(code)){
                                ToastUtil.showLong(getString(R.string.binding_failed_back_and_try_again));
                            } else if("28573".equalsIgnoreCase(code)) {
                                ToastUtil.showLong(getString(R.string.app_cannot_add_device_contact_after_sales_support));
                            }
                        closeDialog();
                    }
                });
            }
        });
    }

    /**
     * Dismisses any existing dialog before replacing the reference, so an older dialog is not left
     * showing and unreachable.
     */
    private void showDialog(String content) {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = NormalDialog.getInstance().localDialog(this,content);
        if (mAlertDialog != null && !mAlertDialog.isShowing()){
            mAlertDialog.show();
        }
    }

    private void closeDialog() {
        // Skipped while finishing, because the activity is going away anyway.
        if (!isFinishing()) {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        closeDialog();
    }

    @Override
    public void getDeviceInfoSuccess(GetDeviceIdBean getDeviceIdBean) {
        // The ID returned by the device-info lookup becomes the bind ID for polling and binding.
        mUid = getDeviceIdBean.getTutkid();
        // Resets the shared static progress state before polling, since
        // queryDeviceAccessProgressSuccess and handleQueryTimeout read it.
        DeviceProgressUtil.resetOnlineCheckStatus();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The CountDownTimer is created and started on the UI thread.
                checkOnlineProgress();
            }
        });
    }

    @Override
    public void getDeviceUidFailure() {
        ToastUtil.showMsgOnUi(this, getString(R.string.get_device_info_fail_try_again));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        });
    }

    @Override
    public void getDeviceInfoError() {
        ToastUtil.showMsgOnUi(this, getString(R.string.get_device_info_fail_try_again));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        });
    }

    @Override
    public void queryDeviceAccessProgressSuccess(DeviceAccessProgress deviceAccessProgress) {

        // 请求成功
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty progress value is ignored and the next poll is left to the timer.
                if (TextUtils.isEmpty(deviceAccessProgress.getProgress())) {
                    return;
                }
                // Stores the value in shared static state, where handleQueryTimeout reads it to
                // decide whether to redirect.
                DeviceProgressUtil.mOnlineProgress = deviceAccessProgress.getProgress();
                DeviceProgressUtil.handleSuccessCallback();
                // Once the device is reported online, polling stops and the server bind starts;
                // deviceBind2Server then reports back through the deviceBind2Server callbacks.
                if (DeviceProgressUtil.mDeviceOnline) {
                    if (mDeviceOnlineTimer != null) {
                        mDeviceOnlineTimer.cancel();
                    }
                    mLanSearchPresenter.deviceBind2Server(mUid);
                }
            }
        });
    }

    @Override
    public void queryDeviceAccessProgressError(DeviceAccessProgress deviceAccessProgress, String msgg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Error code E_006_020 goes to the bound or timeout screen; any other error is
                    // handed to DeviceProgressUtil.
                    if ("E_006_020".equalsIgnoreCase(deviceAccessProgress.getError_code())) {
                        toHasBeenBoundActivity(getResources().getString(R.string.add_device_e003), false);
                    } else {
                        DeviceProgressUtil.handleErrorCallback(deviceAccessProgress);
                    }
                    // On any error polling stops and the dialog closes, whichever branch ran.
                    if (mDeviceOnlineTimer != null) {
                        mDeviceOnlineTimer.cancel();
                    }
                    closeDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deviceBind2ServerSuccess(BaseHeader baseHeader) {
        // Shows the server's success message or the default text, then opens the player with the
        // P2P device ID.
        ToastUtil.showMsgOnUi(LanSearchActivity.this, HttpResultUtil.requestSuccessShow(baseHeader, getString(R.string.bind_success)));
        SharedPrefsManager.putBoolean("is_show_claim_traffic_dialog" + mUid, true);
        NewMainDeviceListActivity.bindSuccessClearTopToPlayer(LanSearchActivity.this, mUid);
    }

    @Override
    public void deviceBind2ServerFail(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        });
        ToastUtil.showMsgOnUi(this, message);
    }

    @Override
    public void deviceBind2ServerError(final BindDeviceBean.BodyInfoBean bodyInfoBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        });
        // The device_binded format string receives the bound phone and then the device ID, and
        // isBind is true for this case.
        toHasBeenBoundActivity(String.format(getResources().getString(R.string.device_binded), bodyInfoBean.getBound_phone(), mUid), true);
    }

    @Override
    public void checkBelvirexDeviceOwnerSuccess(List<QueryDeviceOwnerResponse.DeviceOwnerInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    closeDialog();
                }
            }
        });
        if (list != null && list.size() > 0) {
            LanSearchUtil.checkOwner(mSearchResultList, list);
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(256);
        }
    }

    /**
     * Restores the same idle state as the countdown's onFinish so that the user can retry.
     */
    @Override
    public void checkBelvirexDeviceOwnerFail(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeDialog();
                reciprocal_time_tv.setText("");
                btn_refresh.setVisibility(View.VISIBLE);
                btn_refresh.setEnabled(true);
                countDownTimer.cancel();
            }
        });
    }

    @Override
    public void getAliFilterBoundDeviceSuccess(List<DeviceInfo> list, final List<DeviceInfo> list1) {
    }

    @Override
    public void getAliFilterBoundDeviceFail() {

    }

    @Override
    public void checkDeviceOwnerTokenError() {
        tokenErrorToLogin();
    }

    @Override
    public void checkALiDeviceOwnerSuccess(List<DeviceInfo> deviceInfoList, List<QueryDeviceOwnerResponse.AliLVDeviceOwnerInfo> deviceBoundlist) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    closeDialog();
                    if (deviceBoundlist != null) {
                        ali_AddToList(deviceInfoList, deviceBoundlist);
                    }

                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(256);
                    }
                }
            }
        });
    }

    @Override
    public void checkAliDeviceOwnerFail(String message) {
        // A toast appears only for an empty message; a non-empty message produces no UI change.
        if(TextUtils.isEmpty(message)) {
            ToastUtil.showShort(R.string.network_error_try_again_later);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks rather than reading grantResults, then opens the scanner if the camera
        // permission is now held.
        if (requestCode == 4) {
            if (PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.CAMERA_PERMISSIONS,4)) {
                Router.toQrCodeCaptureActivity(this);
            }
        }
    }

    /**
     * Created on the main thread during field setup, so it runs on the main looper. Message 256
     * redraws the list, toggles the empty label, re-enables refresh and stops the countdown.
     * Message 257 redraws the row whose position is the Integer in msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 256) {
                // search finished: refresh the list and the refresh button
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLanWifiListAdapter != null) {
                            mLanWifiListAdapter.setData(mSearchResultList);
                            if (mSearchResultList.size() > 0) {
                                nothing_tv.setVisibility(View.GONE);
                            } else {
                                nothing_tv.setVisibility(View.VISIBLE);
                            }
                            btn_refresh.setVisibility(View.VISIBLE);
                            btn_refresh.setEnabled(true);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            reciprocal_time_tv.setText("");
                        }
                    }
                });
            } else if (msg.what == 257) {
                mLanWifiListAdapter.updateViewPosition(mSearchResultList, (Integer) msg.obj, mListView);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseRes();
    }

    ConfirmOrCancelDialog lenovaTipdialog;

    /**
     * Shows the one-time networking tip unless it is already showing or the user has already
     * accepted it; the preference defaults to true, so it appears on first use.
     */
    private void showLenovoTipDialog() {
        if (lenovaTipdialog != null && lenovaTipdialog.isShowing()) {
            return;
        }

        if (!SharedPrefsManager.getBoolean("is_show_lenovo_add_dialog", true)) {
            return;
        }

        String allString = getString(R.string.networked_prompt);
        String clickRegionString = getString(R.string.lenovo_privacy_agreement);

        int start = allString.indexOf(clickRegionString);
        SpannableString spannableString = new SpannableString(allString);
        // indexOf returns -1 when the agreement phrase is missing from the prompt, and then no
        // clickable span is added.
        if (start >= 0) {
            spannableString.setSpan(new TextClickableSpan(this) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                }
            }, start, start + clickRegionString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        lenovaTipdialog = new ConfirmOrCancelDialog(this, getString(R.string.tips));
        lenovaTipdialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                // Declining or pressing back in the tip dialog leaves the screen, stopping
                // discovery first.
                finishActivity();
            }

            @Override
            public void onRightBtnClick() {
                lenovaTipdialog.dismiss();
                // Accepting saves false so the tip is not shown again on later visits.
                SharedPrefsManager.putBoolean("is_show_lenovo_add_dialog", false);
            }

            @Override
            public void onKeyBack() {
                finishActivity();
            }
        });
        lenovaTipdialog.setContent(spannableString);
        lenovaTipdialog.show();
    }
}
