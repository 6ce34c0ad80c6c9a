/*
 * Turns panorama frames and saved captures into picture and video files and registers them with
 * the device's media store. snapshot converts a planar YUV frame to ARGB pixels with I420toARGB
 * inside a pool task, builds a bitmap, writes it as JPEG with saveBitmap and reports the outcome
 * through SnapshotCallback. The resolution methods decode an image file on a new thread, rescale
 * certain sizes, rewrite the file at a lowered JPEG quality and then call handleMsgSnapshotPic.
 * That method inserts a MediaStore row, copies the bytes through copyFileToUri on Android Q and
 * later, and sends a media scan broadcast. The path helpers build file paths under the folder from
 * PlayerUtil.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.pano;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.belvirex.basic.concurrent.ThreadPool;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.config.PathConfig;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 全景抓拍行为
 */
public class SnapshotHelper {

    private static final String TAG = "SnapshotHelper";

    /**
     * 异步方式 - 截屏方法
     *
     * @param yuv        yuv数组
     * @param width      宽
     * @param height     高
     * @param imgPath    存储的图片路径
     * @param callback   回调监听
     */
    public void snapshot(final byte[] yuv, final int width, final int height, final String imgPath, final SnapshotCallback callback) {
        LogUtil.i("hwq snapshot() width=" + width + ", height=" + height + ", imgPath=" + imgPath);

        // Conversion, encoding and writing run inside the Runnable handed to the pool, so this
        // returns at once and the callback is invoked from that Runnable rather than from the
        // caller's thread.
        ThreadPool.Builder.single()
                .setImmediatelyShutdown(true)
                .builder()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //YUV 转RGB
                            int[] argb8888 = I420toARGB(yuv, width, height);
                            // The pixels are packed as ARGB but the bitmap is created as RGB_565,
                            // so alpha is dropped and colour is stored in 16 bits per pixel.
                            Bitmap bitmap = Bitmap.createBitmap(argb8888, width, height, Bitmap.Config.RGB_565);

                            boolean isSuccess = saveBitmap(bitmap, imgPath);
                            // The callback receives false only when saveBitmap returns false; if
                            // anything above throws, the exception is printed and the callback is
                            // not called at all.
                            callback.onSnapshotResult(isSuccess);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * YUV 数据转RGB数据
     *
     * @param yuv     yuv数组
     * @param width   宽
     * @param heignt  高
     * @return 生成的 int[] 数据
     */
    public static int[] I420toARGB(byte[] yuv, int width, int heignt) {


        //产生一个和缓存图片宽、高相同的整型数组
        int bw = width, h = heignt;
        // rev and abw record a negative height or width: the magnitude sets the buffer layout and
        // the sign selects a vertical or horizontal flip of the output.
        int rev = 0;
        if (h < 0) {
            h = -h;
            rev = 1;
        }
        int abw = 0;
        if (bw < 0) {
            bw = -bw;
            abw = 1;
        }
        int ii = 0;
        int ij = 0;
        int a = 0;
        int Y = 0;
        int U = 0;
        int V = 0;
        int R = 0;
        int G = 0;
        int B = 0;
        // The input must hold bw*h luma bytes followed by a U plane and a V plane of bw*h/4 bytes
        // each, bw*h*3/2 bytes in total; a shorter array throws ArrayIndexOutOfBoundsException.
        int[] out = new int[bw * h];
        for (int i = 0; i < out.length; i++) {
            ii = i / bw;
            ij = i % bw;
            // Each 2x2 block of luma pixels shares one chroma sample. With bw=4, h=2 and i=5, row
            // 1 and column 1 give a=0, so U is read at index 8 and V at 8+2=10.
            a = (ii / 2) * (bw / 2) + (ij / 2); //output[y/2][x/2];

            Y = yuv[i] & 0xff;
            U = yuv[a + bw * h] & 0xff;
            V = yuv[a + bw * h / 4 + bw * h] & 0xff;

            // Chroma is stored offset by 128; centring it makes zero mean no colour, so a grey
            // pixel gets R=G=B=Y.
            U -= 128;
            V -= 128;

            // Luma is used as is, with no black-level offset removed; V is added into red, U into
            // blue, and both are subtracted from green.
            R = (int) (Y + 1.5748 * V);
            G = (int) (Y - (0.4681 * V + 0.1872 * U));
            B = (int) (Y + 1.8556 * U);
            // The sums can leave the byte range for saturated colours, so each channel is clamped
            // to 0..255.
            R = R > 255 ? 255 : R < 0 ? 0 : R;
            G = G > 255 ? 255 : G < 0 ? 0 : G;
            B = B > 255 ? 255 : B < 0 ? 0 : B;

            int index = i;
            if (rev != 0) {
                // Vertical flip moves row ii to row h-1-ii; with bw=4, h=2 and i=1 the index
                // becomes 1*4+1=5.
                index = (h - 1 - ii) * bw + ij;
            }
            if (abw != 0) {
                // Horizontal mirror, applied after the flip, keeps the row and maps column c to
                // bw-1-c; when both flips are set, 5 becomes 4+3-1=6.
                index = index / bw * bw + bw - 1 - index % bw;
            }
            // Packs opaque alpha and 8-bit R, G and B into one int in the ARGB_8888 order that
            // Bitmap.createBitmap reads.
            out[index] = (0xff000000) | ((R << 16) & 0xff0000) | ((0xff00) & (G << 8)) | ((B) & 0xff);
        }
        return out;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG and decides the result by exceptions alone: false if
     * opening or writing throws, true otherwise.
     */
    public static boolean saveBitmap(Bitmap bitmap, String imgPath) {
        LogUtil.i("SnapshotHelper, hwq saveImage() start path = " + imgPath);
        boolean ret = true;
        ret = false;
        // A null path or bitmap returns false before the file system is touched.
        if (imgPath == null || bitmap == null) {
            return ret;
        }
        //删除图片
        File f = new File(imgPath);
        // Deleting first means the append-mode stream below starts on a new file whenever the
        // delete succeeds.
        if (f.exists()) {
            f.delete();
        }

        //保存图片
        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(imgPath, true);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                LogUtil.e("SnapshotHelper, hwq saveImage() Exception = " + e.getMessage());
                return false;
            }
        } finally {
            // Covers the path where writing threw before close; on the normal path the stream is
            // already closed above.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        ret = (true);

        LogUtil.i("SnapshotHelper, hwq saveImage() suceess");
        return ret;
    }


    /**
     * Reports whether the write in snapshot succeeded; it is not invoked when the conversion
     * throws.
     */
    public interface SnapshotCallback {
        void onSnapshotResult(boolean isSuccess);//是否截图成功
    }

    /**
     * Joins the folder from PlayerUtil.prepareFolder with the name from
     * PlayerUtil.getFileNameWithTime(0); no extension is added here.
     */
    public static String getSnapshotPath() {
        File filepath = PlayerUtil.prepareFolder();
        String time = PlayerUtil.getFileNameWithTime(0);

        return filepath.getAbsolutePath() + File.separator + time;
    }

    /**
     * Same as getSnapshotPath but one level deeper in a gun subfolder, which is not created here;
     * if it is missing, opening the stream fails and saveBitmap returns false.
     */
    public static String getGunSnapshotPath() {
        File filepath = PlayerUtil.prepareFolder();
        String time = PlayerUtil.getFileNameWithTime(0);

        return filepath.getAbsolutePath() + File.separator + "gun" + File.separator + time;
    }

    /**
     * 用来更新本地图库
     *
     * @param activity
     */
    public static void sendImageUpdateBroadcast(Activity activity) {
        // Asks for a media scan of the PathConfig screenshot path as a whole rather than of one
        // file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(PathConfig.PATH_SCREENSHOT);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        activity.sendBroadcast(intent);
    }

    /**
     * 广播通知图片
     *
     * @param activity
     * @param file
     */
    public static void handleMsgSnapshotPic(Activity activity, File file) {
        ContentValues values = new ContentValues();
        // From Q on, the row gets the file's name and type in Pictures and the file's bytes are
        // copied into it. Before Q, DATA points at the existing file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        } else {
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        }

        // Insert exceptions are not caught here, so an insert failure reaches the caller.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null uri, when the insert yields no row, skips the copy, but the scan broadcast below
        // is still sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
            copyFileToUri(activity, file, uri);
        }
        // The scan broadcast is sent on every version and names the original file path.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));     //发广播通知图库更新
        activity.sendBroadcast(intent);
    }

    /**
     * 广播通知MP4
     *
     * @param file
     */
    public static void handleMsgSnapshotMp4(Activity activity, File file) {
        // Same steps as handleMsgSnapshotPic, for MP4 files under Movies, but every failure is
        // caught and printed here, so the caller never sees it and the broadcast is skipped if the
        // insert throws.
        try {
            ContentValues values = new ContentValues();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            } else {
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            }

            Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
                copyFileToUri(activity, file, uri);
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));     //发广播通知图库更新
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void copyFileToUri(Activity activity, File file, Uri uri) {
        // Streams the file into the content URI in 8 KB chunks; try-with-resources closes both
        // streams and an IOException is printed rather than thrown.
        try (InputStream in = new FileInputStream(file);
             OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改图片分辨率
     *
     * @param imgPath
     */
    public static void modifyPictureResolution(Activity activity, String imgPath) {
        // Decoding, scaling and rewriting run on a new thread, so this returns at once and the
        // gallery registration happens later from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the file cannot be decoded, decodeFile returns null and the file is only
                // registered.
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                if (bitmap == null) {
                    handleMsgSnapshotPic(activity, new File(imgPath));
                    return;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Log.e("SnapshotHelper", "var9:" + width + "    var10:" + height);
                // Only an image of exactly 1920x1080 is enlarged, to 2304x1296; any other size is
                // registered without being rewritten.
                if (width == 1920 && height == 1080) {
                    float scaleY;
                    float scaleX = (float) 2304 / (float) width; //1.2
                    scaleY = (float) 1296 / (float) height; //1.2
                    Log.e("SnapshotHelper", "var11:" + scaleX + "  var12:" + scaleY);

                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);
                    // filter=true smooths the enlarged pixels; the source bitmap stays alive until
                    // the finally block recycles it.
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    File file = new File(imgPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fos = null;

                    try {
                        try {
                            fos = new FileOutputStream(file);
                            float quality = 100;
                            // Quality starts at 100 and falls by 5 per round, so at most 11 rounds
                            // run. The estimate uses the uncompressed byte count: at 4 bytes per
                            // pixel a 2304x1296 bitmap holds 11,943,936 bytes, and
                            // 11,943,936*q/100 stays above 1,200,000 for every q down to 55, so it
                            // is written at 50.
                            while (true) {
                                // 逐步降低质量，直到估算大小不超过上限或质量降到 50
                                if (newBitmap.getByteCount() * (quality / 100) <= 3 * 400000 || quality == 50) {
                                    newBitmap.compress(Bitmap.CompressFormat.JPEG, (int) quality, fos);
                                    fos.flush();
                                    fos.close();
                                    // This return still runs the finally block, so the bitmaps are
                                    // recycled and the file is registered on this path too.
                                    return;
                                }
                                quality = (float) (quality - 5);
                                Log.e("SnapshotHelper", "var24=:" + quality);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } finally {
                        // Both pixel buffers are freed whether the write finished or threw an
                        // IOException.
                        if (newBitmap != null && !newBitmap.isRecycled()) {
                            newBitmap.recycle();
                        }
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        // Registration comes after the write attempt, so the media store sees the
                        // rewritten file.
                        File f = new File(imgPath);
                        //调用广播通知相册刷新
                        handleMsgSnapshotPic(activity, f);
                    }
                } else {
                    File f = new File(imgPath);
                    //调用广播通知相册刷新
                    handleMsgSnapshotPic(activity, f);
                }

            }
        }).start();

    }


    /**
     * Same flow as modifyPictureResolution, with a different size rule and a 2560x1920 target.
     */
    public static void modify5millonPictureResolution(Activity activity, String imgPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                if (bitmap == null) {
                    handleMsgSnapshotPic(activity, new File(imgPath));
                    return;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Log.e("SnapshotHelper", "var9:" + width + "    var10:" + height);
                // Scaling is skipped if the width is 640 or the height is 360. For example
                // 1280x720 is scaled by 2.0 across and about 2.667 down, while 640x480 is left as
                // is.
                if (width != 640 && height != 360) {
                    float scaleY;
                    // The two factors are computed separately, so the aspect ratio changes unless
                    // the source is already 4:3.
                    float scaleX = (float) 2560 / (float) width;
                    scaleY = (float) 1920 / (float) height;
                    Log.e("SnapshotHelper", "var11:" + scaleX + "  var12:" + scaleY);

                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    File file = new File(imgPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fos = null;

                    try {
                        try {
                            fos = new FileOutputStream(file);
                            float quality = 100;
                            // With the same limit, a 2560x1920 bitmap at 4 bytes per pixel holds
                            // 19,660,800 bytes, so this loop also ends at quality 50.
                            while (true) {
                                // 逐步降低质量，直到估算大小不超过上限或质量降到 50
                                if (newBitmap.getByteCount() * (quality / 100) <= 3 * 400000 || quality == 50) {
                                    newBitmap.compress(Bitmap.CompressFormat.JPEG, (int) quality, fos);
                                    fos.flush();
                                    fos.close();
                                    return;
                                }
                                quality = (float) (quality - 5);
                                Log.e("SnapshotHelper", "var24=:" + quality);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } finally {
                        if (newBitmap != null && !newBitmap.isRecycled()) {
                            newBitmap.recycle();
                        }
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        File f = new File(imgPath);
                        //调用广播通知相册刷新
                        handleMsgSnapshotPic(activity, f);
                    }
                } else {
                    // Images that are not scaled are registered without being rewritten.
                    File f = new File(imgPath);
                    //调用广播通知相册刷新
                    handleMsgSnapshotPic(activity, f);
                }

            }
        }).start();

    }





}
