package com.garletix.qsbase.common.widget.viewpager.headerpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list of one page of a HeaderViewPager. Its empty view is a footer (setCustomEmptyView),
 * shown while the adapter has no rows, since the list itself stays in place under the header.
 * With setContentAutoCompletionViewAutomaticMinimumHeight(true) a blank last footer makes a short
 * list at least as tall as the list view, so that the header can still scroll fully away.
 */
public class InnerListView extends ListView implements HeaderViewPager.ScrollableContainer {
    private FrameLayout emptyContainer;
    private View        customEmptyView;
    private int         customEmptyHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int         customEmptyTopMargin;
    private View        completionView;
    private boolean     autoCompletion;
    private ListAdapter observedAdapter;
    private boolean     observing;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override public void onChanged() {
            updateEmptyView();
        }

        @Override public void onInvalidated() {
            updateEmptyView();
        }
    };

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public View getScrollableView() {
        return this;
    }

    @Override public void setAdapter(ListAdapter adapter) {
        if (observing) observedAdapter.unregisterDataSetObserver(dataObserver);
        observing = false;
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null && getWindowToken() != null) {
            adapter.registerDataSetObserver(dataObserver);
            observing = true;
        }
        updateEmptyView();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (observedAdapter != null && !observing) {
            observedAdapter.registerDataSetObserver(dataObserver);
            observing = true;
        }
        updateEmptyView();
    }

    @Override protected void onDetachedFromWindow() {
        if (observing) observedAdapter.unregisterDataSetObserver(dataObserver);
        observing = false;
        super.onDetachedFromWindow();
    }

    /** Shows this view (as a footer) while the list has no rows. */
    public void setCustomEmptyView(View emptyView) {
        if (emptyContainer == null) {
            emptyContainer = new FrameLayout(getContext());
            emptyContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addFooterView(emptyContainer, null, false);
        }
        emptyContainer.removeAllViews();
        customEmptyView = emptyView;
        if (emptyView != null) {
            if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            emptyContainer.addView(emptyView, emptyLayoutParams());
        }
        updateEmptyView();
    }

    /** The empty view's height and its distance from the rows above, in px. */
    public void setCustomEmptyViewHeight(int height, int topMargin) {
        customEmptyHeight = height;
        customEmptyTopMargin = topMargin;
        if (customEmptyView != null) customEmptyView.setLayoutParams(emptyLayoutParams());
    }

    private FrameLayout.LayoutParams emptyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, customEmptyHeight);
        lp.topMargin = customEmptyTopMargin;
        return lp;
    }

    /** True when the adapter has no rows of its own (headers and footers aside). */
    public boolean isDataEmpty() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter == null || adapter.getCount() == 0;
    }

    private void updateEmptyView() {
        if (customEmptyView != null) customEmptyView.setVisibility(isDataEmpty() ? VISIBLE : GONE);
    }

    /** When true, a blank last footer fills a short list up to the list's own height. */
    public void setContentAutoCompletionViewAutomaticMinimumHeight(boolean enable) {
        autoCompletion = enable;
        if (enable && completionView == null) {
            completionView = new View(getContext());
            completionView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            addFooterView(completionView, null, false);
        }
        if (!enable && completionView != null) setCompletionHeight(0);
        requestLayout();
    }

    /**
     * Makes the list fit its rows again (empty view and blank footer) before it is scrolled, e.g.
     * when its page is shown after its data changed out of sight.
     */
    public void triggerOuterScroll() {
        updateEmptyView();
        if (autoCompletion) updateCompletionHeight();
        requestLayout();
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (autoCompletion) updateCompletionHeight();
    }

    private void updateCompletionHeight() {
        if (completionView == null || getAdapter() == null) return;
        int target = 0;
        boolean allShown = getFirstVisiblePosition() == 0 && getLastVisiblePosition() == getAdapter().getCount() - 1;
        if (allShown) {
            int content = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != completionView) content += child.getHeight() + getDividerHeight();
            }
            target = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom() - content);
        }
        setCompletionHeight(target);
    }

    private void setCompletionHeight(int height) {
        ViewGroup.LayoutParams lp = completionView.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            completionView.setLayoutParams(lp);
        }
    }
}
