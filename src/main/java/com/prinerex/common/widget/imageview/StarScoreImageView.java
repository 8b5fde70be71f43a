/*
 * Draws a row of star icons that shows a score as filled stars out of a fixed count, and animates
 * each newly filled star one after another. init reads the icons, star count, spacing and starting
 * score from layout attributes, then builds one StarItem per slot with a rectangle fixed by its
 * index. onMeasure sizes the view exactly to that row, and onDraw has each item paint itself with
 * the two drawables the whole view shares. setCurrent resets stars at or above the score and
 * starts the first star; each star's end callback starts the next until the score is reached, and
 * every frame is posted back to the view.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.prinerex.R;

import java.util.ArrayList;

public class StarScoreImageView extends AppCompatImageView {

    /**
     * Both drawables are shared by every star, so each draw call sets alpha and bounds just before
     * drawing instead of relying on state left by another star.
     */
    public Drawable backgroundDrawable;
    public Drawable foregroundDrawable;

    public int max;
    public float itemMargin;
    public int mCurrent;

    public ArrayList<StarItem> itemList;

    /********************** Construct methods ***********************/

    public StarScoreImageView(Context context) {
        super(context);
        init(null);
    }

    public StarScoreImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StarScoreImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        float density = getResources().getDisplayMetrics().density;

        // As this code reads them, the styleable positions are 0 empty icon, 1 full icon, 2
        // spacing, 3 star count and 4 starting score, with fallbacks of 3 stars, 36dp spacing and
        // score 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StarScoreImageView);
        int bg = typedArray.getResourceId(0, R.mipmap.ic_challenge_star_empty);
        int fg = typedArray.getResourceId(1, R.mipmap.ic_challenge_star_full);
        max = typedArray.getInt(3, 3);
        mCurrent = typedArray.getInt(4, 0);
        itemMargin = typedArray.getDimension(2, 36 * density);
        typedArray.recycle();

        backgroundDrawable = getResources().getDrawable(bg);
        foregroundDrawable = getResources().getDrawable(fg);

        // Must come after the drawables are loaded, because each StarItem reads the empty icon's
        // intrinsic size to place itself.
        initData();

        // A starting score from the layout plays the fill animation as soon as the view is
        // created.
        if(mCurrent > 0) {
            setCurrent(mCurrent);
        }
    }

    /**
     * 初始化每颗星的动画项
     */
    private void initData() {
        // The list is built only once, so later changes to max neither add nor remove stars; the
        // two interpolators are shared by all items.
        if (itemList == null) {
            itemList = new ArrayList<StarItem>(max);

            AccelerateInterpolator accelerator = new AccelerateInterpolator(2F);
            DecelerateInterpolator decelerator = new DecelerateInterpolator(2F);
            for (int i = 0; i < max; ++i) {
                StarItem item = new StarItem(i, accelerator, decelerator);
                itemList.add(item);
            }
        }
    }


    /********************** Display + measure methods ***********************/

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the stars are painted and the ImageView's own
        // drawable is not drawn.
        for (StarItem item : itemList) {
            item.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;
        // With no stars or no icon, the parent's specs pass through unchanged; otherwise the size
        // is forced, e.g. 40px icons, 3 stars and 72px spacing give 40*3 + 2*72 = 264px wide and
        // the icon height tall.
        if (max > 0 && backgroundDrawable != null) {
            int sw = backgroundDrawable.getIntrinsicWidth();
            int sh = backgroundDrawable.getIntrinsicHeight();
            height = sh;
            width = (int)(sw * max + (max - 1) * itemMargin);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 改变当前分值显示
     *
     * @param current 分子
     */
    public void setCurrent(int current) {
        // Stored first because running animations read mCurrent on every frame, so a star at or
        // above a lowered score stops on its next frame.
        mCurrent = current;

        // Stars at or above the new score go back to the empty icon.
        if (itemList != null) {
            for (StarItem item : itemList) {
                if (item.index >= current) {
                    item.animating = false;
                    item.backgroundRect.set(item.originRect);
                }
            }
            invalidate();
        }

        // Only scores from 1 to max start an animation; 0 leaves every star empty, and a score
        // above max resets no star and animates none.
        if(itemList != null && current > 0 && current <= max) {
            // The chain always starts from the first star, so stars below the score that were
            // already full replay their animation as well.
            StarItem starItem = itemList.get(0);
            // 每颗星动画结束后依次启动下一颗
            starItem.setListener(new CustomAnimListener() {
                @Override
                public void onAnimEnd(int index) {
                    // mCurrent is read when each star ends, so the current score decides how far
                    // the chain goes; with a score of 3, star 0 starts star 1, star 1 starts star
                    // 2, and star 2 ends the chain.
                    if (mCurrent > index + 1) {
                        StarItem nextItem = itemList.get(index + 1);
                        nextItem.setListener(this);
                        nextItem.start(0);
                    }
                }
            });
            // Only the first star waits 100ms; later stars are posted with no delay.
            starItem.start(100);
        }
    }



    /********************** Public Var ***********************/

    public interface CustomAnimListener {

        public void onAnimEnd(int index);
    }


    /****************** inner class ********************/

    public class StarItem implements Runnable {

        public final int index;
        public final Interpolator accelerator;
        public final Interpolator decelerator;
        /**
         * backgroundRect is scaled in the second half of a run and restored by setCurrent,
         * foregroundRect is scaled in the first half, and originRect keeps the unscaled slot so
         * both can be reset.
         */
        public final RectF backgroundRect;
        public final RectF foregroundRect;
        public final Matrix backgroundMatrix;
        public final Matrix foregroundMatrix;
        public final RectF originRect;
        /**
         * Alphas range 0 to 255; start and run write them and draw reads them.
         */
        public int backgroundAlpha;
        public int foregroundAlpha;
        public float progress;
        /**
         * Stays true after a run finishes, which keeps the star drawn full; only setCurrent or a
         * run with a lower score clears it.
         */
        public boolean animating;

        public CustomAnimListener listener;


        public StarItem(int index, Interpolator accelerator, Interpolator decelerator) {
            this.index = index;
            this.accelerator = accelerator;
            this.decelerator = decelerator;

            int sw = backgroundDrawable.getIntrinsicWidth();
            int sh = backgroundDrawable.getIntrinsicHeight();
            // Example: 40px icons with 72px spacing put star 2's left edge at 2 * (40 + 72) = 224.
            float left = index * (sw + itemMargin);
            backgroundRect = new RectF(left, 0, left + sw, sh);
            foregroundRect = new RectF(left, 0, left + sw, sh);
            backgroundMatrix = new Matrix();
            foregroundMatrix = new Matrix();
            originRect = new RectF(backgroundRect);
        }


        /**
         * 开始动画
         */
        public void start(int delay) {
            // Resets progress and alphas so a restarted star begins with an invisible full icon;
            // animating is only set by the first run, so until then the star still draws empty.
            progress = 0;
            backgroundAlpha = 255;
            foregroundAlpha = 0;
            backgroundMatrix.reset();
            foregroundMatrix.reset();
            if(delay > 0) {
                postDelayed(this, delay);
            } else {
                post(this);
            }
        }


        @Override
        public void run() {
            if (mCurrent > index) {
                animating = true;
                // Progress rises 0.05 per frame, so a full run takes about 20 frames.
                progress += 0.05f;
                if (progress > 1F) {
                    progress = 1F;
                }
                if (progress <= 0.51F) { // fade in
                    backgroundAlpha = 255;
                    foregroundAlpha = (int) (progress * 2F * 255);
                    // Scale falls from 5 at progress 0 to 1 at progress 0.5, so the full icon
                    // drops in from five times its size while fading in; at progress 0.25 the
                    // foreground alpha is 127.
                    float scale = (1 - accelerator.getInterpolation(progress * 2F)) * 4 + 1;

                    // matrix
                    foregroundRect.set(originRect);
                    foregroundMatrix.setScale(scale, scale, foregroundRect.centerX(), foregroundRect.centerY());
                    foregroundMatrix.mapRect(foregroundRect);

                    postOnAnimation(this);
                } else if (progress < 1F) { // shrink
                    // p maps the second half onto 0..1 while the empty icon grows by up to 30% and
                    // fades out; at p = 0.5 its alpha is 127.
                    float p = (progress - 0.5f) * 2F;
                    backgroundAlpha = (int)((1 - p) * 255);
                    foregroundAlpha = 255;
                    float scale = 1.0f + decelerator.getInterpolation(p) * 0.3f;

                    // matrix
                    backgroundRect.set(originRect);
                    backgroundMatrix.setScale(scale, scale, backgroundRect.centerX(), backgroundRect.centerY());
                    backgroundMatrix.mapRect(backgroundRect);

                    postOnAnimation(this);
                } else {
                    // On the final frame only the full icon remains at its original size and no
                    // further frame is posted, so the listener is the only way the chain
                    // continues.
                    progress = 1F;
                    backgroundAlpha = 0;
                    foregroundAlpha = 255;

                    // matrix
                    foregroundRect.set(originRect);
                    backgroundRect.set(originRect);

                    if (listener != null) {
                        listener.onAnimEnd(index);
                    }
                }
                invalidate();
            } else {
                // A star beyond the score draws empty; calling the listener lets onAnimEnd see
                // mCurrent <= index + 1 and end the chain.
                animating = false;
                if (listener != null) {
                    listener.onAnimEnd(index);
                }
            }
        }


        public void draw(Canvas canvas) {
            if (animating) {
                if (backgroundAlpha > 0) {
                    StarScoreImageView.this.backgroundDrawable.setAlpha(backgroundAlpha);
                    StarScoreImageView.this.backgroundDrawable.setBounds((int) backgroundRect.left, (int) backgroundRect.top, (int) backgroundRect.right, (int) backgroundRect.bottom);
                    StarScoreImageView.this.backgroundDrawable.draw(canvas);
                }
                if (foregroundAlpha > 0) {
                    StarScoreImageView.this.foregroundDrawable.setAlpha(foregroundAlpha);
                    StarScoreImageView.this.foregroundDrawable.setBounds((int) foregroundRect.left, (int) foregroundRect.top, (int) foregroundRect.right, (int) foregroundRect.bottom);
                    StarScoreImageView.this.foregroundDrawable.draw(canvas);
                }
            } else {
                // Alpha goes back to 255 because the shared drawable may still carry another
                // star's fading alpha.
                StarScoreImageView.this.backgroundDrawable.setAlpha(255);
                StarScoreImageView.this.backgroundDrawable.setBounds((int) backgroundRect.left, (int) backgroundRect.top, (int) backgroundRect.right, (int) backgroundRect.bottom);
                StarScoreImageView.this.backgroundDrawable.draw(canvas);
            }
        }


        public void setListener(CustomAnimListener listener) {
            this.listener = listener;
        }

    }

}
