/*
 * Plays one video file in a TextureView and scales the picture to fit inside the view, centered,
 * keeping its aspect ratio. Playback begins only after three things have happened, in any order: a
 * path is set, start() is called and the surface exists. Each of these sets a bit in mState, and
 * prepareIfNeed acts only when all three are set. The player is created when the surface appears
 * and released on a background thread when the surface goes away, so each surface gets its own
 * player. Once prepared, playback starts and ProgressRunnable reports position and duration about
 * once a second, saving the position that resume() seeks back to.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

/**
 * description ：视频播放控件
 *
 */
public class FitCenterTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public String TAG = "FitCenterTextureView";
    public MediaPlayer mediaPlayer;
    public String mPath;
    public float mVideoWidth;
    public float mVideoHeight;
    public ProgressRunnable callbackRunnable;
    public MediaPlayingStateListener listener;
    /**
     * Bit flags combined in mState, with NEW as the empty set; AVAILABLE is 4 so that each flag
     * owns its own bit.
     */
    private final static int NEW = 0;
    private final static int PATH = 1;
    private final static int START = 2;
    private final static int AVAILABLE = 4;
    /**
     * Example: setVideoPath gives 0b001, start gives 0b011, and the surface arriving gives 0b111,
     * the only value that leads to a prepare.
     */
    public int mState = NEW;
    /**
     * Last playback position in milliseconds, written by the progress loop on a worker thread and
     * used by resume() to seek back.
     */
    public int current;
    /**
     * Set by pause() and cleared by resume() or onPrepared; while set, a newly available surface
     * does not prepare playback by itself.
     */
    public boolean isPause;
    private Surface mSurface;

    public FitCenterTextureView(Context context) {
        super(context);
        init();
    }

    public FitCenterTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FitCenterTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        callbackRunnable = new ProgressRunnable();
        setSurfaceTextureListener(this);
    }

    private void prepareIfNeed() {
        L.i(TAG, "prepareIfNeed...........mState:" + Integer.toBinaryString(mState));
        // PATH, START and AVAILABLE must all be present, so whichever of the three calls arrives
        // last is the one that triggers preparation; earlier calls do nothing here.
        if (mState == 0b111) {
            try {
                // reset returns the player to its idle state so it can take a data source again
                // after any earlier playback; prepareAsync returns at once and playback begins
                // from onPrepared.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(mPath);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }
    }

    private void updateTextureViewSizeFitCenter() {
        // The transform waits until the player has reported a real video size, which also keeps
        // the divisions below away from zero.
        if (mVideoWidth <= 0 || mVideoHeight <= 0) return;
        L.i(TAG, "updateTextureViewSizeFitCenter...........view(" + getWidth() + "," + getHeight() + ")  video(" + mVideoWidth + "," + mVideoHeight + ")");
        float sx = (float) getWidth() / mVideoWidth;
        float sy = (float) getHeight() / mVideoHeight;

        Matrix matrix = new Matrix();

        // The smaller ratio is the one that makes the whole video fit. Example: a 1080x1920 view
        // and a 1920x1080 video give sx 0.5625 and sy about 1.78, so the video is drawn 1080 by
        // 607.5 px.
        float minScale = Math.min(sx, sy);

        //先移动到View的中心
        matrix.preTranslate((getWidth() - mVideoWidth) / 2, (getHeight() - mVideoHeight) / 2);

        //因为默认视频是fitXY的形式显示的，所以首先要缩放还原回来
        matrix.preScale(mVideoWidth / getWidth(), mVideoHeight / getHeight());
        // Pre-operations act on the content first, so the content is shrunk from the view size
        // back to the video's own size, then moved so its centre meets the view centre, and
        // finally scaled by minScale about that centre.
        matrix.postScale(minScale, minScale, getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);

        postInvalidate();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        L.i(TAG, "onSurfaceTextureAvailable............." + width + ", " + height);
        // The player and its listeners are built once per surface; the field goes back to null
        // when the surface is destroyed.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            Surface s = new Surface(surface);
            mSurface = s;
            mediaPlayer.setSurface(s);

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                    // Comparing with the stored size avoids recomputing the transform when the
                    // player reports the same dimensions again.
                    if (mVideoWidth != mediaPlayer.getVideoWidth() || mVideoHeight != mediaPlayer.getVideoHeight()) {
                        mVideoHeight = mediaPlayer.getVideoHeight();
                        mVideoWidth = mediaPlayer.getVideoWidth();

                        updateTextureViewSizeFitCenter();
                    }
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPrepared(mp);
                    }
                    // Checked because the surface may be destroyed, and the field nulled, between
                    // prepareAsync and this callback.
                    if (mediaPlayer != null) {
                        isPause = false;
                        mediaPlayer.start();
                        // Starts the once-a-second progress loop, which completion, error or
                        // surface destruction stop again.
                        callbackRunnable.start2();
                    }

                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    setRunning(callbackRunnable, false);

                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    setRunning(callbackRunnable, false);

                    if (listener != null) {
                        listener.onError(what, extra);
                    }

                    // Returning false marks the error as unhandled, so MediaPlayer also calls the
                    // completion listener and the listener receives onComplete after onError.
                    return false;
                }
            });

        }

        // The surface bit is set even when a player already existed; preparation is skipped while
        // paused so that resume() decides when playback restarts.
        mState |= AVAILABLE;
        if (!isPause) prepareIfNeed();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        L.i(TAG, "onSurfaceTextureSizeChanged............." + width + ", " + height);
        updateTextureViewSizeFitCenter();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        L.i(TAG, "onSurfaceTextureDestroyed.............");
        // Only the AVAILABLE bit is cleared, keeping the path and the start request, so a later
        // surface restarts playback without another start() call.
        mState &= 0b011;

        // Unhooked so that a size callback during teardown cannot change the transform.
        mediaPlayer.setOnVideoSizeChangedListener(null);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }

        setRunning(callbackRunnable, false);

        // 释放MediaPlayer
        final MediaPlayer oldPlayer = mediaPlayer;
        final Surface oldSurface = mSurface;
        mediaPlayer = null;
        mSurface = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reset and release run on a separate thread. The field is already null, so
                // the next surface creates a fresh player.
                if (oldPlayer != null) {
                    oldPlayer.reset();
                    oldPlayer.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
            }
        }).start();

        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        //请谨慎设置，这个回调很频繁的
    }


    /**
     * The player and the saved position are kept; resume() rebuilds playback from the path rather
     * than continuing from this paused state.
     */
    public void pause() {
        isPause = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        isPause = false;
        if (mediaPlayer != null) {
            try {
                // Unlike the first start, this prepares synchronously on the calling thread, so
                // the seek and start below run directly after it.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(mPath);
                mediaPlayer.prepare();
                // A saved position is used only when it lies inside the file; zero, or a position
                // at or past the end, starts from the beginning.
                if (current > 0) {
                    int duration = mediaPlayer.getDuration();
                    if (current < duration) {
                        mediaPlayer.seekTo(current);
                    }
                }
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }

    }

    public void seekTo(int progress) {
        // progress is a percentage. Example: a 200000 ms video with progress 25 gives
        // 200000*25/100 = 50000 ms.
        int time = mediaPlayer.getDuration() * progress / 100;
        mediaPlayer.seekTo(time);
    }

    public void setOnPreparedListener(MediaPlayingStateListener listener) {
        this.listener = listener;

    }

    public void setVideoPath(String path) {
        // Only records the path; nothing plays until start() has been called and a surface is
        // available.
        mState |= PATH;
        this.mPath = path;


    }

    public void start() {
        mState |= START;
        L.i(TAG, "start...........mState:" + Integer.toBinaryString(mState));
        prepareIfNeed();
    }

    public interface MediaPlayingStateListener {
        void onComplete();

        void onError(int what, int extra);

        void onProgress(int current, int max);

        void onPrepared(MediaPlayer mp);
    }

    /**
     * Static helper that sets the loop flag and returns the same value.
     */
    public static boolean setRunning(ProgressRunnable p, boolean running) {
        p.running = running;
        return running;
    }

    public class ProgressRunnable implements Runnable {
        /**
         * Written from the main thread and read by the worker loop, hence volatile.
         */
        public volatile boolean running;
        /**
         * True while a loop has been handed to the worker pool; guarded by this object's lock
         * together with the check in keepRunning.
         */
        private boolean looping;

        public void start2() {
            synchronized (this) {
                running = true;
                // If a loop is still alive, setting running is enough to keep it going, so two
                // loops never poll the same player.
                if (looping) return;
                looping = true;
            }
            QsHelper.getThreadHelper().getWorkThreadPoll().execute(this);
        }

        private synchronized boolean keepRunning() {
            // Clearing looping in the same locked step as the final read lets the next start2
            // submit a fresh loop without either side wrongly thinking one is still active.
            if (!running) looping = false;
            return running;
        }

        @Override
        public void run() {

            while (keepRunning()) {
                current = mediaPlayer.getCurrentPosition();
                final int duration = mediaPlayer.getDuration();
                // The listener is called on the main thread. duration is captured as a final
                // local, but current is read from the field again when the posted task runs.
                QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(current, duration);
                        }
                    }
                });

                // The one-second sleep sets the reporting rate, so a stop request is noticed only
                // at the next check, up to a second later.
                SystemClock.sleep(1000);
            }
        }
    }
}
