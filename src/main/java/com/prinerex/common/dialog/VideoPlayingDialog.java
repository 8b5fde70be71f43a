/*
 * Full-screen dialog that plays a video from a local path. When the file is missing, it first
 * downloads it through the shared DownloadHelper. mUrl, mId and mPath must all be set before
 * initData; mId serves as the download task id and filters the helper's callbacks. Once
 * FitCenterTextureView reports prepared, isPrepared unlocks container taps, user seeks and the
 * pause in onPause. The control bar hides itself two seconds after each interaction through
 * autoHideControlRunnable. onDestroyView unregisters the download callback.
 */
package com.prinerex.common.dialog;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.download.simple.SimpleDownloadCallback;
import font.download.task.DownloadHelper;
import com.prinerex.common.widget.CircleProgressBar;
import com.prinerex.common.widget.FitCenterTextureView;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.io.File;
import java.util.Locale;

public class VideoPlayingDialog extends QsDialogFragment {
    /**
     * Registered with DownloadHelper in downloadVideoFile and removed in onDestroyView; it stays
     * null when the file already exists.
     */
    public SimpleDownloadCallback listener;
    public String mUrl;
    public String mId;
    public String mPath;
    public FitCenterTextureView video_re_look;
    public boolean isPrepared;   //视频预加载完成才可进行交互
    public SeekBar sb_progress;
    public TextView tv_progress;
    public View vg_control;
    /**
     * Hides vg_control. Each path that shows or uses the controls removes it first and then
     * reposts it with a 2000 ms delay, so only the latest interaction sets the timer.
     */
    public Runnable autoHideControlRunnable;
    public ImageView iv_display;
    public ImageView iv_replay;
    public CircleProgressBar pb_loading;

    @Override
    public int layoutId() {
        return R.layout.dialog_video_playing;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog_NoDim;
    }

    @Override
    public void initData() {
        L.i(initTag(), "initData.... id:" + mId + ", path:" + mPath + ", url:" + mUrl);
        // Any empty value returns before the listeners are set, which leaves the dialog blank and
        // autoHideControlRunnable null.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mId) || TextUtils.isEmpty(mPath)) {
            L.e(initTag(), "initData..... url or id or path is empty!");
            return;
        }

        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is false when onProgress moves the bar, so playback updates never
                // trigger a seek; seeks before preparation are ignored too.
                if (fromUser && isPrepared) {
                    L.i(initTag(), "onProgressChanged........" + progress);
                    video_re_look.seekTo(progress);
                    vg_control.removeCallbacks(autoHideControlRunnable);
                    vg_control.postDelayed(autoHideControlRunnable, 2000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Created before playback or a download starts, so it exists before any control callback
        // can post it.
        autoHideControlRunnable = new Runnable() {
            @Override
            public void run() {
                vg_control.setVisibility(View.GONE);
            }
        };

        File videoFile = new File(mPath);
        // An existing file plays at once and hides the loading ring; otherwise the download starts
        // and playback waits for onDownloadComplete.
        if (videoFile.exists()) {
            L.i(initTag(), "initData.... video file is exist");
            pb_loading.setVisibility(View.GONE);
            displayVideo(videoFile.getPath());
        } else {
            L.i(initTag(), "initData.... video file not exist, so download it!");
            downloadVideoFile(mId, mUrl, videoFile);
        }
    }


    private void downloadVideoFile(String taskId, String url, File file) {
        L.i(initTag(), "downloadVideoFile.... id:" + taskId + ", file:" + file.getPath() + ", url:" + url);

        listener = new SimpleDownloadCallback() {
            @Override
            public void onDownloadStarted(String sign, String urlIgnore) {
            }

            @Override
            public void onDownloadComplete(String sign, String urlIgnore, String filePath) {
                // The helper is shared, so callbacks for other task ids, or ones arriving after
                // the fragment is detached, are ignored.
                if (isDetached() || !mId.equals(sign)) return;
                L.i(initTag(), "onDownloadComplete...... id:" + sign + ", filePath:" + filePath + ", url:" + urlIgnore);
                if (pb_loading != null) pb_loading.setVisibility(View.GONE);
                displayVideo(filePath);
            }

            @Override
            public void onDownloadFailed(String sign, String urlIgnore, String message) {
                if (isDetached() || !mId.equals(sign)) return;
                L.i(initTag(), "onDownloadFailed...... message:" + message);
                QsToast.show("视频下载失败");
                // A failed download shows a toast and closes the dialog.
                dismissAllowingStateLoss();
            }

            @Override
            public void onDownloading(String sign, String urlIgnore, int progress) {
                L.i(initTag(), "onDownloading...... progress:" + progress);
                // Progress updates pass the same detach and task id checks, plus a null check on
                // the ring.
                if (pb_loading != null && !isDetached() && mId.equals(sign)) pb_loading.setProgress(progress);
            }
        };

        DownloadHelper.getInstance().addCallback(listener);
        DownloadHelper.getInstance().startDownload(taskId, url, file.getPath());
    }

    private void displayVideo(String videoPath) {
        video_re_look.setOnPreparedListener(new FitCenterTextureView.MediaPlayingStateListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // isPrepared never goes back to false; it gates container taps, user seeks and the
                // pause in onPause.
                isPrepared = true;
                if (!isDetached() && iv_replay != null) iv_replay.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                // On completion the play button shows the pause image, the controls hide and the
                // replay button appears; while replay is visible, container and play taps are
                // ignored.
                if (iv_display != null) iv_display.setImageResource(R.mipmap.ic_copy_transform_display_pause);
                if (vg_control != null) vg_control.setVisibility(View.GONE);
                if (iv_replay != null) iv_replay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int what, int extra) {
                L.e(initTag(), "onError..... what:" + what + ", extra:" + extra);
                // unknown error: treat the local file as corrupt, delete it and tell the user
                if (MediaPlayer.MEDIA_ERROR_UNKNOWN == what) {
                    File file = new File(mPath);
                    if (file.exists()) {
                        boolean delete = file.delete();
                        L.i(initTag(), "display video error, so delete old video file(" + delete + ")..." + file.getPath());
                    }

                    // A non-cancelable notice whose single button also closes this dialog; error
                    // codes other than MEDIA_ERROR_UNKNOWN are only logged.
                    CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                    builder.setTitle("提示");
                    builder.setMessage("视频损坏，无法播放");
                    builder.setPositiveButton(0, "确定");
                    builder.setCancelable(false);
                    builder.setClickListener(new SimpleClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            dismissAllowingStateLoss();
                        }
                    });
                    builder.show();
                }

            }

            @Override
            public void onProgress(int current, int total) {
                // The check total > 0 prevents division by zero. With current 30000 and total
                // 120000, the label reads 00:30/02:00 and the bar is set to 25, so the bar runs
                // from 0 to 100.
                if (sb_progress != null && tv_progress != null && total > 0) {
                    String currStr = formatDuration(current);
                    String totalStr = formatDuration(total);
                    tv_progress.setText(currStr + "/" + totalStr);
                    sb_progress.setProgress(current * 100 / total);
                }
            }
        });
        video_re_look.setVideoPath(videoPath);
        video_re_look.start();
    }

    private String formatDuration(int millis) {
        // Truncates to whole seconds, so 125999 ms gives 125 s, shown as 02:05; minutes are never
        // wrapped into hours.
        int totalSeconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams attributes) {
        super.setAttribute(attributes);
        // Overrides the size set by the base class so the dialog covers the whole window.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(initTag(), "onPause........");
        // Only a prepared video is paused. The controls are left visible with the play image and
        // no auto-hide pending, so they stay on screen.
        if (video_re_look != null && isPrepared) {
            vg_control.setVisibility(View.VISIBLE);
            iv_display.setImageResource(R.mipmap.ic_copy_transform_display_play);
            video_re_look.pause();
            vg_control.removeCallbacks(autoHideControlRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this dialog's callback from the shared helper once its view is gone.
        DownloadHelper.getInstance().removeCallback(listener);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.vg_container:
                // Container taps toggle the controls: showing them schedules the auto-hide, and
                // hiding them cancels it.
                if (!isPrepared) return;
                if (iv_replay.getVisibility() == View.VISIBLE) return;

                if (vg_control.getVisibility() == View.VISIBLE) {
                    vg_control.removeCallbacks(autoHideControlRunnable);
                    vg_control.setVisibility(View.GONE);
                } else {
                    vg_control.setVisibility(View.VISIBLE);
                    vg_control.removeCallbacks(autoHideControlRunnable);
                    vg_control.postDelayed(autoHideControlRunnable, 2000);
                }
                break;
            case R.id.iv_display:
                if (TextUtils.isEmpty(mUrl)) return;
                if (iv_replay.getVisibility() == View.VISIBLE) return;

                // Pausing cancels the auto-hide so the controls stay visible; resuming schedules
                // it again.
                if (video_re_look.isPlaying()) {
                    iv_display.setImageResource(R.mipmap.ic_copy_transform_display_play);
                    video_re_look.pause();
                    vg_control.removeCallbacks(autoHideControlRunnable);
                } else {
                    iv_display.setImageResource(R.mipmap.ic_copy_transform_display_pause);
                    video_re_look.resume();
                    vg_control.removeCallbacks(autoHideControlRunnable);
                    vg_control.postDelayed(autoHideControlRunnable, 2000);
                }
                break;
            case R.id.iv_replay:
                video_re_look.start();
                vg_control.setVisibility(View.GONE);
                break;
        }
    }

}
