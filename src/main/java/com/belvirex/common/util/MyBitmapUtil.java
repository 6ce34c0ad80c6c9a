package com.belvirex.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.config.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures on disk: device covers (the latest snapshot of a device), saved photos and scaled
 * loading.
 */
public class MyBitmapUtil {

    /** Path of the device's latest cover snapshot, or "" when it has none. */
    public static String getHeadPath(String uid) {
        File latest = latestFile(new File(PathConfig.getMainSnapshotParentPath(uid)));
        return latest == null ? "" : latest.getAbsolutePath();
    }

    /**
     * The picture at path scaled to about width x height; a folder gives its latest picture.
     * Null when there is none.
     */
    public static Bitmap getItemBg(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            file = latestFile(file);
        }
        if (file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        return loadBitmapByPath(file.getAbsolutePath(), width, height);
    }

    /** Decodes the picture at path, sampled down to about width x height. Null when unreadable. */
    public static Bitmap loadBitmapByPath(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Saves the picture as dir/name.png. */
    public static boolean savePhoto(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e("savePhoto " + file + ": " + e);
            return false;
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static File latestFile(File folder) {
        File[] files = folder.listFiles();
        File latest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.length() > 0 && (latest == null || file.lastModified() > latest.lastModified())) {
                    latest = file;
                }
            }
        }
        return latest;
    }
}
