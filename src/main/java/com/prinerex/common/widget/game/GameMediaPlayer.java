/*
 * Plays a single local audio file for a game screen and reports its progress to one listener. The
 * constructor wraps the file in a completed MusicModel, and initMediaPlayer then prepares a
 * MediaPlayer synchronously and caches its duration. Control moves through start, resume and
 * seekTo into play, which sets state to PLAYING and submits a ProgressTicker to a worker pool. The
 * ticker polls the player every 16 ms until it reaches the end, then calls pause. The volatile
 * fields state, completed, position, mediaPlayer, progressTicker and listener are shared between
 * the caller's thread, the ticker thread and the player callbacks.
 */
package com.prinerex.common.widget.game;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.os.SystemClock;

import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.download.db.MusicModel;

import java.io.File;
import java.io.IOException;

/**
 * Lifecycle is INIT, then PLAYING and PAUSE in turn, then DESTROY after release; once destroyed,
 * play and resume do nothing.
 */
public class GameMediaPlayer implements GameRecyclable {
    public String        tag = "GameMediaPlayer";
    public volatile MediaState    state;
    public volatile MediaPlayer   mediaPlayer;
    public volatile ProgressTicker progressTicker;
    public volatile OnMusicPlaybackListener listener;
    public MusicModel musicSource;
    public volatile boolean       completed;
    public int           duration;
    public volatile int           position;

    /**
     * Marks the model DOWNLOAD_COMPLETE so that the state check in initMediaPlayer accepts the
     * file path, and logs how long preparation took.
     */
    public GameMediaPlayer(File audioFile) {
        long startTime = System.currentTimeMillis();

        musicSource = new MusicModel();
        musicSource.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
        musicSource.setFilePath(audioFile.getAbsolutePath());
        musicSource.setAltFilePath(audioFile.getAbsolutePath());

        initMediaPlayer();
        long endTime = System.currentTimeMillis();
        if (L.isEnable())
            L.i(tag, "init use time:" + (endTime - startTime) + "ms....");
    }

    /**
     * Prepares synchronously with prepare(), so this call blocks until the file is read or fails.
     * Failures in setDataSource or prepare are only printed, and the duration is still read
     * afterwards. A fresh ProgressTicker is created here so that play can read its running flag.
     */
    public final void initMediaPlayer() {
        progressTicker = new ProgressTicker();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (L.isEnable())
                    L.i(tag, "onCompletion.........");
                // This flag is cleared only by the seek-complete callback in seekTo, and the
                // ticker treats it as end of playback.
                completed = true;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (L.isEnable())
                    L.e(tag, "onError.........what:" + what + ", extra:" + extra);
                QsToast.show("音频损坏(" + what + ", " + extra + ")");
                // Returning false makes MediaPlayer call the completion listener as well, so an
                // error also sets completed.
                return false;
            }
        });
        mediaPlayer.setLooping(false);
        if (musicSource != null && musicSource.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
            try {
                if (L.isEnable())
                    L.i(tag, "initMediaPlayer.........path:" + musicSource.getFilePath());
                mediaPlayer.setDataSource(musicSource.getFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (L.isEnable())
                L.e(tag, "initMediaPlayer.........music not exists");
        }

        try {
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
        if (state == MediaState.STATE_PLAYING) {
            if (L.isEnable())
                L.i(tag, "pause .......pre state:" + state);
            // Clearing the ticker's running flag ends its loop on the next check; the listener is
            // told before the player itself pauses.
            state = MediaState.STATE_PAUSE;
            progressTicker.running = false;
            if (listener != null) listener.onMediaStop();
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        } else {
            if (L.isEnable())
                L.i(tag, "pause .......invalid call, because state:" + state);
        }
    }

    public void resume() {
        if (state == MediaState.STATE_DESTROY) {
            if (L.isEnable())
                L.e(tag, "resume .......pre state:" + state);
            return;
        }
        if (L.isEnable())
            L.i(tag, "resume .......pre state:" + state);
        // Either check is enough to skip, so a player that is already running is never started
        // twice.
        if (state == MediaState.STATE_PLAYING || mediaPlayer.isPlaying()) {
            return;
        }
        // Passes false so that play does not also fire onMediaStart; resume reports only
        // onMediaResume.
        if (listener != null) listener.onMediaResume();
        play(false);
    }

    public void start() {
        if (L.isEnable())
            L.i(tag, "start .......");
        play(true);
    }

    public int getDuration() {
        return duration;
    }

    public void seekTo(int msec) {
        int destPosition = msec;
        int currentPosition = mediaPlayer.getCurrentPosition();
        // While playing, position is moved to the target at once, because the ticker reports only
        // positions greater than position. For example, after a seek back from 5000 to 2000,
        // reporting resumes from 2001 onward.
        if (mediaPlayer.isPlaying()) {
            if (L.isEnable())
                L.i(tag, "start .......media player is playing");
            if (destPosition != currentPosition) {
                position = destPosition;
                mediaPlayer.seekTo(destPosition);
            }
        } else {
            if (L.isEnable())
                L.i(tag, "start .......media player is not playing");
            if (destPosition != currentPosition) {
                // When not playing, playback starts only after the seek completes and completed is
                // cleared, so a finished track can be replayed from the target. This listener
                // stays set, so later seeks while playing also trigger it, and play then returns
                // early because state is already PLAYING.
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (L.isEnable()) {
                            L.i(tag, "start .......onSeekComplete");
                        }
                        completed = false;
                        play(true);
                    }
                });
                mediaPlayer.seekTo(destPosition);
            } else {
                play(true);
            }
        }
    }

    @Override
    public void release() {
        // State is set to DESTROY first, so that a running ticker's loop condition fails and any
        // later play or resume call is ignored.
        state = MediaState.STATE_DESTROY;
        progressTicker.running = false;
        // Removing the ticker from the pool drops it if it is still queued and has not started
        // yet.
        QsHelper.getThreadHelper().getWorkThreadPoll().remove(progressTicker);
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        progressTicker = null;
        if (listener != null) {
            listener.onMediaStop();
            listener = null;
        }
        if (L.isEnable())
            L.i(tag, "onDestroy ....... pre state:" + state);
    }

    /**
     * isStart is true for start and seekTo and false for resume; it only decides whether
     * onMediaStart fires.
     */
    public final void play(boolean isStart) {
        MediaState preState = state;
        if (preState != MediaState.STATE_DESTROY && preState != MediaState.STATE_PLAYING) {
            if (L.isEnable())
                L.i(tag, "music~~ <(￣︶￣)> ~~music is started, pre state:" + state);

            state = MediaState.STATE_PLAYING;
            // Taking the current position as the baseline means the ticker's first report comes
            // only after playback moves past it.
            position = mediaPlayer.getCurrentPosition();
            if (isStart) {
                if (listener != null) listener.onMediaStart();
            }
            // A new ticker is submitted only when the current one is not running, because the
            // running flag is cleared by pause and release. A replaced ticker ends its loop.
            if (!progressTicker.running) {
                progressTicker = new ProgressTicker();
                QsHelper.getThreadHelper().getWorkThreadPoll().execute(progressTicker);
            }
            try {
                if (!mediaPlayer.isPlaying()) mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (L.isEnable())
                L.i(tag, "display .......invalid call, because state:" + state);
        }
    }

    public final int queryCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void setListener(OnMusicPlaybackListener listener) {
        this.listener = listener;
    }

    public interface OnMusicPlaybackListener {
        void onMediaStart();

        void onMediaResume();

        void onMediaStop();

        void onMediaProgress(int progress, boolean isFinished);
    }

    /**
     * Runs on a pool thread. Any of the following ends the loop: the running flag is cleared, a
     * newer ticker replaces this one, the state leaves PLAYING, or the listener or player becomes
     * null.
     */
    public class ProgressTicker implements Runnable {
        public volatile boolean running;

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            running = true;
            while (running && progressTicker == this && state == MediaState.STATE_PLAYING && listener != null && mediaPlayer != null) {
                // The volatile fields are copied to locals because release may set them to null on
                // another thread between the loop check and their use.
                MediaPlayer player = mediaPlayer;
                OnMusicPlaybackListener callback = listener;
                if (player == null || callback == null) break;
                int playingPosition;
                try {
                    playingPosition = player.getCurrentPosition();
                } catch (IllegalStateException e) {
                    break;
                }
                // Progress is reported only when it moves forward. Reaching the cached duration,
                // or the completed flag, reports the end once with isFinished true. The pause call
                // then clears running, so the loop exits.
                if (playingPosition < duration && !completed) {
                    if (playingPosition > position) {
                        position = playingPosition;
                        callback.onMediaProgress(playingPosition, false);
                    }
                } else {
                    position = duration;
                    callback.onMediaProgress(duration, true);
                    pause();
                }
                // A 16 ms sleep gives about 60 polls per second.
                SystemClock.sleep(16);
            }
        }
    }

    public enum MediaState {
        STATE_INIT, STATE_PLAYING, STATE_PAUSE, STATE_DESTROY
    }
}
