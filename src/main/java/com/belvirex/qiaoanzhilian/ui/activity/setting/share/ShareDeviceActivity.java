/*
 * Lists the users a device is shared with and adds, deletes or opens those shares. onCreate reads
 * "uid" and "DEVICE_INFO" from the intent, builds the list UI and creates ShareDevicePresenter
 * with this activity for all three view roles. Each onResume shows a waiting dialog and requests
 * the share list; the reply replaces mSharesInfo and posts message 4 to the handler, which
 * redraws. Add, permission-change and delete successes edit mSharesInfo in place, finding entries
 * by phone through getShareUserByUserAccount, and then redraw through shareDeviceCallback. New
 * shares come from a typed-account dialog or a QR scan; both accept a mobile number or email and
 * refuse the user's own phone.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.share;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.share_device.ShareDeviceAdapter;
import com.belvirex.common.AccountManager;
import com.belvirex.common.util.ZhengZeUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.share_setting.ShareSettingActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceShareUsersResponse;
import com.raldatro.lib_qrcode.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShareDeviceActivity extends BelvirexBaseActivity implements View.OnClickListener, IShareView, QueryShareUsersView, ShareCountView {
    /**
     * Backing data for both the ListView rows and the item click positions; getShareDeviceSuccess
     * may swap in a new list instance.
     */
    private List<QueryDeviceShareUsersResponse.DeviceShareInfo> mSharesInfo = new ArrayList<QueryDeviceShareUsersResponse.DeviceShareInfo>();
    private String deviceUid;
    private NewDeviceInfo mDevice;
    private ListView listView;
    private TextView not_device_shares, tv_show_share_list_tip;
    private ImageView not_device_shares_img;
    private ShareDeviceAdapter adapter;
    private AlertDialog mAlertDialog = null;
    private EditText mEditText = null;

    private ShareDevicePresenter mShareDevicePresenter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    not_device_shares.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.upDateAdapter(mSharesInfo);
                    break;

                case 2:
                    not_device_shares.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;

                case 3:
                    NormalDialog.getInstance().dismissWaitingDialog();
                    // Case 3 expects message.obj to be a String holding the toast text.
                    ToastUtil.showToast((String) message.obj, Toast.LENGTH_SHORT);
                    break;

                case 4:
                    NormalDialog.getInstance().dismissWaitingDialog();
                    shareDeviceCallback();
                    break;
            }
            // Runs after every message, so the waiting dialog is closed whatever `what` was.
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    };

    private void shareDeviceCallback() {
        // With one or more shares, the list and its tip are shown; with none, the placeholder text
        // and image replace them.
        if (mSharesInfo.size() > 0) {
            adapter.upDateAdapter(mSharesInfo);
            not_device_shares.setVisibility(View.GONE);
            not_device_shares_img.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            tv_show_share_list_tip.setVisibility(View.VISIBLE);
        } else {
            // tv_show_share_list_tip is hidden on this branch along with the list.
            tv_show_share_list_tip.setVisibility(View.GONE);
            not_device_shares.setVisibility(View.VISIBLE);
            not_device_shares_img.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_device_list_belvirex;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            deviceUid = intent.getStringExtra("uid");
            mDevice = (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
        }
        initLayout();

        // The presenter is created after initLayout, so the adapter and views exist before
        // onResume triggers the first request.
        mShareDevicePresenter = new ShareDevicePresenter(this, this, this);
    }

    protected void onResume() {
        super.onResume();
        NormalDialog.getInstance().showWaitingDialog(ShareDeviceActivity.this,
                getString(R.string.loading_please_wait), true);
        // Reloads on every resume, so changes made in ShareSettingActivity appear when the user
        // returns.
        mShareDevicePresenter.getDeviceShareUserList(deviceUid);
    }

    private void initLayout() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.device_share);
        findViewById(R.id.return_back).setOnClickListener(this);
        findViewById(R.id.share_button).setOnClickListener(this);

        tv_show_share_list_tip = (TextView) findViewById(R.id.tv_show_share_list_tip);
        not_device_shares = (TextView) findViewById(R.id.not_device_shares);
        not_device_shares_img = (ImageView) findViewById(R.id.not_device_shares_img);
        listView = (ListView) findViewById(R.id.listview);

        // upDateAdapter in shareDeviceCallback pushes the current list, because mSharesInfo can be
        // replaced after this adapter is built.
        adapter = new ShareDeviceAdapter(this, mSharesInfo);
        listView.setAdapter(adapter);
        // 单击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onShareDeviceItem(position);
            }
        });
        // 长按删除
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onShareDeviceItemLongClick(position);
                // Returning true consumes the long press, so the item click does not also open the
                // settings screen.
                return true;
            }
        });
    }

    private void onShareDeviceItem(int position) {
        // The position indexes mSharesInfo directly, which works because the adapter shows that
        // list in the same order.
        QueryDeviceShareUsersResponse.DeviceShareInfo shareInfo = mSharesInfo.get(position);
        Intent toShareSettingIntent = new Intent(ShareDeviceActivity.this, ShareSettingActivity.class);
        toShareSettingIntent.putExtra("sharepermission", shareInfo.getShare_permissions());
        toShareSettingIntent.putExtra("username", shareInfo.getShare_user_phone());
        toShareSettingIntent.putExtra("dev_uid", deviceUid);
        toShareSettingIntent.putExtra("DeviceShareInfo", shareInfo);
        toShareSettingIntent.putExtra("DEVICE_INFO", mDevice);
        startActivity(toShareSettingIntent);
    }

    private void onShareDeviceItemLongClick(int position) {
        QueryDeviceShareUsersResponse.DeviceShareInfo deviceShareInfo = mSharesInfo.get(position);
        showDeleteDialog(deviceShareInfo);
    }


    private void deleteShare(QueryDeviceShareUsersResponse.DeviceShareInfo deviceShareInfo) {
        NormalDialog.getInstance().showWaitingDialog(ShareDeviceActivity.this, getString(R.string.loading_please_wait), true);
        // Operation "2" is the delete request; shareSuccess case "2" then removes the account from
        // the local list. The existing permissions are sent unchanged.
        mShareDevicePresenter.shareDevice(deviceUid, deviceShareInfo.getShare_user_phone(), "2", deviceShareInfo.getShare_permissions(), "BELVIREX");
    }

    private void showDeleteDialog(QueryDeviceShareUsersResponse.DeviceShareInfo deviceShareInfo) {
        NormalDialog instance = NormalDialog.getInstance();
        // The OK listener is set on the same NormalDialog instance right after showing, so a
        // confirm runs deleteShare for this entry.
        instance.showFunctionDialog(ShareDeviceActivity.this, getString(R.string.delete_share), getString(R.string.ensure_delete), getString(R.string.ok), getString(R.string.cancel), true);
        instance.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                deleteShare(deviceShareInfo);
            }
        });
    }

    /**
     * 分享设备点击
     */
    private void shareButtonClick() {
        // Caps shares at five: with five or more entries, a toast is shown and no input dialog
        // opens.
        if (mSharesInfo != null && mSharesInfo.size() >= 5) {
            ToastUtil.showToast(getString(R.string.maximum_shares_cannot_exceed_5));
            return;
        }

        // A fresh dialog and EditText are built on each click; mEditText is reassigned so
        // confirmAdd reads the field in the visible dialog.
        mAlertDialog = new AlertDialog.Builder(ShareDeviceActivity.this).create();
        View inflater = LayoutInflater.from(this).inflate(R.layout.input_share_account_dialog, null);
        mEditText = (EditText) inflater.findViewById(R.id.input_share_account_et);
        try {
            mAlertDialog.setView(inflater);
            mAlertDialog.show();
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
            // If showing the dialog fails, the buttons are never wired and the keyboard is not
            // requested.
            return;
        }

        inflater.findViewById(R.id.qrcode_tv).setOnClickListener(this);
        inflater.findViewById(R.id.cancel_tv).setOnClickListener(this);
        inflater.findViewById(R.id.sure_tv).setOnClickListener(this);

        showKeyboard(mEditText);
    }

    private void showKeyboard(final EditText editText) {
        // Waits 200 ms before focusing the field. The timer cancels itself on its first run, so
        // its thread ends. The view work is posted to the UI thread because TimerTask runs on the
        // timer's own thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (editText != null) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            InputMethodManager imm = (InputMethodManager) editText
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            // toggleSoftInput flips the keyboard state, so it opens the keyboard
                            // when it was hidden.
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });
            }
        }, 200);
    }

    /**
     * requestCode 512 is the same code qrcodeClick passes to checkPermissionsWithCode for the
     * camera permissions.
     */
    @PermissionUtil.PermissionHelper(permissionResult = true, requestCode = 512)
    private void startQrCode() {
        /*****************
         * 二维码扫描
         *****************/
        Intent intent = new Intent(ShareDeviceActivity.this, CaptureActivity.class);
        // Request code 1 is the value onActivityResult checks to pick out the scan result.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanned text arrives in the "result" extra and goes through the same checks as a
        // typed account.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 二维码扫描结果
            String phoneNo = data.getStringExtra("result");

            if (TextUtils.isEmpty(phoneNo)) {
                ToastUtil.showToast(R.string.please_scan_correct_account, Toast.LENGTH_SHORT);
            } else if (ZhengZeUtil.isMobile(phoneNo) || ZhengZeUtil.isEmail(phoneNo)) {
                if (phoneNo.equals(AccountManager.getPhone())) {
                    ToastUtil.showShort(getString(R.string.can_not_share_to_yourself));
                } else {
                    // Operation "0" adds a share. Devices for which DeviceConfig.notSupportTalk is
                    // true get the list without 202; all others, including a null mDevice, get all
                    // three permissions.
                    if (mDevice != null && DeviceConfig.notSupportTalk(mDevice)) {
                        mShareDevicePresenter.shareDevice(deviceUid, phoneNo, "0", "[201,203]", "BELVIREX");
                    } else {
                        mShareDevicePresenter.shareDevice(deviceUid, phoneNo, "0", "[201,202,203]", "BELVIREX");
                    }
                }
            } else {
                ToastUtil.showShort(R.string.input_correct_mobile_number_or_email);
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back presses go through returnBackClick, so the caller always receives result code 22.
        returnBackClick();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops pending redraw messages. Nulling the handler makes getShareDeviceSuccess skip
            // posting when a reply arrives after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_button:
                shareButtonClick();
                break;
            case R.id.return_back:
                returnBackClick();
                break;
            case R.id.qrcode_tv:
                qrcodeClick();
                break;
            case R.id.cancel_tv:
                cancelAdd();
                break;
            case R.id.sure_tv:
                confirmAdd();
                break;
        }
    }

    private void returnBackClick() {
        Intent data = new Intent();
        // Result code 22 with an empty intent tells the caller this screen closed.
        setResult(22, data);
        finish();
    }

    private void qrcodeClick() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        // The input dialog is dismissed first. With the camera permission granted, the scanner
        // opens; otherwise this branch shows a toast.
        if (PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.CAMERA_PERMISSIONS, 512)) {
            // 已有权限直接执行 method
            startQrCode();
        } else {
            // 无此权限,申请权限
            ToastUtil.showToast(R.string.please_allow_camera_permission, Toast.LENGTH_SHORT);
        }
    }

    private void cancelAdd() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    private void confirmAdd() {
        // mEditText is set by shareButtonClick; this method runs from the sure_tv button, which
        // exists only in that dialog's view.
        String account = mEditText.getText().toString();
        // With an empty device uid or account, nothing is sent; an account that is neither a
        // mobile number nor an email shows a toast.
        if (!TextUtils.isEmpty(deviceUid) && !TextUtils.isEmpty(account)) {
            if (ZhengZeUtil.isMobile(account) || ZhengZeUtil.isEmail(account)) {
                if (account.equals(AccountManager.getPhone())) {
                    ToastUtil.showShort(R.string.can_not_share_to_yourself);
                } else {
                    if (mDevice != null && DeviceConfig.notSupportTalk(mDevice)) {
                        mShareDevicePresenter.shareDevice(deviceUid, account, "0", "[201,203]", "BELVIREX");
                    } else {
                        mShareDevicePresenter.shareDevice(deviceUid, account, "0", "[201,202,203]", "BELVIREX");
                    }
                }
            } else {
                ToastUtil.showShort(getString(R.string.input_correct_mobile_number_or_email));
            }
        }

        // The dialog closes in every case, including failed validation, so the user must reopen it
        // to retry.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    public void shareError(String desc, String error) {
        NormalDialog.getInstance().dismissWaitingDialog();
        // "E_000_003" sends the user to tokenErrorToLogin; any other error shows its description.
        if ("E_000_003".equals(error)){
            tokenErrorToLogin();
        }else {
            ToastUtil.showMsgOnUi(this, desc);
        }
    }

    @Override
    public void getShareDeviceSuccess(String deviceUid, final List<QueryDeviceShareUsersResponse.DeviceShareInfo> deviceShareInfo) {
        // The list is taken only when the reply's uid matches this screen's device. The redraw
        // message is still sent, so the waiting dialog closes either way.
        if (this.deviceUid != null && this.deviceUid.equals(deviceUid)) {
            mSharesInfo = deviceShareInfo;
        }
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void getShareDeviceResult(final String errDesc, String err) {
        if ("E_000_003".equals(err)){
            tokenErrorToLogin();
        }else {
            // The toast and dismissal are posted to the UI thread because this callback is not
            // assumed to arrive on it.
            runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.showToast(errDesc);
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            });
        }
    }

    @Override
    public void getShareDeviceFailure() {
        runOnUiThread(new Runnable() {
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                // A failed load redraws with the current list, which shows the empty placeholder
                // when no shares are loaded.
                shareDeviceCallback();
                ToastUtil.showToast(getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void shareSuccess(String deviceName, String account, String type, String permissions) {
        // type echoes the operation sent to shareDevice: "0" adds, "1" changes permissions and "2"
        // deletes. Any other value leaves the list and waiting dialog untouched.
        switch (type) {
            case "0":
               addShareUser(deviceName, account, permissions);
               NormalDialog.getInstance().dismissWaitingDialog();
               shareDeviceCallback();
               break;
            case "1":
               modifyShareUserPermision(account, permissions);
               NormalDialog.getInstance().dismissWaitingDialog();
               shareDeviceCallback();
               break;
            case "2":
               deleteShareUser(account);
               NormalDialog.getInstance().dismissWaitingDialog();
               shareDeviceCallback();
               break;
        }
    }

    @Override
    public void shareCountError(String desc, String error) {

    }

    @Override
    public void shareCountSuccess(String count) {

    }

    /**
     * 添加用户设备分享成功
     */
    private void addShareUser(String owner, String accountId, String permission) {
        QueryDeviceShareUsersResponse.DeviceShareInfo user = getShareUserByUserAccount(accountId);
        // An account already in the list is not added a second time; the new entry takes the owner
        // name, an empty string, the account and the permissions.
        if (mSharesInfo != null && user == null) {
            QueryDeviceShareUsersResponse.DeviceShareInfo deviceShareInfo = new QueryDeviceShareUsersResponse.DeviceShareInfo(owner, "", accountId, permission);
            mSharesInfo.add(deviceShareInfo);
        }
    }

    /**
     * 删除用户设备分享成功
     */
    private void deleteShareUser(String accountId) {
        QueryDeviceShareUsersResponse.DeviceShareInfo shareUser = getShareUserByUserAccount(accountId);
        // Nothing is removed when the account is not found.
        if (mSharesInfo != null && shareUser != null) {
            mSharesInfo.remove(shareUser);
        }
    }

    /**
     * 修改用户设备权限
     */
    private void modifyShareUserPermision(String accountId, String permissions) {
        QueryDeviceShareUsersResponse.DeviceShareInfo shareUser = getShareUserByUserAccount(accountId);
        // The entry is changed in place; the adapter sees the new value when shareDeviceCallback
        // redraws.
        if (shareUser != null) {
            shareUser.setShare_permissions(permissions);
        }
    }

    /**
     * 得到设备分享的用户
     */
    private QueryDeviceShareUsersResponse.DeviceShareInfo getShareUserByUserAccount(String accountId) {
        // Accounts are matched on getShare_user_phone, so an email account matches only if it is
        // stored in that field. The first match is returned, or null when none matches.
        if (mSharesInfo == null) return null;

        for (int i = 0; i < mSharesInfo.size(); i++) {
            if (mSharesInfo.get(i).getShare_user_phone().equals(accountId)) {
                return mSharesInfo.get(i);
            }
        }
        return null;
    }
}
