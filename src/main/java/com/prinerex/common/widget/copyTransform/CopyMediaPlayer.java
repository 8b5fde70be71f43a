/*
 * Wraps one Android MediaPlayer for a music track, loaded by key through MusicManager or from a
 * file, and prepares it synchronously when the object is built. A worker loop reports the playback
 * position to one listener. startPlayback moves the state to PLAYING and submits a fresh
 * ProgressUpdater to the shared work pool. That loop polls every 16 ms under this object's lock
 * and reports forward progress; once it reaches the cached duration, or after completion, it
 * reports finished and calls pause. pause and release clear the updater's running flag, which ends
 * the loop, and after release the player and updater are null, so no other method may follow it.
 */
package com.prinerex.common.widget.copyTransform;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.download.manager.MusicManager;
import app.download.db.MusicModel;

import java.io.File;
import java.io.IOException;

public class CopyMediaPlayer implements ChallengeRecyclable {
    public String              TAG            = "GameMediaPlayer";
    public MediaPlayer         mediaPlayer;
    public ProgressUpdater     progressUpdater;
    public OnMusicPlaybackListener listener;
    /**
     * Cached once after prepare; the progress loop compares positions against it and never
     * refreshes it.
     */
    public int                 duration;
    /**
     * Last position reported to the listener; the loop reports only a position greater than this,
     * so it is reset on start and on seek.
     */
    public int                 progress;
    public MediaState          state;
    public MusicModel          musicInfo;
    /**
     * Set by the completion callback and cleared once a seek made while stopped completes; while
     * it is true, the progress loop treats playback as finished.
     */
    public boolean             seeking;

    public CopyMediaPlayer(String musicId) {
        long start = System.currentTimeMillis();
        // An empty id leaves musicInfo null, so initMediaPlayer sets no data source and only logs;
        // the exception from the following prepare is caught and printed.
        if (!TextUtils.isEmpty(musicId)) {
            musicInfo = MusicManager.getInstance().queryByKey(musicId);
        }
        initMediaPlayer();
        long use = System.currentTimeMillis() - start;
        if (L.isEnable()) L.i(TAG, "init use time:" + use + "ms....");
    }

    public CopyMediaPlayer(File file) {
        long start = System.currentTimeMillis();
        // A model marked complete with the file's path makes initMediaPlayer take its
        // setDataSource branch.
        musicInfo = new MusicModel();
        musicInfo.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
        musicInfo.setFilePath(file.getAbsolutePath());
        musicInfo.setAltFilePath(file.getAbsolutePath());
        initMediaPlayer();
        long use = System.currentTimeMillis() - start;
        if (L.isEnable()) L.i(TAG, "init use time:" + use + "ms....");
    }

    public final void initMediaPlayer() {
        progressUpdater = new ProgressUpdater();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (L.isEnable()) L.i(TAG, "onCompletion.........");
                // State is not changed here; the progress loop sees this flag on its next pass,
                // reports finished and pauses.
                seeking = true;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (L.isEnable()) L.e(TAG, "onError.........what:" + what + ", extra:" + extra);
                QsToast.show("音频损坏(" + what + ", " + extra + ")");
                // Returning false lets MediaPlayer go on to call the completion listener, which
                // sets seeking.
                return false;
            }
        });
        mediaPlayer.setLooping(false);
        if (musicInfo != null && musicInfo.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
            try {
                if (L.isEnable()) L.i(TAG, "initMediaPlayer.........path:" + musicInfo.getFilePath());
                mediaPlayer.setDataSource(musicInfo.getFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (L.isEnable()) L.e(TAG, "initMediaPlayer.........music not exists");
        }
        try {
            // Preparation is synchronous, so the constructor blocks until the source is ready, and
            // the init time the constructors log includes it.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        duration = mediaPlayer.getDuration();
        state = MediaState.STATE_INIT;
    }

    public boolean isPlaying() {
        return state == MediaState.STATE_PLAYING;
    }

    public void pause() {
        // Only a PLAYING player can pause; clearing running ends the progress loop after its
        // current pass, and the next startPlayback then submits a new updater.
        if (state == MediaState.STATE_PLAYING) {
            if (L.isEnable()) L.i(TAG, "pause .......pre state:" + state);
            state = MediaState.STATE_PAUSE;
            progressUpdater.running = false;

            // When pause is called from the progress loop, this callback runs on the worker
            // thread, not the main thread.
            if (listener != null) listener.onMediaStop();

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else {
            if (L.isEnable()) L.i(TAG, "pause .......invalid call, because state:" + state);
        }
    }

    public void resume() {
        if (state == MediaState.STATE_DESTROY) {
            if (L.isEnable()) L.e(TAG, "resume .......pre state:" + state);
            return;
        }

        if (L.isEnable()) L.i(TAG, "resume .......pre state:" + state);
        if (state != MediaState.STATE_PLAYING && !mediaPlayer.isPlaying()) {
            if (listener != null) listener.onMediaResume();
            startPlayback(false);
        }
    }

    public void start() {
        if (L.isEnable()) L.i(TAG, "start .......");
        startPlayback(true);
    }

    public void seek(int ms) {
        // While playing, the position moves at once and progress is set to the target so the loop
        // reports from there; seeking back from 5000 to 2000 ms and leaving progress at 5000 would
        // hide every update until playback passed 5000 ms.
        int currentPosition = mediaPlayer.getCurrentPosition();
        if (mediaPlayer.isPlaying()) {
            if (L.isEnable()) L.i(TAG, "start .......media player is playing");
            if (ms != currentPosition) {
                progress = ms;
                mediaPlayer.seekTo(ms);
            }
        } else {
            if (L.isEnable()) L.i(TAG, "start .......media player is not playing");
            if (ms != currentPosition) {
                // While stopped, playback starts only after the seek lands, and clearing seeking
                // there undoes a completion flag so the loop does not report finished at once.
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (L.isEnable()) L.i(TAG, "start .......onSeekComplete");
                        seeking = false;
                        startPlayback(true);
                    }
                });
                mediaPlayer.seekTo(ms);
            } else {
                startPlayback(true);
            }
        }
    }

    public int getDuration() {
        return duration;
    }

    public final void startPlayback(boolean isResume) {
        // These guards keep a second start from submitting another updater and keep a destroyed
        // player from being touched.
        if (state == MediaState.STATE_DESTROY || state == MediaState.STATE_PLAYING) {
            if (L.isEnable()) L.i(TAG, "display .......invalid call, because state:" + state);
            return;
        }
        if (L.isEnable()) L.i(TAG, "music~~ <(￣︶￣)> ~~music is started, pre state:" + state);
        state = MediaState.STATE_PLAYING;
        // Starting progress from the current position makes the loop report only later positions.
        progress = mediaPlayer.getCurrentPosition();

        // Only start and seek pass true; resume passes false and fires onMediaResume instead.
        if (isResume && listener != null) listener.onMediaStart();
        // running is set here at submission and cleared by pause or release, so a stopped loop
        // never restarts and each new loop gets its own updater.
        if (!progressUpdater.running) {
            progressUpdater = new ProgressUpdater();
            progressUpdater.running = true;
            QsHelper.getThreadHelper().getWorkThreadPoll().execute(progressUpdater);
        }
        try {
            if (!mediaPlayer.isPlaying()) mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void setListener(OnMusicPlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void release() {
        state = MediaState.STATE_DESTROY;

        progressUpdater.running = false;
        QsHelper.getThreadHelper().getWorkThreadPoll().remove(progressUpdater);

        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        progressUpdater = null;

        if (listener != null) {
            listener.onMediaStop();
            listener = null;
        }

        if (L.isEnable()) L.i(TAG, "onDestroy ....... pre state:" + state);
    }

    public class ProgressUpdater implements Runnable {
        /**
         * Volatile because it is written on the caller's thread and read by the worker loop.
         */
        public volatile boolean running;

        @Override
        public void run() {
            // Runs at display priority; with the 16 ms sleep, the loop checks roughly 60 times a
            // second.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            while (running && state == MediaState.STATE_PLAYING && listener != null && mediaPlayer != null) {
                synchronized (CopyMediaPlayer.this) {
                    // Checked again under the lock because pause or release may run between the
                    // loop condition and this point.
                    if (!running || state != MediaState.STATE_PLAYING || listener == null || mediaPlayer == null) break;
                    int current = getCurrentPosition();
                    // Finishing pins progress to duration, reports finished once, and pause clears
                    // running so the loop exits; for a 30000 ms track, a read of 30000, or any
                    // read after completion, reports (30000, true).
                    if (current >= duration || seeking) {
                        progress = duration;
                        listener.onMediaProgress(duration, true);
                        pause();
                    } else if (current > progress) {
                        progress = current;
                        listener.onMediaProgress(current, false);
                    }
                }
                SystemClock.sleep(16);
            }
        }
    }

    /**
     * INIT after preparation, PLAYING and PAUSE alternate, and DESTROY is terminal because
     * startPlayback and resume refuse it.
     */
    public enum MediaState {
        STATE_INIT, STATE_PLAYING, STATE_PAUSE, STATE_DESTROY
    }

    /**
     * Callbacks from pause and from the progress loop can arrive on the pool's worker thread.
     */
    public interface OnMusicPlaybackListener {
        void onMediaStart();

        void onMediaStop();

        void onMediaResume();

        void onMediaProgress(int progress, boolean finished);
    }
}
