/*
 * Carries one local recording for a list screen. The constructor sets every field except the
 * selection flag, which starts false and changes only through setSelect.
 */
package com.belvirex.common.bean.base;

import android.graphics.Bitmap;
import java.io.File;
import java.io.Serializable;

/**
 * A recording kept on the phone: path, day and time, thumbnail, size in KB, length and whether it is selected.
 */
public class RecordBean implements Serializable {

    private String filePath;
    private String date;
    /**
     * Transient, so Java serialization skips it: a copy rebuilt from serialized form comes back
     * with a null thumbnail that has to be loaded again.
     */
    private transient Bitmap bitmap;
    private String time;
    private long size;
    private long duration;
    private boolean select;

    public RecordBean(String filePath, String date, Bitmap bitmap, String time, long size, long duration) {
        this.filePath = filePath;
        this.date = date;
        this.bitmap = bitmap;
        this.time = time;
        this.size = size;
        this.duration = duration;
    }

    /** The file name, without its folder. */
    public String getName() {
        // Builds a File on each call and keeps only the last path part, so "/sdcard/rec/a.mp4"
        // gives "a.mp4"; a null filePath makes the File constructor throw NullPointerException.
        return new File(filePath).getName();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
