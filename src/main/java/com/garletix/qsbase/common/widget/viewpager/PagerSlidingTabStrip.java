/*
 * Tabs are built by notifyDataSetChanged from the adapter of the pager given to setViewPager, with
 * one child of tabsContainer for each page. A single PageListener, registered on that pager for
 * page and adapter changes, drives everything after that. Scroll events update currentPosition and
 * currentPositionOffset, scroll the strip and trigger onDraw, which paints the indicator between
 * two tabs. Selection events update selectedPosition and the tab styles. The delegate listener
 * hears each page event only after the strip has updated its own state.
 */
package com.garletix.qsbase.common.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, with an indicator under the selected tab that follows the
 * swipe. Each tab is the adapter's custom view (CustomTabProvider), its icon (IconTabProvider) or
 * its page title. Tapping a tab calls the tab click listener when one is set, otherwise it shows
 * that page. Sizes are in px.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that gives each tab an icon. */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    /** An adapter that builds each tab's view itself. */
    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup parent, int position);
    }

    public interface OnTabItemClickListener {
        void onClick(int position);
    }

    /**
     * The scroll view's only child; its child at index i is the tab of page i.
     */
    private final LinearLayout tabsContainer;
    /**
     * One object serves as both page and adapter listener, so setViewPager can remove both from an
     * old pager.
     */
    private final PageListener pageListener = new PageListener();
    private final Paint        rectPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private final RectF        indicatorRect = new RectF();

    private ViewPager                      pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabItemClickListener         tabClickListener;
    private OnTabItemClickListener         tabLongClickListener;

    /**
     * Set from the adapter count in notifyDataSetChanged; it is 0 with no pager or adapter, and
     * onDraw and scrollToChild then do nothing.
     */
    private int     tabCount;
    /**
     * currentPosition and currentPositionOffset follow the swipe (the page on the left and how
     * far, 0 to 1, towards the next). selectedPosition is the page last selected, so mid-swipe the
     * two can differ.
     */
    private int     currentPosition;
    private float   currentPositionOffset;
    private int     selectedPosition;
    private boolean shouldExpand     = false;
    private int     indicatorColor   = 0xFFF44336;
    private int     indicatorHeight;
    private float   indicatorWidth   = 0;
    /**
     * How far left of the target tab the strip scrolls, so part of the previous tab stays in view.
     */
    private int     scrollOffset;
    private int     tabPadding;
    private int     tabTextSize;
    private int     tabTextColor     = 0xFF666666;
    private int     selectedTextColor = 0xFF222222;
    /**
     * The last x given to scrollTo, so a repeated target is skipped.
     */
    private int     lastScrollX      = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to the strip's width when the tabs are narrower, which lets
        // weighted tabs share the whole width when shouldExpand is set.
        setFillViewport(true);
        // The view would otherwise skip onDraw, where the indicator is painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Defaults scale with density: at density 2 the indicator is 4 px high, the scroll offset
        // 104 px and the tab padding 40 px; text is 14 sp.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        scrollOffset = (int) (52 * density);
        tabPadding = (int) (20 * density);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /** Shows the pager's pages as tabs and follows its swipes. */
    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager so its events stop moving this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
            this.pager.removeOnAdapterChangeListener(pageListener);
        }
        this.pager = pager;
        // The pager must not be null; it is used here without a check.
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** Told of the pager's page changes after the strip has handled them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabClickListener(OnTabItemClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setOnTabLongClickListener(OnTabItemClickListener listener) {
        this.tabLongClickListener = listener;
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    /** The tab view at a position, or null. */
    public View getTabView(int position) {
        return tabsContainer.getChildAt(position);
    }

    /** Builds the tabs again from the pager's adapter, e.g. after a title changed. */
    public void notifyDataSetChanged() {
        // The adapter type picks the tab kind in this order, so an adapter that is both a
        // CustomTabProvider and an IconTabProvider gets custom views.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            if (adapter instanceof CustomTabProvider) {
                addTab(i, ((CustomTabProvider) adapter).getCustomTabView(tabsContainer, i));
            } else if (adapter instanceof IconTabProvider) {
                ImageView tab = new ImageView(getContext());
                tab.setImageResource(((IconTabProvider) adapter).getPageIconResId(i));
                tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                addTab(i, tab);
            } else {
                TextView tab = new TextView(getContext());
                // With no pager or adapter tabCount is 0, so this branch never runs without an
                // adapter; a null title shows as empty text.
                CharSequence title = adapter.getPageTitle(i);
                tab.setText(title == null ? "" : title);
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine();
                addTab(i, tab);
            }
        }
        if (pager != null) {
            // After a rebuild both positions start at the pager's current page with no offset.
            currentPosition = selectedPosition = pager.getCurrentItem();
            currentPositionOffset = 0;
        }
        updateTabStyles();
        // Posted because tab positions are known only after layout; scrolling now would read lefts
        // of 0.
        post(new Runnable() {
            @Override public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, View tab) {
        // A null custom view becomes an empty View so child indices still match pages.
        if (tab == null) tab = new View(getContext());
        tab.setFocusable(true);
        // The position is fixed when the tab is built, so tabs must be rebuilt if the pages
        // change.
        tab.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onClick(position);
                } else if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        tab.setOnLongClickListener(new OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                // Returning false without a listener lets the long press fall through to default
                // handling.
                if (tabLongClickListener == null) return false;
                tabLongClickListener.onClick(position);
                return true;
            }
        });
        // Only left and right padding are replaced; top and bottom keep the view's own.
        tab.setPadding(tabPadding, tab.getPaddingTop(), tabPadding, tab.getPaddingBottom());
        // With shouldExpand, width 0 and weight 1 make all tabs split the width equally; otherwise
        // each is as wide as its content.
        LinearLayout.LayoutParams lp = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // A custom view may still belong to another parent, and addView refuses a child that has
        // one.
        if (tab.getParent() instanceof ViewGroup) ((ViewGroup) tab.getParent()).removeView(tab);
        tabsContainer.addView(tab, position, lp);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            // Every tab gets its selected state so custom views can use state selectors; only
            // TextView tabs get text size and colours.
            v.setSelected(i == selectedPosition);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTextColor(i == selectedPosition ? selectedTextColor : tabTextColor);
            }
        }
    }

    /**
     * The target is the tab's left plus the swipe offset, minus scrollOffset except at the very
     * start. Example: tab 2 at left 300, offset 60 and scrollOffset 104 give 256; tab 0 with
     * offset 0 gives 0, so the first tab sits flush.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) return;
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) newScrollX -= scrollOffset;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor, with no tabs, or before the tab for
        // currentPosition exists.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) return;
        if (indicatorColor == 0 || indicatorHeight <= 0) return;
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Between two tabs the indicator slides and stretches from the current tab to the next.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Example: offset 0.25, current tab 0–100, next tab 100–250 gives left 25 and right
            // 137.5.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        // A fixed width applies only when it is narrower than the span; for a span of 100–300 and
        // width 40 the indicator covers 180–220.
        if (indicatorWidth > 0 && right - left > indicatorWidth) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2;
            right = center + indicatorWidth / 2;
        }
        int height = getHeight();
        rectPaint.setColor(indicatorColor);
        indicatorRect.set(left, height - indicatorHeight, right, height);
        // A corner radius of half the height gives the bar rounded ends.
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2f, indicatorHeight / 2f, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The strip's offset is the swipe fraction times the current tab's width, so it
            // scrolls in step with the pages.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the indicator snaps to the pager's page with offset 0, so it
            // rests exactly under one tab.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) delegatePageListener.onPageScrollStateChanged(state);
        }

        @Override public void onPageSelected(int position) {
            // Only the styles change here; the indicator's position comes from scroll events.
            selectedPosition = position;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) delegatePageListener.onPageSelected(position);
        }

        @Override public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            notifyDataSetChanged();
        }
    }

    // ------------------------------------------------------------------------------- settings

    /** True: the tabs share the strip's width; false: each tab is as wide as its content. */
    public void setShouldExpand(boolean shouldExpand) {
        // Rebuilds the tabs, because layout params are set only when tabs are added.
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    /** 0 hides the indicator. */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    /** A fixed indicator width centred under the tab; 0 (default) spans the whole tab. */
    public void setIndicatorWidth(float indicatorWidthPx) {
        this.indicatorWidth = indicatorWidthPx;
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    /** The left and right padding of every tab. */
    public void setTabPaddingLeftRight(int paddingPx) {
        // Updates the existing tabs; tabs built later take tabPadding in addTab.
        this.tabPadding = paddingPx;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            v.setPadding(paddingPx, v.getPaddingTop(), paddingPx, v.getPaddingBottom());
        }
    }

    /**
     * Returns the selected page, not currentPosition, which changes while a swipe is in progress.
     */
    public int getCurrentPosition() {
        return selectedPosition;
    }
}
