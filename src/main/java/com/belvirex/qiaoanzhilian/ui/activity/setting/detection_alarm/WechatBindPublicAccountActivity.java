/*
 * Shows a QR code built from the url passed in the intent, lets the user save that code into the
 * gallery, and closes with a result once the device is reported as bound. initView creates the
 * presenter and the bitmap during onCreate. Each onResume then asks the presenter for the bind
 * state of deviceId, and queryWxBindInfoSuccess calls exit when that state is bound. The bitmap
 * field is shared by the first render and the save button. The other presenter callbacks have
 * empty bodies.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.detection_alarm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_am.wx.callback.WxPubBindPushView;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.WxBindPushPresenter;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.WxBindPushPresenterImpl;
import com.raldatro.lib_common_data.bean.v3.QueryWxPublicBindInfoResponse;
import com.raldatro.lib_qrcode.encoding.EncodingUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WechatBindPublicAccountActivity extends BaseActivity implements WxPubBindPushView {
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.iv_qr_code)
    ImageView iv_qr_code;
    /**
     * Created in initView during onCreate, so it is set before the first onResume uses it.
     */
    WxBindPushPresenter wxBindPushPresenter;
    String url;
    String deviceId;

    /**
     * Stays null when url is empty or QR creation returns null; save then writes nothing.
     */
    Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wechat_public_account;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either extra may be absent, which leaves the field null.
        url = getIntent().getStringExtra("url");
        deviceId = getIntent().getStringExtra("deviceId");
        initView();

    }

    private void initView() {
        wxBindPushPresenter = new WxBindPushPresenterImpl(this);
        title_tv.setText(R.string.bind_wechat_public_account);

        if (!TextUtils.isEmpty(url)) {
            // The same value is used for width and height, so the QR code is square.
            int size = (int) MainUtil.dip2px(this, 200);

            //生产二维码
            bitmap = EncodingUtils.createQRCode(url, size, size, null);
            //保存二维码
            MyBitmapUtil.savePhoto(bitmap, PathConfig.PATH_ROOT + "/account/", url);
            if (bitmap != null) {
                iv_qr_code.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        wxBindPushPresenter.queryWxPubBindInfo(deviceId);
    }

    @OnClick(R.id.return_back)
    void back() {
        finish();
    }


    @OnClick(R.id.tx_save)
    void save() {
        // Without storage permission nothing is written. Only the permission request is sent, with
        // code 257 to identify it in the result.
        if (PermissionUtil.checkPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            if (bitmap != null) {
                saveImageToGallery(WechatBindPublicAccountActivity.this, bitmap);
            }

        } else {
            ActivityCompat.requestPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS,
                    257);
        }


    }


    /**
     * Writes the bitmap as a full-quality JPEG to a fixed file under the qrcode folder, replacing
     * any earlier copy. It then adds the file to the media store and broadcasts a scan so gallery
     * apps can see it. A write failure returns early with no toast. A media store failure is only
     * logged, and the scan and the success toast still happen.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
// 首先保存图片
        File appDir = new File(PathConfig.PATH_ROOT + File.separator + "qrcode");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = "wxbindqrcode.jpg";
        File file = new File(appDir, fileName);
        // Because of this delete, each save reuses the one file name instead of piling up copies.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the JPEG maximum; JPEG keeps no transparency.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
// 其次把文件插入到系统图库
        try {
            // Adds a gallery entry from the file path, with fileName as its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(),fileName,null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
// 最后通知图库更新
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);

        ToastUtil.showShort(getResources().getString(R.string.picture_save_success));

    }


    @Override
    public void applyWxPubBindAuthSuccess(String url, String deviceId) {

    }

    @Override
    public void applyWxPubBindAuthFail() {

    }

    @Override
    public void queryWxBindInfoSuccess(QueryWxPublicBindInfoResponse response) {
        // A null response or an unbound state leaves the screen open, and the next onResume checks
        // again.
        if (response != null && response.getIs_bind()) {
            exit( response.getIs_bind());
        }
    }

    private void exit(boolean isBindWx) {
        Intent intent = new Intent();
        intent.putExtra("isBindWx", isBindWx);
        // The request-code constant is used as the result code, so the caller gets 103 rather than
        // RESULT_OK, together with the isBindWx extra.
        setResult(DetectionAlarmSettingConstant.REQUEST_CODE_WECHAT_BIND, intent);
        finish();
    }

    @Override
    public void queryWxBindInfoFail(String msg) {

    }

    @Override
    public void wxDeviceUnbindSuccess() {

    }

    @Override
    public void wxDeviceUnbindFail() {

    }

}
