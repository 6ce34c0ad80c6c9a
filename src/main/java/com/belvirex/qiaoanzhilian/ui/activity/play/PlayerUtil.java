package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.os.Environment;
import android.os.StatFs;

import com.belvirex.common.bean.base.AlarmRecordTimeBean;
import com.belvirex.common.bean.base.PlaybackBean;
import com.belvirex.common.config.PathConfig;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Player helpers: parsing of the SD-card record lists the device sends (IOCTRL 66329 records,
 * 327697 alarm records), their timeline spans, free space and snapshot file names.
 * <p>
 * Both list replies share one layout: int32 LE channel @0, int32 LE total @4, byte index @8,
 * byte end flag @9 (1 = last packet), byte count @10, reserved @11, then count records of
 * int32 LE start + int32 LE end (epoch seconds).
 */
public class PlayerUtil {

    private static final int HEADER_SIZE = 12;
    private static final int RECORD_SIZE = 8;
    /** Spans closer than this (seconds) are drawn as one. */
    private static final int MERGE_GAP = 5;

    /**
     * Appends the records of one 66329 packet, as seconds from the day start.
     */
    public static List<PlaybackBean> getPlayBackVideo(List<PlaybackBean> list, byte[] data, long dayStartSecond) {
        if (list == null) {
            list = new ArrayList<>();
        }
        for (long[] span : parseSpans(data, dayStartSecond)) {
            PlaybackBean bean = new PlaybackBean();
            bean.startTime = span[0];
            bean.endTime = span[1];
            list.add(bean);
        }
        return list;
    }

    /**
     * Appends the records of one 327697 packet, as seconds from the day start.
     */
    public static List<AlarmRecordTimeBean> getAlarmRecordList(List<AlarmRecordTimeBean> list, byte[] data,
                                                               long dayStartSecond, String date) {
        if (list == null) {
            list = new ArrayList<>();
        }
        for (long[] span : parseSpans(data, dayStartSecond)) {
            AlarmRecordTimeBean bean = new AlarmRecordTimeBean();
            bean.startTime = span[0];
            bean.endTime = span[1];
            list.add(bean);
        }
        return list;
    }

    private static List<long[]> parseSpans(byte[] data, long dayStartSecond) {
        List<long[]> spans = new ArrayList<>();
        if (data == null || data.length < HEADER_SIZE) {
            return spans;
        }
        int count = data[10] & 0xFF;
        for (int i = 0; i < count; i++) {
            int off = HEADER_SIZE + i * RECORD_SIZE;
            if (off + RECORD_SIZE > data.length) {
                break;
            }
            long start = readIntLE(data, off) & 0xFFFFFFFFL;
            long end = readIntLE(data, off + 4) & 0xFFFFFFFFL;
            long s = Math.max(0, start - dayStartSecond);
            long e = Math.min(24 * 3600, end - dayStartSecond);
            if (e > s) {
                spans.add(new long[]{s, e});
            }
        }
        return spans;
    }

    private static int readIntLE(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }

    public static void sort(List<PlaybackBean> list) {
        Collections.sort(list, new Comparator<PlaybackBean>() {
            @Override
            public int compare(PlaybackBean o1, PlaybackBean o2) {
                return Long.compare(o1.startTime, o2.startTime);
            }
        });
    }

    public static List<TimeRuleView.TimePart> getTimePartListByPlayBackVideo(List<PlaybackBean> list) {
        List<TimeRuleView.TimePart> parts = new ArrayList<>();
        if (list != null) {
            for (PlaybackBean bean : list) {
                parts.add(part(bean.startTime, bean.endTime));
            }
        }
        return getTimePartListMerge(parts);
    }

    public static List<TimeRuleView.TimePart> getTimePartListRedByAlarmRecordList(List<AlarmRecordTimeBean> list) {
        List<TimeRuleView.TimePart> parts = new ArrayList<>();
        if (list != null) {
            for (AlarmRecordTimeBean bean : list) {
                parts.add(part(bean.startTime, bean.endTime));
            }
        }
        return getTimePartListMerge(parts);
    }

    /**
     * Sorts the spans and joins those that overlap or lie at most 5 s apart.
     */
    public static List<TimeRuleView.TimePart> getTimePartListMerge(List<TimeRuleView.TimePart> list) {
        List<TimeRuleView.TimePart> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<TimeRuleView.TimePart>() {
            @Override
            public int compare(TimeRuleView.TimePart o1, TimeRuleView.TimePart o2) {
                return Integer.compare(o1.startTime, o2.startTime);
            }
        });
        List<TimeRuleView.TimePart> merged = new ArrayList<>();
        for (TimeRuleView.TimePart p : sorted) {
            TimeRuleView.TimePart last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
            if (last != null && p.startTime - last.endTime <= MERGE_GAP) {
                last.endTime = Math.max(last.endTime, p.endTime);
            } else {
                merged.add(part(p.startTime, p.endTime));
            }
        }
        return merged;
    }

    private static TimeRuleView.TimePart part(long start, long end) {
        TimeRuleView.TimePart part = new TimeRuleView.TimePart();
        part.startTime = (int) start;
        part.endTime = (int) end;
        return part;
    }

    /**
     * Free space of the external storage in MB.
     */
    public static long getAvailableSize() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /**
     * Time-stamped file name: type 0 a picture (.jpg), otherwise a video (.mp4).
     */
    public static String getFileNameWithTime(int type) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return type == 0 ? "IMG_" + time + ".jpg" : "VID_" + time + ".mp4";
    }

    /**
     * The screenshot folder, created when missing.
     */
    public static File prepareFolder() {
        File folder = new File(PathConfig.PATH_SCREENSHOT);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
