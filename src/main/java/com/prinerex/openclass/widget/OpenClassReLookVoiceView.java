/*
 * Shows a voice message as a bubble whose width grows with the clip's length. The bubble has a red
 * unread dot, a seconds label and a five-frame speaker icon that animates while the clip plays.
 * setVoiceData stores the id, URL, local path and duration, then asks for a new layout. A click
 * asks the shared VoicePlayer to play or stop, and the player reports back through a listener that
 * is registered only while the view is attached. Events are matched against mUrl, so only the
 * bubble holding that URL animates, and the inner VoiceAnimator steps vIndex, which onDraw reads.
 */
package com.prinerex.openclass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;

import app.util.ScreenUtils;
import app.base.media.player.VoicePlayer;

import java.io.File;

/**
 * 功能描述：语音播放View<br>
 */
public class OpenClassReLookVoiceView extends View {

    /**
     * Speaker frames; vIndex selects the one onDraw paints, and the last index is the idle frame.
     */
    public Drawable[]           vds;
    public Drawable             bd;
    public VoiceAnimator        animation;
    public Paint                textPaint;
    public Paint                pointPaint;
    public VoiceDisplayListener listener;
    /**
     * Icon bounds, built on the first draw and reused afterwards, so they keep the height the view
     * had at that draw.
     */
    public Rect                 vRect;

    /**
     * Clip length in seconds, read from the URL's duration parameter; it drives both the label and
     * the measured width.
     */
    public int    mSecond;
    public String mId;
    public String mUrl;
    public String mPath;
    public int    vIndex;
    /**
     * Half of the font's top plus bottom; top is negative, so this is usually negative, and
     * subtracting it from half the height centers the label vertically.
     */
    public int    baseline;
    public float  density;
    /**
     * While false, onDraw paints the red dot; it is set from whether the local file exists, or by
     * a download event for this URL.
     */
    public boolean isRead;

    public OpenClassReLookVoiceView(Context context) {
        super(context);
        init();
    }

    public OpenClassReLookVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenClassReLookVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        vds = new Drawable[5];
        vds[0] = getResources().getDrawable(R.mipmap.ic_voice_00);
        vds[1] = getResources().getDrawable(R.mipmap.ic_voice_01);
        vds[2] = getResources().getDrawable(R.mipmap.ic_voice_02);
        vds[3] = getResources().getDrawable(R.mipmap.ic_voice_03);
        vds[4] = getResources().getDrawable(R.mipmap.ic_voice_04);
        // Start on the last frame, the same frame stop() restores, so an idle view shows the full
        // icon.
        vIndex = vds.length - 1;
        bd = getResources().getDrawable(R.mipmap.bg_bubble_white);
        animation = new VoiceAnimator();

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(getResources().getColor(R.color.font_red));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.font_black));
        textPaint.setTextSize(10 * density);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Example: top -12 and bottom 3 give (3 - 12) / 2 = -4, since integer division truncates
        // toward zero, so the label's baseline lands 4 px below the vertical center.
        baseline = (fontMetrics.bottom + fontMetrics.top) / 2;

        listener = new VoiceDisplayListener() {
            @Override
            public void onStart(String url) {
                // A start for a different URL stops this view's animation, so a bubble left
                // animating stops once another clip begins.
                if (mUrl != null && mUrl.equals(url)) {
                    animation.start();
                } else {
                    animation.stop();
                }
            }

            @Override
            public void onPlaying(String url) {
                // Repeats the same match on each playing event; start() ignores repeated calls
                // while already running.
                if (mUrl != null && mUrl.equals(url)) {
                    animation.start();
                } else {
                    animation.stop();
                }
            }

            @Override
            public void onStop(String url) {
                // Stops for other URLs are ignored so they cannot halt this view's animation.
                if (mUrl != null && mUrl.equals(url)) {
                    animation.stop();
                }
            }

            @Override
            public void onDownloaded(String url) {
                if (mUrl != null && mUrl.equals(url)) {
                    // A finished download clears the unread dot on the next draw.
                    isRead = true;
                    invalidate();
                }
            }
        };

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation flag doubles as this view's playing state; stopping goes to the
                // shared player as a whole, not to this URL alone.
                if (animation.running) {
                    L.i(initTag(), "onClick stop..... id:" + mId + ", url:" + mUrl);
                    VoicePlayer.getInstance().stop();
                } else {
                    L.i(initTag(), "onClick start.... id:" + mId + ", url:" + mUrl);
                    // Playback needs all three values; with any of them empty the click does
                    // nothing.
                    if (!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mPath)) {
                        VoicePlayer.getInstance().play(mId, mUrl, mPath);
                    }
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the view reacts to player events only while it
        // is in a window.
        VoicePlayer.getInstance().addListener(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VoicePlayer.getInstance().removeListener(listener);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // bubble
        int w = (int) (getWidth() - 30 * density);
        // The bubble fills all but the right 30 dp; that strip holds the seconds label, drawn 10
        // px (not dp) past the bubble's edge.
        bd.setBounds(0, 0, w, getHeight());
        bd.draw(canvas);

        // red point
        if (!isRead) {
            // The dot sits 8 dp in from the bubble's right and top edges with a 2 dp radius.
            canvas.drawCircle(w - 8 * density, 8 * density, 2 * density, pointPaint);
        }

        // text
        canvas.drawText(mSecond + "''", w + 10, getHeight() / 2 - baseline, textPaint);

        // voice image
        Drawable drawable = vds[vIndex];
        // Bounds come from whichever frame is current on the first draw, placed 20 dp from the
        // left and centered vertically, and are then shared by every frame.
        if (vRect == null) {
            vRect = new Rect();
            int left = (int) (20 * density);
            vRect.set(left, getHeight() / 2 - drawable.getIntrinsicHeight() / 2, left + drawable.getIntrinsicWidth(), getHeight() / 2 + drawable.getIntrinsicHeight() / 2);
        }
        drawable.setBounds(vRect);
        drawable.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        // The duration is clamped to 4..10 and taken as tenths of the offered width: with 1000 px
        // offered, 2 s gives 400, 7 s gives 700 and 15 s gives 1000.
        int width = mSecond > 10 ? 10 : mSecond <= 4 ? 4 : mSecond;
        // Width is forced to EXACTLY, while the height spec passes through unchanged.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (w * width * 0.1f), View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    public void setVoiceData(String courseSeriesId, String audioUrl, String audioPath) {
        L.i(initTag(), "setVoiceData....... id:" + courseSeriesId + ", audioUrl:" + audioUrl);
        // Stopping first puts the icon back on the idle frame before the view takes new data.
        animation.stop();
        mId = courseSeriesId;
        mUrl = audioUrl;
        mPath = audioPath;
        if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mPath)) {
            // The duration travels as a query parameter on the audio URL itself and is converted
            // by ScreenUtils.toIntSafe.
            mSecond = ScreenUtils.toIntSafe(Uri.parse(mUrl).getQueryParameter("duration"));
            File file = new File(mPath);
            // An existing local file counts as already heard, which hides the red dot.
            isRead = file.exists();
            // Layout is requested because the measured width depends on mSecond.
            requestLayout();
        } else {
            // Without complete data the width falls back to the four-tenths minimum; isRead keeps
            // its previous value.
            mSecond = 0;
            requestLayout();
        }
    }

    private String initTag() {
        return "OpenClassReLookVoiceView";
    }

    /**
     * Runnable that steps vIndex every 300 ms through the view's message queue; its running flag
     * tells the click handler whether playback is on.
     */
    public class VoiceAnimator implements Runnable {
        public boolean running;

        public final void start() {
            if (!running) {
                running = true;
                // Clearing any queued run before posting keeps a single pending step.
                removeCallbacks(this);
                post(this);
            }
        }

        public final void stop() {
            if (running) {
                removeCallbacks(this);
                running = false;
                // Back to the idle last frame; postInvalidate schedules the redraw through the
                // message queue.
                vIndex = vds.length - 1;
                postInvalidate();
            }
        }

        @Override
        public void run() {
            // From the idle frame 4 the first step wraps to 0, so playback shows 0, 1, 2, 3, 4 and
            // repeats, one full cycle every 1.5 s.
            vIndex = vIndex >= vds.length - 1 ? 0 : vIndex + 1;
            invalidate();
            // Reposting itself keeps the loop going until stop() removes the pending callback.
            postDelayed(this, 300);
        }
    }
}
