/*
 * Draws a centred row of dots sized from the dot count and fills the dot at the pager's current
 * item modulo that count. setViewPager hooks page, adapter and data listeners so any change
 * remeasures or redraws the row.
 */
package com.garletix.qsbase.common.widget.viewpager.autoscroll;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one for each page of a ViewPager, the current one filled. With a repeating
 * InfinitePagerAdapter there is one dot for each image.
 */
public class CirclePageIndicator extends View {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    private ViewPager    viewPager;
    private PagerAdapter observedAdapter;

    /**
     * A change in the adapter's data may change the dot count, so the row is measured and drawn
     * again.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override public void onChanged() {
            updateView();
        }
    };

    /**
     * Redraws only on selection, so the filled dot jumps when a page is selected rather than
     * sliding during a swipe.
     */
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override public void onPageSelected(int position) {
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // Moves the data observer to the new adapter.
            observe(newAdapter);
            updateView();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // At density 2, dots have a 6 px radius with 12 px between them.
        radius = 3 * density;
        gap = 6 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        // Other dots are translucent white; the current one is opaque white.
        pagePaint.setColor(0x80FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterListener);
        observe(pager.getAdapter());
        updateView();
    }

    private void observe(PagerAdapter adapter) {
        // Only one adapter is observed at a time; the previous one is released first.
        if (observedAdapter != null) observedAdapter.unregisterDataSetObserver(dataObserver);
        observedAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
    }

    /** Draws the dots again for the pager's current page count. */
    public void updateView() {
        requestLayout();
        invalidate();
    }

    /** The number of dots. */
    public int getCount() {
        if (viewPager == null || viewPager.getAdapter() == null) return 0;
        PagerAdapter adapter = viewPager.getAdapter();
        // For an InfinitePagerAdapter this is the real count, not the repeated page count.
        return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    /** The index of the filled dot. */
    public int getCurrentIndex() {
        int count = getCount();
        // Maps a pager position to a dot; with 4 dots, page 10 fills dot 2.
        return count == 0 ? 0 : viewPager.getCurrentItem() % count;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // With 3 dots, radius 6, gap 12 and no padding this is 36 + 24 + 1 = 61 px; the extra 1
        // makes up for the int cast dropping the fraction.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        int current = getCurrentIndex();
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        // The row is centred in the space inside the padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Centres step by one diameter plus one gap.
            float cx = left + radius + i * (2 * radius + gap);
            canvas.drawCircle(cx, cy, radius, i == current ? fillPaint : pagePaint);
        }
    }
}
