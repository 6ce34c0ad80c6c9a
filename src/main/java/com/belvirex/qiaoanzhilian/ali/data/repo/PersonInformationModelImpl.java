/*
 * Encodes the user's account string into a square QR code bitmap, saves it under
 * PathConfig.PATH_ROOT, and reports the bitmap or a failure to the listener.
 */
package com.belvirex.qiaoanzhilian.ali.data.repo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.belvirex.biz_am.person_info.PersonInformationModel;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_qrcode.encoding.EncodingUtils;

public class PersonInformationModelImpl implements PersonInformationModel {


    /**
     * 生成账号二维码并保存到本地
     * @param account
     * @param context
     * @param listener
     */
    @Override
    public void onQrCodeClick(String account, Context context, onQrCodeListener listener) {
       //检测用户账号
        if(TextUtils.isEmpty(account)||TextUtils.isEmpty(account)){
            // A null or empty account fails at once, before any file is read or written.
            listener.onQrCodeFailed();
            return;
        }
        // Converts 200 dp to pixels so the code has the same on-screen size on any screen density;
        // the same value is used for width and height.
        int size = (int) MainUtil.dip2px(context, 200);
        String savePath = PathConfig.PATH_ROOT + "/" + account;//二维码所在目录
        String fileName=account+".png";//二维码名称
        String uri = savePath + "/" + fileName;//二维码完整路径
        try {
            //加载已有二维码
            MyBitmapUtil.loadBitmapByPath(uri, size, size);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            Bitmap bitmap=EncodingUtils.createQRCode(account,size,size,icon);
            //保存二维码
            MyBitmapUtil.savePhoto(bitmap, PathConfig.PATH_ROOT+"/account/", account);
            listener.onQrCodeSuccess(bitmap);
        } catch (Exception e) {
            // An exception from loading, decoding, encoding or saving ends here, so the listener
            // gets either success or failure but never both.
            e.printStackTrace();
            listener.onQrCodeFailed();
        }

    }


}
