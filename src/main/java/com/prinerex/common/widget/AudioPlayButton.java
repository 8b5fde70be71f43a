/*
 * Shows either an indeterminate progress animation (while playing) or an image, from an inflated
 * layout, by toggling which of the two is visible. Both constructors size the two views to the
 * width_34 dimension before init wires them up. setPlaying switches visibility, and setViewSize
 * resizes both views together.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;

/**
 * 音频播放按钮及音频播放loadingView
 */
public class AudioPlayButton extends RelativeLayout {
    public ProgressBar mProgressBarPlaying;
    public ImageView   mImageViewPause;
    public boolean     mIsPlaying;
    public Context     mContext;

    public AudioPlayButton(Context context) {
        super(context);
        mContext = context;
        int w = (int) QsHelper.getDimension(R.dimen.width_34);
        int h = (int) QsHelper.getDimension(R.dimen.width_34);
        init(w, h);
    }

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        int w = (int) QsHelper.getDimension(R.dimen.width_34);
        int h = (int) QsHelper.getDimension(R.dimen.width_34);
        init(w, h);
    }

    private void init(int widthPx, int heightPx) {
        // Inflated with no root, so the view is unattached until addView at the end of init;
        // removeAllViews clears anything added earlier.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_audioplay_button, null);
        mProgressBarPlaying = view.findViewById(R.id.progress_playing);
        mImageViewPause = view.findViewById(R.id.image_pause);
        // Both views get the same width and height, so switching visibility keeps the button's
        // footprint the same.
        LayoutParams layoutParams = new LayoutParams(widthPx, heightPx);
        mProgressBarPlaying.setLayoutParams(layoutParams);
        mImageViewPause.setLayoutParams(layoutParams);
        mImageViewPause.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageViewPause.setImageResource(R.mipmap.ic_playing_pause);
        // On construction mIsPlaying is still false, so the image view starts visible and the
        // progress bar gone.
        setPlaying(mIsPlaying);
        // Only on M and above is the progress drawable replaced and made indeterminate; on lower
        // levels the bar keeps whatever the inflated layout defines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Drawable drawable = FontApplication.getInstance().getResources().getDrawable(R.drawable.playing_higher, null);
                mProgressBarPlaying.setIndeterminateDrawable(drawable);
                mProgressBarPlaying.setIndeterminate(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        removeAllViews();
        addView(view);
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * The state flag is set before the views are touched, so isPlaying reflects the request even
     * if the visibility change throws and is swallowed.
     */
    public void setPlaying(boolean playing) {
        mIsPlaying = playing;
        try {
            mProgressBarPlaying.setVisibility(playing ? View.VISIBLE : View.GONE);
            mImageViewPause.setVisibility(playing ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Sizes are in pixels and replace the width_34 default for both views.
     */
    public void setViewSize(int widthPx, int heightPx) {
        LayoutParams layoutParams = new LayoutParams(widthPx, heightPx);
        mProgressBarPlaying.setLayoutParams(layoutParams);
        mImageViewPause.setLayoutParams(layoutParams);
    }
}
