/*
 * Plays one raw video resource through a TextureView, scaled so it fills the view and is cropped
 * rather than stretched. mState gathers three bits: 1 when setVideoData stores the resource, 2
 * when start is called, and 4 while a surface exists. Playback begins only once all three are set,
 * whichever event comes last. A MediaPlayer is created per surface and released when that surface
 * is destroyed, and its video size callback drives the crop transform.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.annotation.RawRes;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.garletix.qsbase.common.log.L;

import java.io.IOException;

public class CenterCropTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public String      TAG        = "CenterCropTextureView";
    public int         mState     = 0;
    public MediaPlayer mediaPlayer;
    public int         sourceId;
    public int         mVideoWidth;
    public int         mVideoHeight;
    private Surface    mSurface;

    public CenterCropTextureView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    /**
     * State 7 means all three bits are set. Each call in that state resets the player and plays
     * from the beginning, so calling start again restarts the video. Preparation runs
     * synchronously on the calling thread.
     */
    private void startIfNeed() {
        L.i(TAG, "startIfNeed...........mState:" + Integer.toBinaryString(mState));
        if (mState == 7) {
            try {
                AssetFileDescriptor afd = getResources().openRawResourceFd(sourceId);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.prepare();
                mediaPlayer.start();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing until the player has reported a positive video size.
     */
    private void updateTextureViewSizeCenterCrop() {
        if (mVideoWidth <= 0 || mVideoHeight <= 0) return;
        // Example: a 1080x1920 view showing 1920x1080 video gives sx 0.5625 and sy about 1.78. The
        // larger scale is used, so the video becomes about 3413x1920 and its sides are cropped.
        float sx = (float) getWidth() / (float) mVideoWidth;
        float sy = (float) getHeight() / (float) mVideoHeight;

        Matrix matrix = new Matrix();

        //第1步:把视频区移动到View区,使两者中心点重合.
        matrix.preTranslate((getWidth() - mVideoWidth) / 2.0f, (getHeight() - mVideoHeight) / 2.0f);

        //第2步:因为默认视频是fitXY的形式显示的,所以首先要缩放还原回来.
        matrix.preScale(mVideoWidth / (float) getWidth(), mVideoHeight / (float) getHeight());

        //第3步,等比例放大或缩小,直到视频区的一边和View一边相等,另一边超出View的部分被裁掉
        float maxscale = Math.max(sx, sy);
        // The two pre steps undo the default stretch and centre the video at its own size; this
        // post scale about the view centre then enlarges it evenly.
        matrix.postScale(maxscale, maxscale, getWidth() / 2.0f, getHeight() / 2.0f);
        setTransform(matrix);
        postInvalidate();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        L.i(TAG, "onSurfaceTextureAvailable..........." + width + "," + height);
        // The player and its listener are created for each new surface.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            Surface surfaceS = new Surface(surface);
            mSurface = surfaceS;
            mediaPlayer.setSurface(surfaceS);
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // The size is read from the player rather than from the callback arguments.
                    mVideoHeight = mp.getVideoHeight();
                    mVideoWidth = mp.getVideoWidth();
                    updateTextureViewSizeCenterCrop();
                }
            });
        }
        // Sets the surface bit even when a player already exists.
        mState = mState | 4;
        startIfNeed();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Only the surface bit is cleared, so the next surface plays the video again.
        mState &= 3;
        // The listener is cleared first so no size callback reaches a released player.
        mediaPlayer.setOnVideoSizeChangedListener(null);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        mSurface.release();
        mSurface = null;
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setVideoData(@RawRes int sourceId) {
        // Only records the resource; playback waits for the start and surface bits.
        mState = mState | 1;
        this.sourceId = sourceId;
    }

    public void start() {
        mState = mState | 2;
        L.i(TAG, "start...........mState:" + Integer.toBinaryString(mState));
        startIfNeed();
    }

    public CenterCropTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenterCropTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
