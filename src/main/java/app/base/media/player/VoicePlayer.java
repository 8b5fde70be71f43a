/*
 * One shared instance holds at most one MediaPlayer and the URL now current. play resets both
 * through stop. The download and completion callbacks compare their own URL with currentUrl, so an
 * older message never starts or stops a newer one. Downloads run on the thread pool and post back
 * to the main-thread handler before touching this state. dispatch maps codes to listener calls: 0
 * start, 1 playing, 2 stop, 3 downloaded.
 */
package app.base.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.garletix.qsbase.common.log.L;
import com.prinerex.openclass.widget.VoiceDisplayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.font.util.ThreadPool;
import app.image.FileIO;

/**
 * Plays the voice messages of a lesson replay, one at a time: a message is first downloaded to
 * its path (once), then played. Listeners hear, on the main thread, about starts, playing, stops
 * and finished downloads, keyed by the message URL.
 */
public class VoicePlayer {
    private static VoicePlayer instance;
    private final Handler                    handler   = new Handler(Looper.getMainLooper());
    private final List<VoiceDisplayListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private String      currentUrl;

    public static synchronized VoicePlayer getInstance() {
        if (instance == null) instance = new VoicePlayer();
        return instance;
    }

    public void addListener(VoiceDisplayListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(VoiceDisplayListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stops what plays now, then plays this message (downloading it first when its file is
     * missing).
     */
    public void play(final String id, final String url, final String path) {
        // Stopping first sends onStop for the previous URL while currentUrl still holds it; only
        // then does the new URL take its place.
        stop();
        currentUrl = url;
        dispatch(0, url);
        final File file = new File(path);
        // An empty file counts as missing, so a zero-length leftover is downloaded again.
        if (file.exists() && file.length() > 0) {
            start(url, path);
            return;
        }
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    FileIO.downloadToFile(url, path);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(3, url);
                            // Listeners always hear about the download, but playback starts only
                            // if no other message was played meanwhile.
                            if (url.equals(currentUrl)) start(url, path);
                        }
                    });
                } catch (Exception e) {
                    L.e("VoicePlayer", "download failed, id:" + id + ", " + e);
                    // The partial file is removed so the next play does not pass the length check
                    // and try to play it.
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(currentUrl)) stop();
                        }
                    });
                }
            }
        });
    }

    private void start(final String url, String path) {
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (url.equals(currentUrl)) stop();
                }
            });
            player.prepare();
            player.start();
            // The field is set only after prepare and start succeed, so a failed player is never
            // stored and is released in the catch instead.
            mediaPlayer = player;
            dispatch(1, url);
        } catch (Exception e) {
            L.e("VoicePlayer", "play failed: " + e);
            if (player != null && player != mediaPlayer) player.release();
            stop();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // currentUrl is cleared before dispatching, so a second stop sends no further onStop.
        String url = currentUrl;
        currentUrl = null;
        if (url != null) dispatch(2, url);
    }

    private void dispatch(int what, String url) {
        // Iterating a copy lets listeners add or remove themselves inside a callback.
        for (VoiceDisplayListener listener : new ArrayList<>(listeners)) {
            if (what == 0) listener.onStart(url);
            else if (what == 1) listener.onPlaying(url);
            else if (what == 2) listener.onStop(url);
            else listener.onDownloaded(url);
        }
    }
}
