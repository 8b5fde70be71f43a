/*
 * Extends the recycler activity with pull-to-refresh and load-more. The onRecyclerCreated hook
 * gives the adapter a LoadingFooter as its loading view and builds a QsPullHelper on the
 * R.id.swipe_container frame. The pull methods here forward to that helper, so the hook must run
 * before any of them is called.
 */
package com.garletix.qsbase.mvp;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.mvp.adapter.QsRecyclerAdapter;
import com.garletix.qsbase.mvp.fragment.QsIPullToRefresh;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

import java.util.List;

/**
 * A recycler activity with pull-to-refresh (R.id.swipe_container) and load-more, as QsPullRecyclerFragment does.
 */
public abstract class QsPullRecyclerActivity<P extends QsPresenter, D> extends QsRecyclerActivity<P, D> implements QsIPullToRefresh {
    private QsPullHelper pullHelper;

    @Override public int layoutId() {
        return R.layout.qs_fragment_pull_recyclerview;
    }

    @Override void onRecyclerCreated(final RecyclerView recyclerView, QsRecyclerAdapter<D> adapter) {
        LoadingFooter footer = new LoadingFooter(this);
        // The footer goes to the adapter rather than into a parent layout, so it gets full-width,
        // wrap-height layout params here.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setLoadingView(footer);
        // A null header makes QsPullHelper use its DefaultHeader. A tap on the footer retries only
        // in the NetWorkError state.
        pullHelper = new QsPullHelper(QsViewHelper.requireView(getContentView(), R.id.swipe_container, PtrFrameLayout.class, this), null, footer, new QsPullHelper.Callback() {
            @Override public void onRefresh() {
                QsPullRecyclerActivity.this.onRefresh();
            }

            @Override public void onLoad() {
                QsPullRecyclerActivity.this.onLoad();
            }

            @Override public boolean canContentScrollUp() {
                // A direction of -1 asks about scrolling up, so a pull refreshes only when the
                // recycler is at its top.
                return recyclerView.canScrollVertically(-1);
            }
        });
    }

    @Override public void onAdapterGetView(int position, int count) {
        // With a trigger condition of 0, loading starts only at the last reported position: with a
        // count of 10 it needs position 9, since 9 >= 10 - 1 - 0.
        pullHelper.onRowShown(position, count, 0);
    }

    @Override public void setData(List<D> list) {
        super.setData(list);
        // Any refresh in progress ends once new data is set.
        stopRefreshing();
    }

    @Override public PtrFrameLayout getPtrFrameLayout() {
        return pullHelper.getPtrFrameLayout();
    }

    @Override public void startRefreshing() {
        pullHelper.startRefreshing();
    }

    @Override public void stopRefreshing() {
        pullHelper.stopRefreshing();
    }

    @Override public void setLoadingState(LoadingFooter.State state) {
        pullHelper.setLoadingState(state);
    }

    @Override public LoadingFooter.State getLoadingState() {
        return pullHelper.getLoadingState();
    }

    @Override public void openPullRefreshing() {
        pullHelper.openPullRefreshing();
    }

    @Override public void closePullRefreshing() {
        pullHelper.closePullRefreshing();
    }

    @Override public void openPullLoading() {
        pullHelper.openPullLoading();
    }

    @Override public void closePullLoading() {
        pullHelper.closePullLoading();
    }
}
