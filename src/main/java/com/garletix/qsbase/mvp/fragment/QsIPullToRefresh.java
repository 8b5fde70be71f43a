/*
 * The calls a pull-to-refresh and load-more screen offers: refresh and load-more callbacks,
 * control of the refresh animation and the footer's loading state, and switches that turn pulling
 * or loading on and off.
 */
package com.garletix.qsbase.mvp.fragment;

import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;

/**
 * A screen with pull-to-refresh and load-more (presenters page it with setLoadingState).
 */
public interface QsIPullToRefresh {

    void onRefresh();

    void onLoad();

    void startRefreshing();

    void stopRefreshing();

    void setLoadingState(LoadingFooter.State state);

    LoadingFooter.State getLoadingState();

    PtrFrameLayout getPtrFrameLayout();

    void openPullRefreshing();

    void closePullRefreshing();

    void openPullLoading();

    void closePullLoading();
}
