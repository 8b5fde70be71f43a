/*
 * Plays one audio file at a time through a single MediaPlayer. Each new path releases the old
 * player, builds a fresh one, prepares it synchronously and starts it, and failures are reported
 * to the MusicEventListener. The looping choice is stored, so every rebuilt player inherits it.
 * After stop or release the player is null, so pause, resume and isPlaying do nothing until the
 * next start.
 */
package com.prinerex.common.widget.level;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.garletix.qsbase.common.log.L;

public class LevelMusic {
    public static String             TAG          = "LevelMusic";
    /**
     * Set before the data source is loaded, so both the error and prepared callbacks report the
     * path being attempted.
     */
    public        String             currentPath; //current loaded music file path
    public        MediaPlayer        player;
    /**
     * Only setFilePath and getFilePath use this field; start takes its path as an argument
     * instead.
     */
    public        String             url;
    public        MusicEventListener listener;
    private       boolean            loop         = true;

    public LevelMusic() {
        initPlayer();
    }

    public void stop() {
        release();
    }

    /**
     * The player is stopped, reset and released, then set to null, so a second call does nothing.
     */
    public final void release() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * MediaPlayer.stop can throw IllegalStateException in some states; this variant logs the
     * exception instead of passing it on.
     */
    public void releaseSafely() {
        if (player != null) {
            try {
                release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void initPlayer() {
        if (player == null) player = new MediaPlayer();
        // Every new player takes the looping setting last given to needLoop (looping by default).
        player.setLooping(loop);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int code, int msg) {
                if (L.isEnable()) L.e(TAG, "onError..........code:" + code + ", msg:" + msg);
                if (listener != null) listener.onError(currentPath, String.valueOf(msg));
                // Returning false means the error is not marked as handled, which by MediaPlayer's
                // contract leads on to the completion listener; none is set here.
                return false;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                return false;
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (L.isEnable()) L.i(TAG, "onPrepared..........filePath:" + currentPath);
                if (listener != null) listener.onStart(currentPath);
            }
        });
    }

    public void start(String filePath) {
        // A null or empty path is reported through onError with that same path, and nothing is
        // played.
        if (TextUtils.isEmpty(filePath)) {
            if (listener != null) listener.onError(filePath, "file path is empty");
            return;
        }
        try {
            // The same path is skipped only while it is playing; a paused or finished file with
            // the same path is rebuilt and plays from the start.
            if (filePath.equals(currentPath) && isPlaying()) {
                L.i(TAG, "start.....same file path and music is playing");
                return;
            }
            currentPath = filePath;
            // The old player is released and a new one is created, rather than reusing the old
            // player after a reset.
            release();
            if (player == null) initPlayer();
            player.setDataSource(filePath);
            player.prepare();
            player.start();
        } catch (Exception e) {
            // Any failure from setDataSource, prepare or start goes to the listener with the
            // exception's message, and the half-set-up player is kept.
            if (listener != null) listener.onError(filePath, e.getMessage());
            e.printStackTrace();
        }
    }

    /** set if loop play audio */
    public void needLoop(boolean need) {
        // The value is stored even when no player exists, so that initPlayer can apply it later.
        loop = need;
        if (player != null) {
            player.setLooping(need);
        }
    }

    public void setListener(MusicEventListener listener) {
        this.listener = listener;
    }

    public void setFilePath(String filePath) {
        this.url = filePath;
    }

    public String getFilePath() {
        return url;
    }

    public boolean isPlaying() {
        try {
            // Any exception from the player is logged and treated as not playing.
            return player != null && player.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void pause() {
        if (player != null) {
            try {
                player.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resume() {
        if (player != null) {
            try {
                // Calls start on the existing player, so paused playback continues from where it
                // stopped.
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface MusicEventListener {
        void onStart(String filePath);

        void onError(String filePath, String error);
    }
}
