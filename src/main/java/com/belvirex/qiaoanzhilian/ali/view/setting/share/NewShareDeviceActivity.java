/*
 * Shows and manages the list of accounts a device is shared with, keeping two lists: aliShareList
 * for Ali-platform devices and mSharesInfo for the others. Every branch chooses between them with
 * mDevice.isPlatformAli(). onCreate reads the device from the intent and builds a
 * ShareFunctionAdapter and the list adapter. Each onResume shows a waiting dialog and asks
 * ShareFunctionAdapter for the share list, and the replies come back through the ShareCallBack
 * methods. Those methods replace the matching list and call shareDeviceCallback, which switches
 * between the empty-state add button and the list with its share bar. Shares are added through an
 * input dialog or a QR scan, and removed through a long-press confirm or a result from
 * ShareSettingActivity.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.common.AccountManager;
import com.belvirex.common.util.ZhengZeUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.function.ShareCallBack;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.function.ShareFunctionAdapter;
import com.belvirex.qiaoanzhilian.ui.activity.setting.share_setting.ShareSettingActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceShareUsersResponse;
import com.raldatro.lib_qrcode.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewShareDeviceActivity extends BelvirexBaseActivity implements View.OnClickListener, ShareCallBack {

    /**
     * Share users for non-Ali devices. belvirexGetShareListSuccess and belvirexShareSuccesss
     * assign a new list here, so the adapter only sees it once shareDeviceCallback passes it on
     * through upDateAdapter.
     */
    private List<QueryDeviceShareUsersResponse.DeviceShareInfo> mSharesInfo = new ArrayList<>();

    private ListView listView;

    private ShareDeviceAdapter adapter;

    private ShareFunctionAdapter mShareFunctionAdapter;

    @BindView(R.id.add_btn)
    Button btnAdd;

    @BindView(R.id.share_button)
    LinearLayout llShareButton;

    /**
     * The add dialog that is open now; showAddDialog checks it to avoid opening a second one, and
     * the click handlers dismiss it.
     */
    private AlertDialog mAlertDialog = null;

    /**
     * Input field of the most recent add dialog, read by confirmAdd.
     */
    private EditText mEditText = null;

    /**
     * The device being shared, taken from the DEVICE_INFO extra; almost every method dereferences
     * it, so that extra is required.
     */
    private NewDeviceInfo mDevice;

    /**
     * Share entries for Ali devices; the Ali list callbacks replace this list, and
     * onActivityResult removes an entry when ShareSettingActivity returns one.
     */
    List<ShareListResponse.ShareInfo> aliShareList = new ArrayList<>();

    private TextView tv_show_share_list_tip;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    btnAdd.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.upDateAdapter(mSharesInfo);
                    llShareButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    btnAdd.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    llShareButton.setVisibility(View.GONE);
                    break;
                case 3:
                    NormalDialog.getInstance().dismissWaitingDialog();
                    // Expects msg.obj to carry the toast text as a String.
                    ToastUtil.showToast((String) msg.obj, Toast.LENGTH_SHORT);
                    break;
                case 4:
                    NormalDialog.getInstance().dismissWaitingDialog();
                    shareDeviceCallback();
                    break;
                default:
                    break;
            }
            // Runs after every case, including unknown codes, so any message received closes the
            // waiting dialog.
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    };

    /**
     * Redraws from the list that matches the device's platform. A non-empty list is pushed into
     * the adapter and the list, tip and share bar are shown; otherwise only the add button is
     * shown. It is skipped once the activity is finishing, because callbacks may still arrive
     * after finish().
     */
    private void shareDeviceCallback() {
        if (isFinishing()) {
            return;
        }
        if (!isShareListEmpty()) {
            //说明有分享用户列表
            if (mDevice.isPlatformAli()) {
                adapter.upDateAdapter(aliShareList);
            } else {
                adapter.upDateAdapter(mSharesInfo);
            }
            btnAdd.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            tv_show_share_list_tip.setVisibility(View.VISIBLE);
            llShareButton.setVisibility(View.VISIBLE);
        } else {
            tv_show_share_list_tip.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            llShareButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null list counts as empty; for example, an Ali device with an empty aliShareList returns
     * true whatever mSharesInfo holds.
     */
    private boolean isShareListEmpty() {
        boolean isEmpty = false;
        if (mDevice.isPlatformAli()) {
            if (aliShareList == null || aliShareList.size() <= 0) {
                isEmpty = true;
            }
        } else {
            if (mSharesInfo == null || mSharesInfo.size() <= 0) {
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_device_list_belvirex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent must come first, because initLayout passes mDevice to ShareFunctionAdapter
        // and reads its platform.
        parseIntent();
        initLayout();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mDevice = (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including the return from ShareSettingActivity or
        // the QR scanner; the reply arrives through the ShareCallBack methods below.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), true);
        mShareFunctionAdapter.getShareList();
    }

    private void initLayout() {
        mShareFunctionAdapter = new ShareFunctionAdapter(mDevice, this);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.device_share);
        findViewById(R.id.return_back).setOnClickListener(this);
        findViewById(R.id.share_button).setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        tv_show_share_list_tip = findViewById(R.id.tv_show_share_list_tip);
        listView = findViewById(R.id.listview);
        // The adapter starts on the list object for the device's platform; later replacements of
        // that field reach it only through upDateAdapter.
        if (mDevice.isPlatformAli()) {
            adapter = new ShareDeviceAdapter(this, aliShareList, mDevice.getSolution());
        } else {
            adapter = new ShareDeviceAdapter(this, mSharesInfo, mDevice.getSolution());
        }
        listView.setAdapter(adapter);
        // A tap opens ShareSettingActivity with request code 2 for that entry, and a long press
        // asks to delete it. The entry is cast to the entry type of the device's platform, so the
        // adapter must hold that type.
        adapter.setListener(new ShareDeviceAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, Object deviceShareInfo) {
                if (!mDevice.isPlatformAli()) {
                    QueryDeviceShareUsersResponse.DeviceShareInfo info = (QueryDeviceShareUsersResponse.DeviceShareInfo) deviceShareInfo;
                    Intent intent = new Intent(NewShareDeviceActivity.this, ShareSettingActivity.class);
                    // ShareSettingActivity gets the entry's permissions, a display name, the entry
                    // itself and the device.
                    intent.putExtra("sharepermission", info.getShare_permissions());
                    intent.putExtra("username", info.getShare_user_phone());
                    intent.putExtra("DeviceShareInfo", info);
                    intent.putExtra("DEVICE_INFO", mDevice);
                    startActivityForResult(intent, 2);
                } else {
                    ShareListResponse.ShareInfo info = (ShareListResponse.ShareInfo) deviceShareInfo;
                    Intent intent = new Intent(NewShareDeviceActivity.this, ShareSettingActivity.class);
                    intent.putExtra("sharepermission", info.getShare_permissions());
                    // An Ali entry may have no phone, so its identity alias is used as the shown
                    // user name instead.
                    if (TextUtils.isEmpty(info.getShare_user_phone())) {
                        intent.putExtra("username", info.getIdentityAlias());
                    } else {
                        intent.putExtra("username", info.getShare_user_phone());
                    }
                    intent.putExtra("ali_share_info", info);
                    intent.putExtra("DEVICE_INFO", mDevice);
                    startActivityForResult(intent, 2);
                }
            }

            @Override
            public void onItemLongClick(View view, Object o) {
                showDeleteDialog(o);
            }
        });

    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog(final Object deviceShareInfo) {
        // On confirm, the waiting dialog is shown and the raw entry is handed to
        // ShareFunctionAdapter.deleteShare; the outcome comes back through the ShareCallBack
        // methods.
        NormalDialog normalDialog = NormalDialog.getInstance();
        normalDialog.showFunctionDialog(NewShareDeviceActivity.this, getString(R.string.delete_share), getString(R.string.ensure_delete), getString(R.string.ok), getString(R.string.cancel), true);
        normalDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                NormalDialog.getInstance().showWaitingDialog(NewShareDeviceActivity.this, getString(R.string.loading_please_wait), true);
                mShareFunctionAdapter.deleteShare(deviceShareInfo);
            }
        });
    }

    /**
     * 分享设备
     */
    private void shareButtonClick() {
        // Shares are capped at five per device: with five or more entries in the platform's list,
        // only a toast appears and no dialog opens.
        if (isExceedAddNumber()) {
            ToastUtil.showToast(getString(R.string.maximum_shares_cannot_exceed_5));
            return;
        }
        showAddDialog();
    }

    /**
     * For example, four Ali entries give false and five give true; a null list never counts as
     * full.
     */
    private boolean isExceedAddNumber() {
        boolean isExceed = false;
        if (mDevice.isPlatformAli()) {
            if (aliShareList == null || aliShareList.size() < 5) {
                isExceed = false;
            } else {
                isExceed = true;
            }
        } else {
            if (mSharesInfo == null || mSharesInfo.size() < 5) {
                isExceed = false;
            } else {
                isExceed = true;
            }
        }
        return isExceed;
    }

    /**
     * 展示添加分享对话框
     */
    private void showAddDialog() {
        // Stops a second dialog from stacking when the add button is tapped while one is already
        // open.
        if (mAlertDialog != null && mAlertDialog.isShowing())
            return;
        mAlertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.input_share_account_dialog, null);
        mEditText = view.findViewById(R.id.input_share_account_et);
        // If showing the dialog throws, the method returns before the buttons get listeners and
        // before the keyboard is requested.
        try {
            mAlertDialog.setView(view);
            mAlertDialog.show();
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The dialog's three buttons reuse the activity's onClick, which dispatches them by view
        // id.
        view.findViewById(R.id.qrcode_tv).setOnClickListener(this);
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.sure_tv).setOnClickListener(this);
        showKeyboard(mEditText);
    }

    /**
     * Focuses the field and toggles the soft keyboard 200 ms after the dialog is shown. The
     * TimerTask runs on the timer's own thread, so the view work is moved to the main thread with
     * runOnUiThread.
     */
    private void showKeyboard(final EditText editText) {
        //其中Timer为java.util.Timer
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // Cancelling on the first run ends the Timer's background thread after this single
                // task.
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (editText != null) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });
            }
        };
        timer.schedule(task, 200);
    }

    /**
     * Carries request code 512, the same code qrcodeClick uses for its camera permission check.
     */
    @PermissionUtil.PermissionHelper(permissionResult = true, requestCode = 512)
    private void startQrCode() {
        // Request code 1 sends the scanner's result to the first branch of onActivityResult.
        startActivityForResult(new Intent(this, CaptureActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned account must be non-empty, a mobile number or an email, and not the signed-in
        // phone before addShare is called. A null data intent here would throw.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String account = data.getStringExtra("result");// 扫描到的二维码
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showToast(R.string.please_scan_correct_account, Toast.LENGTH_SHORT);
            } else {
                // 电话或者邮箱
                if (ZhengZeUtil.isMobile(account) || ZhengZeUtil.isEmail(account)) {
                    if (account.equals(AccountManager.getPhone())) {
                        // 不能分享给自己
                        ToastUtil.showShort(getString(R.string.can_not_share_to_yourself));
                    } else {
                        // 开始分享
                        mShareFunctionAdapter.addShare(account);
                    }
                } else {
                    ToastUtil.showShort(R.string.input_correct_mobile_number_or_email);
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            //删除用户
            if (mDevice.isPlatformAli()) {
                // ShareSettingActivity returns the entry under DeviceShareInfo; the Ali entry is
                // removed by equals, and then the screen is redrawn.
                ShareListResponse.ShareInfo info = (ShareListResponse.ShareInfo) data.getSerializableExtra("DeviceShareInfo");
                if (info != null) {
                    if (aliShareList != null) {
                        aliShareList.remove(info);
                    }
                    shareDeviceCallback();
                }
            } else {
                QueryDeviceShareUsersResponse.DeviceShareInfo info = (QueryDeviceShareUsersResponse.DeviceShareInfo) data.getSerializableExtra("DeviceShareInfo");
                if (info != null) {
                    // The non-Ali entry is removed by matching its phone number through
                    // deleteShareUser, and then the screen is redrawn.
                    deleteShareUser(info.getShare_user_phone());
                    shareDeviceCallback();
                }
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The back key behaves like the title-bar back button.
        returnBackClick();
    }


    @Override
    protected void onDestroy() {
        // Clearing queued messages and nulling the handler means that list callbacks arriving
        // after destruction skip the redraw, because they check handler for null first.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Shared dispatcher for the title bar, the share bar, the empty-state add button and the
        // three buttons of the add dialog; add_btn and share_button both go through the five-share
        // limit.
        switch (view.getId()) {
            case R.id.return_back:
                returnBackClick();
                break;
            case R.id.cancel_tv:
                cancelAdd();
                break;
            case R.id.sure_tv:
                confirmAdd();
                break;
            case R.id.qrcode_tv:
                qrcodeClick();
                break;
            case R.id.add_btn:
            case R.id.share_button:
                shareButtonClick();
                break;
        }
    }

    private void returnBackClick() {
        // Both ways out finish with result code 22 and an empty intent.
        setResult(22, new Intent());
        finish();
    }

    private void qrcodeClick() {
        // Closes the add dialog before going to the scanner; without camera permission only a
        // toast is shown.
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
        if (PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.CAMERA_PERMISSIONS, 512)) {
            startQrCode();
        } else {
            ToastUtil.showToast(R.string.please_allow_camera_permission, Toast.LENGTH_SHORT);
        }
    }

    private void cancelAdd() {
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
    }

    private void confirmAdd() {
        // Checks run in order: non-empty, mobile number or email, not the signed-in phone, not
        // already shared; only after all of them pass is addShare called. Empty input gives no
        // toast.
        String ac = mEditText.getText().toString();
        if (!TextUtils.isEmpty(ac)) {
            // 电话或者邮箱
            if (ZhengZeUtil.isMobile(ac) || ZhengZeUtil.isEmail(ac)) {
                if (ac.equals(AccountManager.getPhone())) {
                    ToastUtil.showShort(R.string.can_not_share_to_yourself);
                } else if (sharerIsAdd(ac)) {
                    ToastUtil.showShort(R.string.already_shared);
                } else {
                    // 开始分享
                    mShareFunctionAdapter.addShare(ac);
                }
            } else {
                ToastUtil.showShort(getString(R.string.input_correct_mobile_number_or_email));
            }
        }
        // The dialog closes whatever the outcome, including rejected or empty input.
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
    }

    /**
     * 判断分享对象是否添加过
     */
    private boolean sharerIsAdd(String account) {
        // Ali entries are compared by identity alias and Belvirex entries by phone; a device on
        // neither platform gives false. account.equals handles entries whose field is null.
        boolean isAdd = false;
        if (mDevice.isPlatformAli()) {
            for (int i = 0; i < aliShareList.size(); i++) {
                String user = aliShareList.get(i).getIdentityAlias();
                if (account.equals(user)) {
                    isAdd = true;
                    break;
                }
            }
        } else if (mDevice.isPlatformBelvirex()) {
            for (int i = 0; i < mSharesInfo.size(); i++) {
                String user = mSharesInfo.get(i).getShare_user_phone();
                if (account.equals(user)) {
                    isAdd = true;
                    break;
                }
            }
        }
        return isAdd;
    }

    /**
     * 根据分享人主键删除分享
     *
     * @param userId 用户主键
     */
    private void deleteShareUser(String userId) {
        // Removes only the first entry with that phone; if no entry matches, the list is left
        // unchanged.
        QueryDeviceShareUsersResponse.DeviceShareInfo shareUser = getShareUserByUserAccount(userId);
        if (mSharesInfo != null && shareUser != null) {
            mSharesInfo.remove(shareUser);
        }
    }

    private QueryDeviceShareUsersResponse.DeviceShareInfo getShareUserByUserAccount(String userId) {
        if (mSharesInfo == null)
            return null;
        for (int i = 0; i < mSharesInfo.size(); i++) {
            // Each entry's phone is dereferenced without a null check, so every entry must carry
            // one.
            if (mSharesInfo.get(i).getShare_user_phone().equals(userId)) {
                return mSharesInfo.get(i);
            }
        }
        return null;
    }

    @Override
    public void aliGetShareListSuccess(List<ShareListResponse.ShareInfo> list) {
        // Stores the list on the caller's thread and hands the redraw to the handler; once the
        // activity is destroyed, the handler is null and nothing is drawn.
        aliShareList = list;
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void aliGetShareListFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showToast(getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void aliShareSucess(List<ShareListResponse.ShareInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After an add, the returned list replaces the local one and the screen is redrawn
                // on the UI thread.
                aliShareList = list;
                NormalDialog.getInstance().dismissWaitingDialog();
                shareDeviceCallback();
            }
        });
    }


    @Override
    public void aliShareError(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(message);
            }
        });
    }

    @Override
    public void aliShareError(String code, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                // Code E_000_003 sends the user back to log in; an empty code shows no message at
                // all.
                if (!TextUtils.isEmpty(code)) {
                    if ("E_000_003".equals(code)) {
                        tokenErrorToLogin();
                    } else {
                        ToastUtil.showShort(message);
                    }
                }
            }
        });
    }

    @Override
    public void aliDeleteError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.delete_fail_try_again_later);
            }
        });
    }

    @Override
    public void belvirexGetShareListSuccess(List<QueryDeviceShareUsersResponse.DeviceShareInfo> list) {
        // Same flow as the Ali success callback: store the list, then post what 4 to the handler
        // if it still exists.
        mSharesInfo = list;
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void belvirexGetShareListFail(String msg, String code) {
        // Token code E_000_003 goes straight to login without closing the waiting dialog here; any
        // other code shows msg and closes it.
        if ("E_000_003".equals(code)) {
            tokenErrorToLogin();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(msg);
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            });
        }
    }

    @Override
    public void belvirexGetShareListFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                // Redraws from the list already held, so a failed refresh keeps showing the
                // previous entries.
                shareDeviceCallback();
                ToastUtil.showToast(getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void belvirexShareSuccesss(List<QueryDeviceShareUsersResponse.DeviceShareInfo> list) {
        // Replaces the list with the one returned after an add, then closes the waiting dialog and
        // redraws.
        mSharesInfo = list;
        NormalDialog.getInstance().dismissWaitingDialog();
        shareDeviceCallback();
    }

    @Override
    public void belvirexShareError(String msg, String code) {
        NormalDialog.getInstance().dismissWaitingDialog();
        // E_000_003 triggers login again; any other code shows msg through ToastUtil.showMsgOnUi
        // with this activity.
        if ("E_000_003".equals(code)) {
            tokenErrorToLogin();
        } else {
            ToastUtil.showMsgOnUi(this, msg);
        }
    }
}
