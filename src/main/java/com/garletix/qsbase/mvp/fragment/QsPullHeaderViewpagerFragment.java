/*
 * Adds pull-to-refresh around the header view pager. After the parent initView returns, the
 * PtrFrameLayout R.id.swipe_container is wrapped in a QsPullHelper with no loading footer. The
 * helper is told the content can scroll up whenever headerViewPager.canPtr() is false, so the
 * HeaderViewPager decides whether a pull may start.
 */
package com.garletix.qsbase.mvp.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.mvp.QsPullHelper;
import com.garletix.qsbase.mvp.QsViewHelper;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

/**
 * A header view-pager fragment that refreshes when pulled (the PtrFrameLayout R.id.swipe_container of its layout)
 * while the header is fully shown and the shown list is at its top.
 */
public abstract class QsPullHeaderViewpagerFragment<P extends QsPresenter> extends QsHeaderViewpagerFragment<P> {
    /**
     * Made in initView once the parent initView has returned; null before that.
     */
    private QsPullHelper pullHelper;

    @Override public int layoutId() {
        return R.layout.qs_fragment_pull_header_viewpager;
    }

    public abstract void onRefresh();

    /**
     * Null here. A subclass may return its own pull header for the helper.
     */
    public PtrUIHandler getPtrUIHandlerView() {
        return null;
    }

    @Override public View initView(LayoutInflater inflater) {
        View root = super.initView(inflater);
        pullHelper = new QsPullHelper(QsViewHelper.requireView(getContentView(), R.id.swipe_container, PtrFrameLayout.class, this), getPtrUIHandlerView(), null,
                new QsPullHelper.Callback() {
                    @Override public void onRefresh() {
                        QsPullHeaderViewpagerFragment.this.onRefresh();
                    }

                    @Override public void onLoad() {
                    }

                    @Override public boolean canContentScrollUp() {
                        // Inverted on purpose: canPtr() true means a pull may start, which the
                        // helper receives as "content cannot scroll up".
                        return !headerViewPager.canPtr();
                    }
                });
        return root;
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return pullHelper.getPtrFrameLayout();
    }

    public void startRefreshing() {
        // Checks for a missing helper, so a call before initView does nothing instead of failing.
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
}
