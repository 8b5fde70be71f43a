/*
 * Puts the content of viewLayoutId into the PtrFrameLayout R.id.swipe_container and lets a
 * QsPullHelper drive pull-to-refresh on it. There is no load-more: the helper gets no loading
 * footer, and its onLoad callback does nothing. A pull reaches the abstract onRefresh only through
 * the helper's callback. The helper learns through canContentScrollUp whether the content is still
 * below its top.
 */
package com.garletix.qsbase.mvp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.mvp.QsPullHelper;
import com.garletix.qsbase.mvp.QsViewHelper;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

/**
 * A fragment whose content (viewLayoutId) refreshes when pulled: it is put into the PtrFrameLayout
 * R.id.swipe_container of layoutId.
 */
public abstract class QsPullFragment<P extends QsPresenter> extends QsFragment<P> {
    /**
     * Made in initView; null before that.
     */
    private QsPullHelper pullHelper;
    private View         pullContent;

    @Override public int layoutId() {
        return R.layout.qs_fragment_pull_view;
    }

    /** The content that is pulled. */
    public abstract int viewLayoutId();

    public abstract void onRefresh();

    /**
     * Null here. A subclass may return its own pull header, which initView passes to QsPullHelper.
     */
    public PtrUIHandler getPtrUIHandlerView() {
        return null;
    }

    @Override public View initView(LayoutInflater inflater) {
        View root = super.initView(inflater);
        PtrFrameLayout frame = QsViewHelper.requireView(getContentView(), R.id.swipe_container, PtrFrameLayout.class, this);
        // Inflated against the frame only for its layout params, then attached with setContentView
        // rather than addView.
        pullContent = inflater.inflate(viewLayoutId(), frame, false);
        frame.setContentView(pullContent);
        pullHelper = new QsPullHelper(frame, getPtrUIHandlerView(), null, new QsPullHelper.Callback() {
            @Override public void onRefresh() {
                QsPullFragment.this.onRefresh();
            }

            @Override public void onLoad() {
            }

            @Override public boolean canContentScrollUp() {
                // canScrollVertically(-1) is true while the content can still scroll toward its
                // top, so it is not at the top yet.
                return pullContent.canScrollVertically(-1);
            }
        });
        return root;
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return pullHelper.getPtrFrameLayout();
    }

    public void startRefreshing() {
        if (pullHelper != null) pullHelper.startRefreshing();
    }

    public void stopRefreshing() {
        pullHelper.stopRefreshing();
    }

    public void openPullRefreshing() {
        pullHelper.openPullRefreshing();
    }

    public void closePullRefreshing() {
        pullHelper.closePullRefreshing();
    }

    /** Scrolls the content back to its top; with autoRefresh it refreshes too. */
    @Override public void smoothScrollToTop(boolean autoRefresh) {
        // scrollTo(0, 0) resets the view's own scroll offset at once, with no animation.
        if (pullContent != null) pullContent.scrollTo(0, 0);
        // startRefreshing checks for a missing helper, so this also works before initView.
        if (autoRefresh) startRefreshing();
    }
}
