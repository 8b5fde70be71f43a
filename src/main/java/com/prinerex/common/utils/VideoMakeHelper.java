/*
 * Turns a directory of numbered JPEG frames, optionally with an audio track, into a video by
 * running FFmpeg commands through the libffmpeg wrapper. photo2VideoTimeLimit may first thin the
 * frames into a temporary directory on a worker thread, and every path then reaches
 * photo2VideoWithOptions. That method builds the command string and measures the audio with
 * MediaPlayer. When the audio is shorter than the video, it first concatenates copies of the audio
 * into temp.mp3 before the video command runs. executeFFmpeg runs the final command and maps
 * FFmpeg's events onto OnVideoMakeCallback, including a percent taken from the frame counter, then
 * deletes the temporary audio and, when asked, the frames. Every command goes through
 * FFmpeg.getInstance, and a command started while another is running is reported as a failure.
 */
package com.prinerex.common.utils;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.util.ScreenUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 将图片插帧合成视频的帮助类
 */
public class VideoMakeHelper {
    /**
     * Set lazily by getInstance and volatile so that the double-checked lock sees a fully built
     * object. The constructor is public, so other instances can still be created directly.
     */
    public static volatile VideoMakeHelper instance;

    public VideoMakeHelper() {
        FFmpeg ffmpegRunner = FFmpeg.getInstance(QsHelper.getApplication());
        // The load result is only logged; no flag records it, and the methods below call execute
        // regardless.
        try {
            ffmpegRunner.loadBinary(new FFmpegLoadBinaryResponseHandler() {
                @Override public void onFailure() {
                    L.i("VideoMakeHelper", "loadBinary onFailure..........");
                }

                @Override public void onSuccess() {
                    L.i("VideoMakeHelper", "loadBinary onSuccess..........");
                }

                @Override public void onStart() {
                    L.i("VideoMakeHelper", "loadBinary onMediaStart..........");
                }

                @Override public void onFinish() {
                    L.i("VideoMakeHelper", "loadBinary onFinish..........");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // A device the library does not support is only logged here.
            e.printStackTrace();
        }
    }

    public static VideoMakeHelper getInstance() {
        // Double-checked locking: the outer test skips the lock once an instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (VideoMakeHelper.class) {
                if (instance == null) {
                    instance = new VideoMakeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Uses frameRate as the literal -r input rate and keeps the source frames afterwards.
     */
    public void photo2Video(File sourceDir, File audioFile, File outputFile, int frameRate, OnVideoMakeCallback callback) {
        photo2VideoWithOptions(sourceDir, audioFile, outputFile, frameRate, callback, false);
    }

    /**
     * Failures raised inside this class call onFailure and then onFinish. While a run is in
     * progress, onProgress receives frame * 100 / photo count.
     */
    public interface OnVideoMakeCallback {
        void onStart();

        void onProgress(int progress);

        void onFinish();

        void onSuccess();

        void onFailure();
    }

    /**
     * 图片数量与帧率之比不小于50时，先精简图片帧数（复制到临时目录）再合成视频
     */
    public void photo2VideoTimeLimit(final File sourceDir, final File audioFile, File outputFile, int frameRate, final OnVideoMakeCallback callback) {
        if (!isValidSourceDir(sourceDir)) return;
        final long startTime = System.currentTimeMillis();
        final List<File> photoFiles = Arrays.asList(sourceDir.listFiles());
        // Orders by base-name length first and then by numeric value, so 2.jpg sorts before 10.jpg
        // where a string sort would not. Base names must be plain integers for parseInt to handle
        // names of equal length.
        Collections.sort(photoFiles, new Comparator<File>() {
            @Override public int compare(File o1, File o2) {
                String[] names1 = o1.getName().split("\\.");
                String[] names2 = o2.getName().split("\\.");
                // A name made only of dots splits to an empty array and compares as equal.
                if (names1.length < 1 || names2.length < 1) return 0;
                String baseName1 = names1[0];
                String baseName2 = names2[0];
                if (baseName1.length() > baseName2.length()) return 1;
                else if (baseName1.length() == baseName2.length()) {
                    int number1 = Integer.parseInt(baseName1);
                    int number2 = Integer.parseInt(baseName2);
                    if (number1 > number2) return 1;
                    else if (number1 < number2) return -1;
                    else return 0;
                } else return -1;
            }
        });
        // Photos per unit of frameRate. For example, 1000 photos with frameRate 10 give 100, which
        // takes the thinning branch. 300 photos give 30, which is used directly as the input rate
        // and makes a 10 second video.
        float sourceRate = photoFiles.size() * 1.0f / frameRate;
        if (sourceRate >= 50) {
            L.i("VideoMakeHelper", "photo2VideoTimeLimit...... source photo is too much, count:" + photoFiles.size());
            File targetDir = sourceDir.getParentFile();
            // The temporary frame directory sits beside the source directory. Files left from an
            // earlier run are deleted so that old frames cannot join the new sequence.
            final File cutDir = new File(targetDir, ".videotemp_cutDown");
            if (!cutDir.exists()) {
                boolean success = cutDir.mkdirs();
                L.i("VideoMakeHelper", "photo2VideoTimeLimit.........create temp photo dir:" + cutDir.getPath() + ",  success:" + success);
            } else {
                for (File file : cutDir.listFiles()) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            float temp = sourceRate / 25f;
            // Keeps every turnPic-th frame. sourceRate is at least 50 here, so turnPic is at least
            // 2. With sourceRate 100 it is 4: frames 0, 4, ..., 996 of 1000 are kept, plus the
            // last one, 999, for 251 files.
            final int turnPic = (int) temp;
            // Copying runs on a worker thread, so this method returns before any callback fires,
            // and the video step is started from that worker.
            QsHelper.getThreadHelper().getWorkThreadPoll().execute(new Runnable() {
                @Override public void run() {
                    int i = 0;
                    int count = photoFiles.size();
                    for (int j = 0; j < count; j++) {
                        if (j % turnPic == 0 || j == count - 1) {
                            File file = photoFiles.get(j);
                            // Copies are renamed 1.jpg, 2.jpg, ... in sorted order to match the
                            // %d.jpg input pattern.
                            i++;
                            FileInputStream fis = null;
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(new File(cutDir, i + ".jpg"));
                                fis = new FileInputStream(file);
                                int buff = 1024;
                                byte[] buffle = new byte[buff];
                                int len;
                                while ((len = fis.read(buffle)) != -1) {
                                    fos.write(buffle, 0, len);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (fis != null) StreamCloseUtils.close(fis);
                                if (fos != null) StreamCloseUtils.close(fos);
                            }
                        }
                    }

                    File[] cutPhotoFiles = cutDir.listFiles();
                    L.i("VideoMakeHelper", "photo2VideoTimeLimit...... source photo after cut down, count:" + cutPhotoFiles.length + ",  use time:" + (System.currentTimeMillis() - startTime) + "ms");
                    // Integer division: 251 kept frames with frameRate 10 give rate 25, so the
                    // video again lasts about frameRate seconds. The temporary frames are deleted
                    // when the run finishes.
                    int rate = cutPhotoFiles.length / frameRate;
                    dispatchPhoto2Video(VideoMakeHelper.this, cutDir, audioFile, outputFile, rate, callback, true);
                }
            });
        } else {
            // Below 25 the rate is raised to 25, so few photos give a video shorter than frameRate
            // seconds. For example, 100 photos with frameRate 10 run for 4 seconds.
            if (sourceRate < 25) sourceRate = 25;
            photo2VideoWithOptions(sourceDir, audioFile, outputFile, (int) sourceRate, callback, false);
        }
    }

    /**
     * Static forwarder used from the Runnable above. The last flag empties the source directory
     * when FFmpeg finishes.
     */
    public static void dispatchPhoto2Video(VideoMakeHelper helper, File sourceDir, File audioFile, File outputFile, int rate, OnVideoMakeCallback callback, boolean rmSourceOnFinish) {
        helper.photo2VideoWithOptions(sourceDir, audioFile, outputFile, rate, callback, rmSourceOnFinish);
    }

    public final void photo2VideoWithOptions(File sourceDir, File audioFile, File outputFile, int frameRate, OnVideoMakeCallback callback, boolean rmSourceDirOnFinish) {
        if (!isValidSourceDir(sourceDir)) return;
        if (outputFile == null) return;
        File parentFile = outputFile.getParentFile();
        if (!parentFile.exists()) {
            L.i("VideoMakeHelper", "photo2Video............ create output file dir, success:" + parentFile.mkdirs());
        }
        // Guards the divisions by frameRate below and keeps -r positive.
        if (frameRate <= 0) frameRate = 1;
        // Counts every file in the directory, not only JPEGs. The count drives both the video
        // length and the progress percent.
        int photoCount = sourceDir.listFiles().length;
        L.i("VideoMakeHelper", "photo2Video.............sourceDir:" + sourceDir.getPath());
        L.i("VideoMakeHelper", "photo2Video.............audioFile:" + (audioFile == null ? null : audioFile.getPath()));
        L.i("VideoMakeHelper", "photo2Video.............outputFile:" + outputFile.getPath());
        L.i("VideoMakeHelper", "photo2Video.............photoCount:" + photoCount + ", frameRate:" + frameRate);

        // The command is one space-separated string that is split on spaces before execution, so
        // each argument here is separated by exactly one space.
        StringBuilder command = new StringBuilder();
        command.append("-f image2");//输入图片为视频
        command.append(" -r ");
        command.append(frameRate);
        command.append(" -i ");//图片名为纯数字序列
        command.append(sourceDir.getPath());
        command.append("/%d.jpg");
        if (audioFile != null && audioFile.exists()) {//添加音频
            // Seconds of video; for example, 250 frames at rate 25 give 10.0.
            float videoDuration = photoCount * 1.0f / frameRate;
            try {
                long startTime = System.currentTimeMillis();
                // MediaPlayer is used only to read the audio length. prepare is synchronous, and
                // the finally block releases the player even when reading fails.
                MediaPlayer player = new MediaPlayer();
                float audioDuration;
                try {
                    player.setDataSource(audioFile.getPath());
                    player.prepare();
                    audioDuration = player.getDuration() / 1000f;
                } finally {
                    player.release();
                }
                L.i("VideoMakeHelper", "读取当前音频长度信息:" + audioDuration + "s, 操作耗时" + (System.currentTimeMillis() - startTime) + "ms  对应的视频长度为:" + videoDuration + "s");
                // A duration of 0 or less skips concatenation and takes the trimming branch.
                if (audioDuration > 0 && audioDuration < videoDuration) {
                    // The number of copies needed to cover the video, plus one. For example, 10 s
                    // of video over 3 s of audio gives (int)(3.33 + 1) = 4 copies, or 12 s, which
                    // -t later cuts back.
                    final int repeat = (int) (videoDuration / audioDuration + 1);
                    L.i("VideoMakeHelper", "视频长度大于音频长度，执行音频拼接逻辑......拼接次数：" + repeat);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < repeat; i++) {
                        sb.append(audioFile.getPath());
                        if (i != repeat - 1) sb.append("|");
                    }
                    final String tempAudioPath = audioFile.getParentFile().getPath() + "/temp.mp3";
                    // FFmpeg's concat protocol reads the |-joined paths as one stream. The audio
                    // codec is copied without re-encoding, and -y overwrites any existing
                    // temp.mp3.
                    String[] audioComds = new String[]{"-i", "concat:" + sb.toString(), "-acodec", "copy", "-y", tempAudioPath};
                    ExecuteBinaryResponseHandler callback_audio = new ExecuteBinaryResponseHandler() {
                        private long startTime_audio = System.currentTimeMillis();

                        @Override public void onFailure(String s) {
                            L.e("VideoMakeHelper", "音频拼接失败：" + s);
                            if (callback != null) {
                                callback.onFailure();
                                callback.onFinish();
                            }
                        }

                        @Override public void onSuccess(String s) {
                            L.i("VideoMakeHelper", "音频拼接完成，耗时" + (System.currentTimeMillis() - startTime_audio) + "ms");
                            // The video command is completed only after concatenation succeeds. If
                            // concatenation fails, it is logged and the callback gets onFailure
                            // and onFinish.
                            command.append(" -ss ").append("00:00:00");
                            // -ss and -t sit before the second -i, so they apply to that audio
                            // input and cut it to the video length.
                            command.append(" -t ").append(videoDuration);
                            command.append(" -i ").append(tempAudioPath);  //指定选中音频
                            command.append(" -pix_fmt ").append("yuv420p");
                            command.append(" -y ").append(outputFile.getPath());
                            // tempAudioPath is passed on so that executeFFmpeg deletes temp.mp3
                            // when the video run finishes.
                            dispatchExecute(VideoMakeHelper.this, command.toString().split(" "), photoCount, callback, tempAudioPath, rmSourceDirOnFinish ? sourceDir : null);
                        }
                    };
                    try {
                        FFmpeg ffmpegRunner = FFmpeg.getInstance(QsHelper.getApplication());
                        ffmpegRunner.execute(audioComds, callback_audio);
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        e.printStackTrace();
                        QsToast.show("音频合并异常");
                        if (callback != null) {
                            callback.onFailure();
                            callback.onFinish();
                        }
                    }
                } else {
                    L.i("VideoMakeHelper", "视频长度小于音频长度，截取音频......");
                    command.append(" -ss ").append("00:00:00");
                    command.append(" -t ").append(videoDuration);
                    command.append(" -i ").append(audioFile.getPath());
                    command.append(" -pix_fmt ").append("yuv420p");
                    command.append(" -y ").append(outputFile.getPath());
                    // The temp audio path is null here because the original audio file is used
                    // directly and must not be deleted.
                    executeFFmpeg(command.toString().split(" "), photoCount, callback, null, rmSourceDirOnFinish ? sourceDir : null);
                }
            } catch (Exception e) {
                // Any failure reading the audio, including from MediaPlayer, ends here with a
                // toast and a failure event to the callback.
                e.printStackTrace();
                QsToast.show("读取音频信息异常");
                if (callback != null) {
                    callback.onFailure();
                    callback.onFinish();
                }
            }
        } else {
            command.append(" -pix_fmt ").append("yuv420p");
            // -y overwrites an existing output file instead of stopping.
            command.append(" -y ").append(outputFile.getPath());
            executeFFmpeg(command.toString().split(" "), photoCount, callback, null, rmSourceDirOnFinish ? sourceDir : null);
        }
    }

    /**
     * totalCount is the number of input frames used for the percent. tempAudioPath and rmSourceDir
     * name files to delete in onFinish, and either may be null.
     */
    public final void executeFFmpeg(String[] command, final int totalCount, final OnVideoMakeCallback callback, final String tempAudioPath, final File rmSourceDir) {
        try {
            FFmpeg ffmpegRunner = FFmpeg.getInstance(QsHelper.getApplication());
            ffmpegRunner.execute(command, new ExecuteBinaryResponseHandler() {
                private long startTime = System.currentTimeMillis();

                @Override public void onFailure(String s) {
                    L.i("VideoMakeHelper", "execute onFailure............" + s);
                    if (callback != null) callback.onFailure();
                }

                @Override public void onSuccess(String s) {
                    L.i("VideoMakeHelper", "execute onSuccess............" + s);
                    if (callback != null) callback.onSuccess();
                }

                @Override public void onProgress(String s) {
                    L.i("VideoMakeHelper", "execute onProgress............" + s);
                    if (callback != null) {
                        // Progress lines carry a frame counter such as "frame=  120 fps=...": the
                        // ten characters after "frame=" are trimmed and the first token is parsed.
                        // With 240 frames in total, frame 120 reports 50.
                        if (s.contains("frame=") && s.length() > 16) {
                            int startIndex = s.indexOf("frame=") + 6;
                            int endIndex = startIndex + 10;
                            String frame_str = s.substring(startIndex, endIndex).trim();
                            String[] arr = frame_str.split(" ");
                            if (arr.length >= 1) {
                                if (ScreenUtils.isNumeric(arr[0])) {
                                    int frame = Integer.parseInt(arr[0]);
                                    callback.onProgress(totalCount > 0 ? frame * 100 / totalCount : 0);
                                }
                            }
                        }
                    }
                }

                @Override public void onStart() {
                    L.i("VideoMakeHelper", "execute onMediaStart............");
                    if (callback != null) callback.onStart();
                }

                @Override public void onFinish() {
                    L.i("VideoMakeHelper", "execute onFinish............use time:" + (System.currentTimeMillis() - startTime) + "ms");
                    // Cleanup runs after the caller's onFinish, so the temporary files still exist
                    // while that callback runs.
                    if (callback != null) callback.onFinish();

                    if (!TextUtils.isEmpty(tempAudioPath)) {
                        File audioFile = new File(tempAudioPath);
                        if (audioFile.exists()) {
                            boolean delete = audioFile.delete();
                            L.i("VideoMakeHelper", "delete temp music file:" + tempAudioPath + "  success:" + delete);
                        }
                    }
                    // Only files directly inside the directory are deleted. The directory itself
                    // stays, and photo2VideoTimeLimit empties it again on its next run.
                    if (rmSourceDir != null) {
                        File[] rmFiles = rmSourceDir.listFiles();
                        for (File file : rmFiles) {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        L.i("VideoMakeHelper", "delete source photo file:" + rmSourceDir.getPath() + "  size:" + rmFiles.length);
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // If another command is already running, the callback is told of the failure.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
                callback.onFinish();
            }
            // Frames queued for removal are deleted here as well, since no handler was started to
            // do it.
            if (rmSourceDir != null) {
                for (File file : rmSourceDir.listFiles()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Static forwarder used from the audio concatenation handler.
     */
    public static void dispatchExecute(VideoMakeHelper helper, String[] command, int totalCount, OnVideoMakeCallback callback, String tempAudioPath, File rmSourceDir) {
        helper.executeFFmpeg(command, totalCount, callback, tempAudioPath, rmSourceDir);
    }

    /**
     * Rejects null, missing, non-directory or empty paths and logs why. Callers return silently on
     * false, so no callback event is sent.
     */
    public final boolean isValidSourceDir(File sourceDir) {
        if (sourceDir == null || !sourceDir.exists() || !sourceDir.isDirectory() || sourceDir.listFiles().length < 1) {
            L.e("VideoMakeHelper", "序列帧文件夹不存在，或文件夹为空，或非目录文件");
            return false;
        }
        return true;
    }
}
