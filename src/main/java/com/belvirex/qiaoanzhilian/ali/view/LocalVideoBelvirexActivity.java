/*
 * Lists the user's recorded mp4 clips from two record folders in a vertical RecyclerView and lets
 * the user play one, or delete one or several. GetVideosTask scans both folders off the main
 * thread. It deletes empty, non-mp4, unreadable or too-short clips, builds RecordBean rows with
 * cached thumbnails, and then on the main thread swaps them into the static recordBeans list the
 * adapter shows. Edit mode, toggled from the title bar, shows selection marks. The delete paths
 * remove the files and drop the rows, and when the list becomes empty they show the empty view and
 * clean the thumbnail folder.
 */
package com.belvirex.qiaoanzhilian.ali.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.local_file.LocalVideoAdapter;
import com.belvirex.biz.local_file.LocalVideoCallback;
import com.belvirex.common.AccountManager;
import com.belvirex.common.bean.base.RecordBean;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.common.util.MyFileUtil;
import com.belvirex.common.util.NativeImageLoader;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_common_data.OtherUtil;

import java.io.File;
import java.io.IOException;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Implements LocalVideoCallback so row taps in LocalVideoAdapter come back here as selection
 * toggles and play requests.
 */
public class LocalVideoBelvirexActivity extends BaseActivity implements LocalVideoCallback {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.function_tv)
    TextView editTv;
    @BindView(R.id.delete_videos_tv)
    TextView delete_videos_tv;
    @BindView(R.id.rl_hasno_video)
    RelativeLayout rl_hasno;
    @BindView(R.id.lv_record_view)
    RecyclerView mListVeiw;
    @BindView(R.id.function_fl)
    FrameLayout functionFl;

    private LocalVideoAdapter mAdapter;
    /**
     * sdf gives the full date and time of a clip's last modification, and format gives only its
     * hour, minute and second. Both, like cal, are set in onCreate and then used by GetVideosTask
     * on its background thread.
     */
    private SimpleDateFormat sdf = null;
    private SimpleDateFormat format = null;
    private Calendar cal = null;
    private boolean isEdit = false; // 是否处于编辑状态
    /**
     * Static, so it is shared by every instance of this screen. The adapter is given this list in
     * onCreate, and onPostExecute later replaces the reference with the freshly scanned list and
     * passes that to the adapter through setmList.
     */
    public static List<RecordBean> recordBeans = new ArrayList<>();

    /**
     * Set to true by the background scan once PATH_RECORD_NEW exists with a non-zero length. It
     * gates the second listing loop and is not reset anywhere in this class.
     */
    private boolean isPATH_RECORD_NEW = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video_belvirex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The formatters and the calendar must exist before lazyLoad starts the scan, because
        // doInBackground formats each clip's timestamp with them.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        cal = Calendar.getInstance();
        titleTv.setText(getString(R.string.local_files));
        editTv.setText(getString(R.string.edit));
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        linearlayoutManager.setOrientation(RecyclerView.VERTICAL);
        mListVeiw.setLayoutManager(linearlayoutManager);
        // The adapter starts with the current static list, which may still hold rows from an
        // earlier visit until the scan replaces it.
        mAdapter = new LocalVideoAdapter(this, recordBeans, false, this);
        mListVeiw.setAdapter(mAdapter);
        lazyLoad();
        // Single-row delete: the adapter reports the tapped position, and the row is removed only
        // after the user confirms in the dialog.
        mAdapter.setOnButtonOkListener(new LocalVideoAdapter.OnButtonOkListener() {
            @Override
            public void onClick(final int position) {
                NormalDialog dialog = NormalDialog.getInstance();
                dialog.showFunctionDialog(LocalVideoBelvirexActivity.this,
                        getString(R.string.delete_video_files_tips),
                        getString(R.string.delete_result_tips),
                        getString(R.string.ok),
                        getString(R.string.cancel), true);

                dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        // The position was captured when the row was tapped, and the size check
                        // skips the delete if the list has since shrunk, e.g. position 4 in a list
                        // now holding 3 rows.
                        if (recordBeans != null && position < recordBeans.size()) {
                            // The files are deleted before the row is removed, because
                            // deleteVideos reads the file path from the bean.
                            deleteVideos(recordBeans.get(position));
                            recordBeans.remove(recordBeans.get(position));
                            // With no rows left, the empty view is shown, the edit control is
                            // hidden and the per-account thumbnail folder under PATH_ROOT is
                            // emptied.
                            if (recordBeans.size() == 0) {
                                rl_hasno.setVisibility(View.VISIBLE);
                                setHintEdit();
                                MyFileUtil.cleanDirectory(new File(PathConfig.PATH_ROOT + File.separator +
                                        AccountManager.getPhone() + getString(R.string.record_img)));
                            }
                            // Leaving edit mode here also resets the adapter flags, so the redraw
                            // that follows shows no selection marks.
                            setShowEdit();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }


    /**
     * Each call builds a fresh GetVideosTask, because AsyncTask.execute throws if the same
     * instance is run a second time.
     */
    protected void lazyLoad() {
        try {
            new GetVideosTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles edit mode. If already editing, it leaves through setShowEdit. Otherwise it relabels
     * the button with the cancel string, shows the delete button, turns on selection marks in the
     * adapter and clears every row's selection, so each edit session starts with nothing selected.
     */
    @OnClick(R.id.function_fl)
    void FunctionFl() {
        if (isEdit) {
            setShowEdit();
        } else {
            editTv.setText(getString(R.string.cancel));
            isEdit = true;
            delete_videos_tv.setVisibility(View.VISIBLE);
            mAdapter.isShowSelect = true;
            mAdapter.isInEditPage = true;
            if (recordBeans.size() > 0) {
                for (RecordBean recordBean : recordBeans) {
                    recordBean.setSelect(false);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the screen to browse mode. It only changes flags and views, so callers must call
     * notifyDataSetChanged afterwards to redraw the rows.
     */
    private void setShowEdit() {
        editTv.setText(getString(R.string.edit));
        isEdit = false;
        delete_videos_tv.setVisibility(View.GONE);
        mAdapter.isShowSelect = false;
        mAdapter.isInEditPage = false;
    }

    /**
     * Hides both edit controls; it is called when the list has become empty and there is nothing
     * to edit.
     */
    private void setHintEdit() {
        editTv.setVisibility(View.GONE);
        delete_videos_tv.setVisibility(View.GONE);
    }

    /**
     * Bulk delete: it counts the selected rows, e.g. 3 selected rows fill the
     * confirm_delete_select format with "3". With nothing selected, or an empty list, it only
     * shows a toast.
     */
    @OnClick(R.id.delete_videos_tv)
    void DeleteVideos() {
        if (recordBeans.size() > 0) {
            int delNumber = 0;
            for (RecordBean recoreBean : recordBeans) {
                if (recoreBean.isSelect()) {
                    delNumber++;
                }
            }
            if (delNumber > 0) {
                String confirm_delete_select = String.format(getString(R.string.confirm_delete_select), String.valueOf(delNumber));
                NormalDialog dialog = NormalDialog.getInstance();
                dialog.showFunctionDialog(this, confirm_delete_select,
                        getString(R.string.delete_result_tips),
                        getString(R.string.ok),
                        getString(R.string.cancel), true);
                dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        // A non-cancellable waiting dialog covers the screen while files are
                        // removed on the main thread. It is dismissed after the list is redrawn.
                        NormalDialog.getInstance().showWaitingDialog(LocalVideoBelvirexActivity.this,
                                getString(R.string.deleting), false);
                        // An explicit Iterator lets selected rows be removed while walking the
                        // list; removing through the list inside a for-each loop would throw
                        // ConcurrentModificationException.
                        for (Iterator<RecordBean> it = recordBeans.iterator(); it.hasNext(); ) {
                            RecordBean recoreBean = it.next();
                            if (recoreBean.isSelect()) {
                                try {
                                    deleteVideos(recoreBean);
                                    // The row is removed only after deleteVideos returns, so an
                                    // exception thrown there leaves the row in the list.
                                    it.remove();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (recordBeans.size() == 0) {
                            rl_hasno.setVisibility(View.VISIBLE);
                            setHintEdit();
                            MyFileUtil.cleanDirectory(new File(PathConfig.PATH_ROOT + File.separator +
                                    AccountManager.getPhone() + getString(R.string.record_img)));
                        }
                        setShowEdit();
                        mAdapter.notifyDataSetChanged();
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }
                });

            } else {
                ToastUtil.showToast(getString(R.string.please_select_delete_files), Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.showToast(getString(R.string.local_has_no_video_files), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Deletes the clip file and then its thumbnail, whose path is derived from the clip path.
     * First the last three characters (the extension, e.g. "mp4") are replaced by the png string
     * resource. Then the img string resource is inserted 24 characters before the end of that
     * result. For a 60-character path, the replacement covers indexes 57 to 60. Failures are
     * caught and logged, so the caller cannot tell whether a file was removed.
     */
    private void deleteVideos(RecordBean recoreBean) {
        String filePath = recoreBean.getFilePath();
        try {
            // 删除视频文件
            File file = new File(filePath);
            // File.delete returns false instead of throwing when the file is missing, so a clip
            // that is already gone still lets the thumbnail step run.
            file.delete();
            StringBuffer sbf = new StringBuffer();
            sbf.append(filePath);
            sbf.replace(filePath.length() - 3, filePath.length(), getString(R.string.png));
            // 删除小图缩略图
            String filePathThumb = sbf.toString();
            StringBuffer sbf2 = new StringBuffer();
            sbf2.append(filePathThumb);
            sbf2.insert(filePathThumb.length() - 24, getString(R.string.img));
            filePathThumb = sbf2.toString();

            if (!TextUtils.isEmpty(filePathThumb)) {
                file = new File(filePathThumb);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a thumbnail of 100 by 70 scaled by ComponentManager.mDensity, e.g. 300 by 210 at
     * density 3. It first tries the cached png named after the clip. Only if that yields no bitmap
     * does it take a frame from the video, shrink it and save it to the cache, so later scans can
     * reuse it. It returns null on any exception.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.FROYO)
    private Bitmap getVideoThumbnail(String videoPath) {
        try {
            LogUtil.i("lx","缩略图路径:"+videoPath);
            // The cache key is the clip's file name without its extension: "/rec/clip01.mp4" gives
            // "clip01".
            String timestamp = videoPath.substring(videoPath.lastIndexOf(File.separator) + 1, videoPath.lastIndexOf("."));
            String thumbPath = PathConfig.PATH_ROOT + File.separator + AccountManager.getPhone()
                    + getString(R.string.record_img) + File.separator + timestamp + ".png";
            Bitmap bitmap = NativeImageLoader.getInstance().decodeThumbBitmapForFile(thumbPath, 100 * ComponentManager.mDensity, 70 * ComponentManager.mDensity);
            if (bitmap == null) {
                // MINI_KIND asks for a mid-size frame, which extractThumbnail scales and
                // center-crops to the target size. OPTIONS_RECYCLE_INPUT frees the intermediate
                // frame. If no frame can be read, the result is null and nothing is cached.
                bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(videoPath,
                        MediaStore.Images.Thumbnails.MINI_KIND), 100 * ComponentManager.mDensity, 70 * ComponentManager.mDensity, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                if (bitmap != null) {
                    // The file is created first, and then savePhoto writes the bitmap into the
                    // same record_img folder under the timestamp name.
                    OtherUtil.createNewFile(thumbPath);
                    MyBitmapUtil.savePhoto(bitmap, PathConfig.PATH_ROOT + File.separator + AccountManager.getPhone() + getString(R.string.record_img), timestamp);
                }
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    // 加载视频的异步类
    private class GetVideosTask extends AsyncTask<Void, Void, ArrayList<RecordBean>> {

        /**
         * Shows a cancellable waiting dialog before the scan; onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            NormalDialog.getInstance().showWaitingDialog(LocalVideoBelvirexActivity.this,
                    getString(R.string.loading_please_wait), true);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<RecordBean> doInBackground(Void... voids) {
            Log.e("LocalVideoBelvirex", "doInBackground");
            ArrayList<RecordBean> data = new ArrayList<>();
            File file = new File(PathConfig.PATH_RECORD);
            if (!file.exists()) {
                file.mkdirs();
            }

            // 只保留非空的 mp4 文件，其余删除
            File[] fs = file.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    // The filter has a side effect: every entry not ending in .mp4, and every
                    // zero-byte file, is deleted while the folder is listed.
                    if (file.getName().endsWith(".mp4") && file.length() != 0) {
                        return true;
                    }
                    file.delete();
                    return false;
                }
            });

            // 判空
            if (fs == null) {
                // listFiles returns null when the folder cannot be read. PATH_RECORD_NEW is still
                // scanned; with no clip in either, onPostExecute shows the empty view.
                fs = new File[0];
            }

            //按时间排序
            Arrays.sort(fs, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // The arguments are swapped so the larger lastModified sorts first, giving
                    // newest first. Long.compare avoids the overflow that subtracting two longs
                    // could cause.
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });

            //------------------------------------------------------------------------------------------
            File[] newRecodeFilePath = new File[0];
            File newFile = new File(PathConfig.PATH_RECORD_NEW);
            // The second folder is listed only if it exists and File.length reports more than zero
            // for it; otherwise newRecodeFilePath stays empty.
            if (newFile.exists() && newFile.length() > 0) {
                Log.e("LocalVideoBelvirex", "doInBackground--file.getName():" + file.getName());

                isPATH_RECORD_NEW = true;

                newRecodeFilePath = newFile.listFiles(new FileFilter() {

                    @Override
                    public boolean accept(File file) {
                        if (file.getName().endsWith(".mp4") && file.length() != 0) {
                            return true;
                        }
                        file.delete();
                        return false;
                    }
                });
            }
            // 判空
            if (newRecodeFilePath == null) {
                newRecodeFilePath = new File[0];
            }

            //按时间排序
            Arrays.sort(newRecodeFilePath, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });

            //------------------------------------------------------------------------------------------

            Log.e("LocalVideoBelvirex", "data.length:" + fs.length);

            for (int i = 0; i < fs.length; i++) {
                // The path is rebuilt from PATH_RECORD and the file name, so the retriever reads
                // the clip listed above.
                String filePath = PathConfig.PATH_RECORD + File.separator + fs[i].getName();

                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                try {

                    retr.setDataSource(filePath);
                    // The duration comes back as a string of milliseconds. Null means the clip has
                    // no readable duration, and the clip is deleted.
                    String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (time == null) {
                        fs[i].delete();
                        continue;
                    }
                    long duration = Long.parseLong(time);
                    // Clips shorter than 2000 ms are deleted, e.g. a 1500 ms clip; a clip of
                    // exactly 2000 ms is kept.
                    if (duration < 2000 && fs[i].isFile()) {
                        fs[i].delete();
                        continue;
                    }
                    String path = fs[i].getPath();
                    // Size in whole KB, rounded down: 5,242,880 bytes gives 5120.
                    long size = fs[i].length() / 1024;
                    // cal is shared with the loop over the second folder, so it is reset from each
                    // file's lastModified before formatting.
                    cal.setTimeInMillis(fs[i].lastModified());
                    String tiem_date_str = sdf.format(cal.getTime());
                    String time_str = format.format(cal.getTime());

                    RecordBean recoreBean = new RecordBean(path, tiem_date_str,
                            getVideoThumbnail(path), time_str, size, duration);
                    data.add(recoreBean);
                } catch (Exception e) {
                    // Any failure reading one clip, including setDataSource on a corrupt file or a
                    // non-numeric duration, skips only that clip and leaves its file in place.
                    e.printStackTrace();
                } finally {
                    try {
                        // The finally block runs for clips skipped by continue too, so every
                        // retriever is released.
                        retr.release();
                    } catch (RuntimeException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (newRecodeFilePath.length > 0) {

                for (int i = 0; i < newRecodeFilePath.length; i++) {

                    // Applies the same checks as the first loop to PATH_RECORD_NEW. The flag is
                    // always true here, because the array is only filled after the scan sets it.
                    if (isPATH_RECORD_NEW) {

                        String filePathNew = PathConfig.PATH_RECORD_NEW + File.separator + newRecodeFilePath[i].getName();

                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        try {

                            retr.setDataSource(filePathNew);
                            String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            if (time == null) {
                                newRecodeFilePath[i].delete();
                                continue;
                            }
                            long duration = Long.parseLong(time);
                            if (duration < 2000 && newRecodeFilePath[i].isFile()) {
                                newRecodeFilePath[i].delete();
                                continue;
                            }
                            String path = newRecodeFilePath[i].getPath();
                            long size = newRecodeFilePath[i].length() / 1024;
                            cal.setTimeInMillis(newRecodeFilePath[i].lastModified());
                            String tiem_date_str = sdf.format(cal.getTime());
                            String time_str = format.format(cal.getTime());

                            RecordBean recoreBean = new RecordBean(path, tiem_date_str,
                                    getVideoThumbnail(path), time_str, size, duration);
                            data.add(recoreBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                retr.release();
                            } catch (RuntimeException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            return data;
        }


        @Override
        protected void onPostExecute(ArrayList<RecordBean> recordBeans) {
            Log.e("LocalVideoBelvirex", "onPostExecute");

            // The parameter shadows the static field, so the static one is reached through the
            // class name here.
            if (LocalVideoBelvirexActivity.recordBeans.size() > 0) {
                LocalVideoBelvirexActivity.recordBeans.clear();
                mAdapter.notifyDataSetChanged();
            }
            LocalVideoBelvirexActivity.recordBeans = recordBeans;


            if (recordBeans != null && recordBeans.size() > 0) {
                // These views are null after unbind clears the binding, which the checks allow for
                // if the screen closed while the scan ran.
                if (rl_hasno != null) {
                    rl_hasno.setVisibility(View.GONE);
                }
                if (editTv != null) {
                    editTv.setVisibility(View.VISIBLE);
                }
                mAdapter.setmList(recordBeans);
                mAdapter.notifyDataSetChanged();
            } else {
                if (rl_hasno != null) {
                    rl_hasno.setVisibility(View.VISIBLE);
                }
                setHintEdit();
                MyFileUtil.cleanDirectory(new File(PathConfig.PATH_ROOT + File.separator +
                        AccountManager.getPhone() + getString(R.string.record_img)));


            }
            // The waiting dialog shown in onPreExecute is dismissed on both branches.
            NormalDialog.getInstance().dismissWaitingDialog();
            super.onPostExecute(recordBeans);
        }
    }


    @OnClick(R.id.return_back)
    void ReturnBack() {
        finish();
    }

    @Override
    public void selectDeleteVideo(RecordBean recodeBean, ImageView viewById, int positon) {

        if (recodeBean.isSelect()) {
            viewById.setBackgroundResource(R.drawable.message_readed_dis);
            recordBeans.get(positon).setSelect(false);
        } else {
            viewById.setBackgroundResource(R.drawable.message_readed_pre);
            recordBeans.get(positon).setSelect(true);
        }
    }


    @Override
    public void videoPlay(String path) {
        // Passes the clip path to LocalVideoPlayActivity under the "videoPath" extra.
        Intent intent = new Intent(LocalVideoBelvirexActivity.this, LocalVideoPlayActivity.class);
        intent.putExtra("videoPath", path);
        startActivity(intent);
    }
}
