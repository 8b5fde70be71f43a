/*
 * A pull-to-refresh header that shows one square image, centred at its bottom edge, and changes
 * that image as PtrFrameLayout reports pull position and refresh stages. While pulling,
 * waterDrawable (the first frame of the loading animation, wrapped in BottomAnchoredDrawable)
 * receives the pull fraction through setProgress. Once the pull reaches the refresh-trigger ratio
 * the image becomes the full AnimationDrawable, and it switches back if the user pulls back again.
 * onUIRefreshBegin starts the animation, while prepare and reset stop it and restore
 * waterDrawable. The flags isReleaseState and isRefreshBegin decide which branch a position update
 * takes.
 */
package com.prinerex.common.widget.refreshHeader;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;

import ui.drawable.BottomAnchoredDrawable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 喝茶style pull to refresh
 */
public class DrinkTeaRefreshHeader extends FrameLayout implements PtrUIHandler {
    public ImageView ivRefresh;
    public BottomAnchoredDrawable waterDrawable;
    public AnimationDrawable animationDrawable;
    /**
     * Height in dp, converted to pixels in onMeasure. setHeaderHeight changes it but does not
     * request a new layout itself.
     */
    public int headerHeight = 60;
    public static final int iconHeight = 60;
    /**
     * Records which drawable pulling has selected, so the image is replaced only on a transition
     * and not on every move event.
     */
    public boolean isReleaseState;
    public boolean isRefreshBegin;

    /**
     * Of the three types, only FADE_OUT is checked in this class; NONE and TRANSLATE leave alpha
     * unchanged.
     */
    public int mDismissType = DISMISS_TYPE_FADE_OUT;

    public static final int DISMISS_TYPE_NONE = 0;
    public static final int DISMISS_TYPE_TRANSLATE = 1;
    public static final int DISMISS_TYPE_FADE_OUT = 2;

    /**
     * Marks parameters that take one of the DISMISS_TYPE values. It is kept in the class file, is
     * not visible at runtime and does not restrict values by itself.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.PARAMETER})
    public @interface TypeDefine {}

    public DrinkTeaRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public DrinkTeaRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DrinkTeaRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private View getHeaderView() {
        // Built only once; initView calls this before addView, so ivRefresh exists once
        // construction finishes.
        if (null == ivRefresh) {
            // The icon is a 60 dp square, for example 180 px at density 3.
            int height = (int) (getResources().getDisplayMetrics().density * iconHeight);
            LayoutParams layoutParams = new LayoutParams(height, height);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            ivRefresh = new ImageView(getContext());
            ivRefresh.setScaleType(ImageView.ScaleType.FIT_XY);
            ivRefresh.setLayoutParams(layoutParams);
        }
        return ivRefresh;
    }

    private void initView() {
        // The resource must be an animation-list, or this cast throws. Its first frame becomes the
        // static image used while pulling.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.loadingrefersh_higher);
        Drawable drawable = animationDrawable.getFrame(0);
        waterDrawable = new BottomAnchoredDrawable(drawable);
        addView(getHeaderView());
    }

    private void setDrawableWhenTriggeredPosition(final boolean released) {
        if (released) {
            // The drawable is replaced only when the state flips, so move events inside one state
            // cost nothing.
            if (!isReleaseState) {
                isReleaseState = true;
                ivRefresh.setImageDrawable(animationDrawable);
            }
        } else {
            if (isReleaseState) {
                isReleaseState = false;
                ivRefresh.setImageDrawable(waterDrawable);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int mHeightPixelHeader = (int) (headerHeight * density);// 定义刷新头高度
        // Forces an exact height whatever the parent's spec; for example 60 dp at density 2 gives
        // 120 px.
        int heightMeasureSpecRefresh = MeasureSpec.makeMeasureSpec(mHeightPixelHeader, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpecRefresh);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // A hidden header ignores position updates entirely.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        float percentOfTotal = ptrIndicator.getCurrentPercent();
        // The scale is capped at the trigger ratio. With a ratio of 1.2, a 0.8 pull gives 0.8 and
        // a 1.5 pull gives 1.2. Because min returns one of its arguments exactly, the equality
        // check below is reliable.
        float scale = Math.min(ptrIndicator.getRatioOfHeaderToHeightRefresh(), percentOfTotal);

        if (null != ivRefresh && null != waterDrawable) {
            if (!isRefreshBegin) {
                setDrawableWhenTriggeredPosition(scale == ptrIndicator.getRatioOfHeaderToHeightRefresh());
            } else {
                if (mDismissType == DISMISS_TYPE_FADE_OUT) {
                    // During a refresh the shrinking scale, as the header retracts, fades the icon
                    // out.
                    ivRefresh.setAlpha(scale);
                }
            }
            // waterDrawable is updated even while the animation is showing, so switching back
            // displays the current level.
            waterDrawable.setProgress(scale);
        }
    }

    /**
     * Nothing happens here; onUIReset restores the drawable and alpha.
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        isRefreshBegin = true;
        if (null != ivRefresh && null != animationDrawable) {
            // The animation is set explicitly, because the release branch may not have shown it
            // before the refresh began.
            ivRefresh.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Clearing this sends later position updates back to choosing drawables from the pull
        // amount.
        isRefreshBegin = false;
        if (null != animationDrawable && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }

        if (null != ivRefresh) {
            ivRefresh.setImageDrawable(waterDrawable);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        isRefreshBegin = false;
        if (null != animationDrawable) {
            animationDrawable.stop();
        }
        if (null != ivRefresh) {
            ivRefresh.setImageDrawable(waterDrawable);
            if (mDismissType == DISMISS_TYPE_FADE_OUT) {
                // Restores full opacity after a fade-out dismiss, so the next pull starts visible.
                ivRefresh.setAlpha(1f);
            }
        }
    }

    public void setHeaderDismissType(@TypeDefine int dismissType) {
        this.mDismissType = dismissType;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }
}
