package com.belvirex.common.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import java.io.File;

/**
 * Loads small thumbnails of pictures on disk.
 */
public class NativeImageLoader {

    private static final NativeImageLoader sInstance = new NativeImageLoader();

    public static NativeImageLoader getInstance() {
        return sInstance;
    }

    /** The picture at path as a width x height thumbnail, or null when there is none. */
    public Bitmap decodeThumbBitmapForFile(String path, int width, int height) {
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        Bitmap bitmap = MyBitmapUtil.loadBitmapByPath(path, width, height);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
