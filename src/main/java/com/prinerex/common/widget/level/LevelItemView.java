/*
 * Draws one level marker on a route and animates it. updateDataInner asks the LevelPathBuilder to
 * build its paths, then sizes the view and places it around data.startX and data.startY. It also
 * paints the tag once into an offscreen bitmap that onDraw blits along with up to three star
 * slots, an optional frame above and a shadow frame below. Three Runnables posted on the view's
 * own queue drive the motion. InitAnimTask plays a one-time fade and drop, then hands over to
 * TagAnimTask, which bobs closed levels every 50 ms. UnlockAnimTask steps the dot frames every 30
 * ms before marking the level unlocked. All three write shared fields that onDraw reads.
 */
package com.prinerex.common.widget.level;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import app.level.path.LevelPathBuilder;

import com.garletix.qsbase.common.log.L;

import java.util.Random;

public class LevelItemView extends View {
    private static final String TAG = "LevelItemView";

    /**
     * Must be set before the view is attached or update is called; while it is null, most methods
     * return without doing anything.
     */
    public LevelPathBuilder data;
    public        float  density;
    public        float  starTopMargin;

    public        boolean     showMusicAnim;
    public TagAnimTask tagAnimRunnable;

    /**
     * Created on the first build only, at the point bitmap's size, and repainted in place by later
     * builds through canvas.
     */
    public Bitmap tagBitmap;
    public Canvas canvas;

    public LevelItemView(Context context) {
        super(context);
        init();
    }

    public LevelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LevelPathBuilder getData() {
        return data;
    }

    public void setData(LevelPathBuilder data) {
        this.data = data;
    }

    /**
     * Rebuilding on attach gives viewWidth and viewHeight their values before the first measure
     * pass.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateDataInner();
    }

    /* update base data */
    public void update() {
        updateDataInUiThread();
    }

    /* start music animation  */
    public void startMusicAnim() {
        // Only sets a flag and redraws; the frames advance only while TagAnimTask is running for a
        // closed level.
        showMusicAnim = true;
        postInvalidate();
    }

    public void stopMusicAnim() {
        showMusicAnim = false;
        postInvalidate();
    }

    /* start tag animation  */
    public void start() {
        if (data == null) return;
        if (L.isEnable())
            L.i(TAG, "start......index:" + data.levelNumber + ", id:" + data.levelInfo.levelId + ", showInitAnim:" + data.isVisible);

        // The entry animation plays once per history reset. Its drop distance is random: at
        // density 2 it is 40 + nextInt(100), so 40 to 139 px.
        if (data.isVisible && hasShowInitAnim == false) {
            hasShowInitAnim = true;
            showInitAnim = true;
            initAnimDistance = (int) (density * 20 + new Random().nextInt((int) (50 * density)));
            new InitAnimTask().startInitAnim();
        } else {
            startTagAnim(data);
        }
    }

    public void unlock(LevelRouteView.RouteAnimCallback callback) {
        if (data == null) return;
        // The frame animation runs only for a locked level that has dot frames; otherwise the
        // level is marked unlocked and redrawn at once, and the callback fires immediately.
        if (!data.levelInfo.unlocked && data.dotBitmaps != null && data.dotBitmaps.length != 0) {// play animation
            new UnlockAnimTask().startUnlockAnim(callback);
        } else {
            // The level is marked unlocked before update so that the rebuilt tag leaves out the
            // corner bitmap.
            data.levelInfo.unlocked = true;
            update();
            startTagAnim(data);
            if (callback != null) callback.onUnlockAnimComplete();
        }
    }

    /**
     * Lets the next start() replay the entry animation.
     */
    public void resetInitAnimHistory() {
        this.hasShowInitAnim = false;
    }

    private void init() {
        // A value of -1 means no unlock frame is drawn. The margins are in pixels scaled by
        // density, so at density 3 each 5 dp margin is 15 px.
        unlockFrameIndex = -1;
        density = getResources().getDisplayMetrics().density;
        starTopMargin = 5 * density;
        musicMargin = 5 * density;
        animMaxOffsetY = 6 * density;
        paint = new Paint();
    }

    private void updateDataInUiThread() {
        // Off the main thread the rebuild is posted to the view's queue, because it touches layout
        // and the offscreen canvas.
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (L.isEnable()) L.i(TAG, "updateDataInUiThread.....is from UI thread:" + isMainThread);
        if (isMainThread) {
            updateDataInner();
        } else {
            post(() -> updateDataInner());
        }
    }

    private void updateDataInner() {
        if (data == null) return;
        // Paths are built before any of the builder's bitmaps are read below.
        data.buildPaths();

        if (data.numberBitmaps != null && data.numberBitmaps.length > 0) {
            musicBitmapHeight = data.numberBitmaps[0].getHeight();
        }
        // The width holds three star slots side by side. The height stacks the music frame and its
        // margin, the bob room, the tag, the star margin and the star row. An endBitmap 30 px wide
        // gives a width of 90 and a baseX of 45.
        viewWidth = data.endBitmap.getWidth() * 3;
        viewHeight = data.backgroundBitmap.getHeight() + data.endBitmap.getHeight() + animMaxOffsetY + starTopMargin + musicBitmapHeight + musicMargin;

        baseX = viewWidth * 0.5f;
        // baseY is the bottom edge of the resting tag; shadow frames are centred on it.
        baseY = musicBitmapHeight + musicMargin + animMaxOffsetY + data.backgroundBitmap.getHeight();
        initTagBitmap(data);
        setViewPosition();
        requestLayout();
        invalidate();
    }

    private void initTagBitmap(LevelPathBuilder data) {
        if (L.isEnable()) L.i(TAG, "initTagBitmap.....");
        if (data == null) return;
        if (tagBitmap == null) {
            tagBitmap = Bitmap.createBitmap(data.pointBitmap.getWidth(), data.pointBitmap.getHeight(), data.pointBitmap.getConfig());
            canvas = new Canvas(tagBitmap);
        }
        // Closed levels use the point bitmap. Other levels use the background bitmap, with the
        // corner bitmap on top while the level is locked.
        if (data.isClosed) {
            canvas.drawBitmap(data.pointBitmap, 0, 0, null);
            drawText(canvas, data);
        } else {
            canvas.drawBitmap(data.backgroundBitmap, 0, 0, null);
            drawText(canvas, data);
            if (!data.levelInfo.unlocked) canvas.drawBitmap(data.cornerBitmap, 0, 0, null);
        }
    }

    /**
     * Lays out three centred rows: two fixed characters, then the one-based level number. Take a
     * 100 px canvas at density 2: height is 90 and cellHeight is (100 - 30) / 3 ≈ 23.3, so the
     * baselines fall at about 21.7, 45 and 68.3, each raised by letterSpacing.
     */
    private void drawText(Canvas canvas, LevelPathBuilder data) {
        float width = canvas.getWidth();
        float height = canvas.getHeight() - density * 5;
        float cellHeight = (canvas.getHeight() - density * 15) / 3;
        // The two characters are centred with the widths stored at digitWidths indices 10 and 11.
        canvas.drawText("关", (width - data.digitWidths[10]) / 2, height / 2f - cellHeight - data.letterSpacing, data.paint);
        canvas.drawText("卡", (width - data.digitWidths[11]) / 2, height / 2f - data.letterSpacing, data.paint);
        canvas.drawText(String.valueOf(data.levelNumber + 1), (width - data.getDigitWidth(data.levelNumber + 1)) / 2, height / 2f + cellHeight - data.letterSpacing, data.paint);
    }

    /**
     * The view is centred on startX. Its top is set so the resting tag, drawn animMaxOffsetY +
     * musicBitmapHeight + musicMargin below the top, ends exactly at startY. Nothing moves until a
     * build has given viewWidth a value.
     */
    private void setViewPosition() {
        if (viewWidth > 0 && data != null) {
            this.setX(data.startX - viewWidth / 2);
            setY(data.startY - data.pointBitmap.getHeight() - animMaxOffsetY - musicBitmapHeight - musicMargin);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored and the size is forced to the values computed in
        // updateDataInner; it is zero until data has been built.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) viewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (data == null || tagBitmap == null) return;
        if (showInitAnim) {//show initAnimation
            // The ratio drives both the fade and the drop: at 0.5 the alpha is 127 and the tag
            // sits half of initAnimDistance above its rest position. The stars use the same paint,
            // so they fade in as well.
            paint.setAlpha((int) (255 * initAnimRatio));
            canvas.drawBitmap(tagBitmap, baseX - tagBitmap.getWidth() / 2f, animMaxOffsetY + musicBitmapHeight + musicMargin - initAnimDistance * (1 - initAnimRatio), paint);
            if (data.isFilled && data.levelInfo.unlocked) {
                // Slot i shows endBitmap when starCount > i and lightBitmap otherwise, so a count
                // of 2 shows two end bitmaps and one light bitmap.
                canvas.drawBitmap(data.levelInfo.starCount > 0 ? data.endBitmap : data.lightBitmap, 0, getHeight() - data.endBitmap.getHeight(), paint);
                canvas.drawBitmap(data.levelInfo.starCount > 1 ? data.endBitmap : data.lightBitmap, data.endBitmap.getWidth(), getHeight() - data.endBitmap.getHeight(), paint);
                canvas.drawBitmap(data.levelInfo.starCount > 2 ? data.endBitmap : data.lightBitmap, data.endBitmap.getWidth() * 2, getHeight() - data.endBitmap.getHeight(), paint);
            }
        } else {
            // Only closed levels bob, lifted by animOffsetY. The music frame rides above the tag
            // and the shadow frame stays fixed at baseY.
            if (data.isClosed) {
                if (showMusicAnim && data.numberBitmaps != null) {
                    canvas.drawBitmap(data.numberBitmaps[musicFrameIndex], baseX - data.numberBitmaps[musicFrameIndex].getWidth() / 2f, animMaxOffsetY - animOffsetY, null);
                }
                if (data.frameBitmaps != null)
                    canvas.drawBitmap(data.frameBitmaps[shadowFrameIndex], baseX - data.frameBitmaps[shadowFrameIndex].getWidth() / 2f, baseY - data.frameBitmaps[shadowFrameIndex].getHeight() / 2f, null);
                canvas.drawBitmap(tagBitmap, baseX - tagBitmap.getWidth() / 2f, animMaxOffsetY - animOffsetY + musicBitmapHeight + musicMargin, null);
            } else {
                canvas.drawBitmap(tagBitmap, baseX - tagBitmap.getWidth() / 2f, animMaxOffsetY + musicBitmapHeight + musicMargin, null);
            }
            if (data.isFilled && data.levelInfo.unlocked) {
                canvas.drawBitmap(data.levelInfo.starCount > 0 ? data.endBitmap : data.lightBitmap, 0, getHeight() - data.endBitmap.getHeight(), null);
                canvas.drawBitmap(data.levelInfo.starCount > 1 ? data.endBitmap : data.lightBitmap, data.endBitmap.getWidth(), getHeight() - data.endBitmap.getHeight(), null);
                canvas.drawBitmap(data.levelInfo.starCount > 2 ? data.endBitmap : data.lightBitmap, data.endBitmap.getWidth() * 2, getHeight() - data.endBitmap.getHeight(), null);
            }

            // The unlock frame is drawn only while the index lies inside dotBitmaps; -1 hides it.
            if (unlockFrameIndex > -1 && data.dotBitmaps != null && unlockFrameIndex < data.dotBitmaps.length)
                canvas.drawBitmap(data.dotBitmaps[unlockFrameIndex], baseX - data.dotBitmaps[unlockFrameIndex].getWidth() / 2f, animMaxOffsetY + musicBitmapHeight + musicMargin, null);
        }
    }

    /**
     * Bobbing runs only for closed levels; for any other level an existing task is stopped, and a
     * task is created only when first needed.
     */
    private void startTagAnim(LevelPathBuilder data) {
        if (data == null) return;
        if (data.isClosed) {
            if (tagAnimRunnable == null) tagAnimRunnable = new TagAnimTask();
            tagAnimRunnable.start();
        } else if (tagAnimRunnable != null) {
            tagAnimRunnable.stop();
        }
    }

    /**
     * The fields below are written by the animation tasks and update, and read by onDraw. All of
     * this happens on the main thread, because the tasks are posted to the view.
     */
    public int     unlockFrameIndex;
    public int     musicBitmapHeight;
    public int     musicFrameIndex;
    public int     shadowFrameIndex;
    public float   musicMargin;
    public Paint   paint;
    public float   viewWidth;
    public float   viewHeight;
    /**
     * Moves by 1 px per tick between 0 and about animMaxOffsetY.
     */
    public float   animOffsetY;
    public float   animMaxOffsetY;
    public float   baseX;
    public float   baseY;
    public boolean showInitAnim;
    public float   initAnimRatio;
    public int     initAnimDistance;
    public boolean hasShowInitAnim;//是否已经显示过进入动画

    /**
     * Progress rises by 0.02 each animation frame, so the animation lasts about 50 frames, shaped
     * by a DecelerateInterpolator with factor 2.
     */
    public class InitAnimTask implements Runnable {
        public float        progress;
        public Interpolator interpolator = new DecelerateInterpolator(2);

        public void startInitAnim() {
            progress = 0;
            showInitAnim = true;
            post(this);
        }

        @Override
        public void run() {
            if (progress < 1) {
                progress += 0.02f;
                initAnimRatio = interpolator.getInterpolation(progress);
                invalidate();
                postOnAnimation(this);
            } else {
                // Once showInitAnim is cleared, onDraw goes back to its normal path, and the
                // bobbing starts if the level is closed.
                initAnimRatio = 0f;
                showInitAnim = false;
                invalidate();
                startTagAnim(data);
            }
        }
    }

    /**
     * Frame 0 is set at the start, then one frame is added every 30 ms. With 5 dot frames, indices
     * 0 to 4 are shown before the level unlocks.
     */
    public class UnlockAnimTask implements Runnable {
        public LevelRouteView.RouteAnimCallback callback;

        public void startUnlockAnim(LevelRouteView.RouteAnimCallback callback) {
            this.callback = callback;
            unlockFrameIndex = 0;
            post(this);
        }

        @Override
        public void run() {
            // dotBitmaps is read here without a null check; unlock() starts this task only when
            // that array is non-empty.
            if (unlockFrameIndex >= 0 && unlockFrameIndex < data.dotBitmaps.length - 1) {
                unlockFrameIndex++;
                invalidate();
                postDelayed(this, 30);
            } else {
                unlockFrameIndex = -1;
                data.levelInfo.unlocked = true;
                update();
                startTagAnim(data);
                if (callback != null) callback.onUnlockAnimComplete();
            }
        }
    }

    public class TagAnimTask implements Runnable {
        public boolean running;
        public boolean reversing;

        /**
         * Removing the pending callback and clearing running together end the loop, even if a tick
         * is already queued.
         */
        public void stop() {
            running = false;
            removeCallbacks(this);
        }

        /**
         * The offset and direction reset on every call. The running guard keeps a second call from
         * posting a second loop.
         */
        public void start() {
            animOffsetY = 0;
            reversing = false;
            if (running) return;
            running = true;
            post(this);
        }

        @Override
        public void run() {
            if (!running) return;
            // Ticks keep being rescheduled while the entry animation plays, so the bobbing picks
            // up again when it ends.
            if (!showInitAnim) {
                if (reversing) {
                    --animOffsetY;
                    if (animOffsetY <= 0) reversing = false;
                } else {
                    ++animOffsetY;
                    if (animOffsetY >= animMaxOffsetY) reversing = true;
                }
                if (data.numberBitmaps != null) {
                    // The music frames cycle through numberBitmaps, returning to 0 after the last
                    // one.
                    if (++musicFrameIndex >= data.numberBitmaps.length) {
                        musicFrameIndex = 0;
                    }
                }
                if (data.frameBitmaps != null) {
                    // The shadow frame follows the bob height. At density 2 (max 12) with 4
                    // frames, each frame covers 3 px, so an offset of 7 picks index 2; the result
                    // is clamped to the array bounds.
                    float mEffectivePerTime = animMaxOffsetY / data.frameBitmaps.length;
                    shadowFrameIndex = (int) (animOffsetY / mEffectivePerTime);
                    if (shadowFrameIndex < 0) {
                        shadowFrameIndex = 0;
                    } else if (shadowFrameIndex >= data.frameBitmaps.length) {
                        shadowFrameIndex = data.frameBitmaps.length - 1;
                    }
                }
                invalidate();
            }
            postDelayed(this, 50);
        }
    }
}
