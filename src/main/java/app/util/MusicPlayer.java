package app.util;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.garletix.qsbase.common.log.L;

import java.io.File;

import app.download.db.MusicModel;
import app.download.manager.MusicManager;

/**
 * Background music of the replay and writing screens: one file at a time, looped. A screen may
 * keep its own player or use the shared one.
 */
public class MusicPlayer {
    private static MusicPlayer instance;
    private MediaPlayer mediaPlayer;
    private String      playingPath;
    private boolean     paused;

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) instance = new MusicPlayer();
        return instance;
    }

    /**
     * Plays the file from its start; the same file that is only paused resumes instead. A
     * missing or unplayable file leaves the player stopped.
     */
    public synchronized void playFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            L.e("MusicPlayer", "playFile..... file not found:" + path);
            stop();
            return;
        }
        if (path.equals(playingPath) && mediaPlayer != null) {
            if (paused) resume();
            return;
        }
        stop();
        try {
            MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setDataSource(path);
            player.setLooping(true);
            player.prepare();
            player.start();
            playingPath = path;
            paused = false;
        } catch (Exception e) {
            L.e("MusicPlayer", "playFile..... " + e);
            stop();
        }
    }

    /**
     * Plays a downloaded music of the music table; nothing happens while it is not downloaded.
     */
    public void playById(String musicId) {
        MusicModel model = MusicManager.getInstance().queryByKey(musicId);
        if (model != null && !TextUtils.isEmpty(model.getFilePath())) playFile(model.getFilePath());
    }

    public synchronized void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public synchronized void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingPath = null;
        paused = false;
    }

    public synchronized boolean isMusicPlaying() {
        return mediaPlayer != null && !paused;
    }

    /**
     * Length of the current music in milliseconds, 0 when none is loaded.
     */
    public synchronized int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public void release() {
        stop();
    }
}
