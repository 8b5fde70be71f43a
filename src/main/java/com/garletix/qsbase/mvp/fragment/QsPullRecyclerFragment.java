/*
 * A recycler fragment with pull-to-refresh on R.id.swipe_container and load-more through a
 * LoadingFooter set as the adapter's loading view. The parent initView calls addLoadingFooter,
 * which creates the footer, before initView here passes it to a QsPullHelper. Each row reported
 * through onAdapterGetView goes to the helper along with onLoadTriggerCondition, so the helper can
 * request more. setData also stops refreshing.
 */
package com.garletix.qsbase.mvp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.mvp.QsPullHelper;
import com.garletix.qsbase.mvp.adapter.QsRecyclerAdapter;
import com.garletix.qsbase.mvp.QsViewHelper;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

import java.util.List;

/**
 * A recycler fragment with pull-to-refresh (R.id.swipe_container of layoutId) and load-more (a LoadingFooter after
 * the items): see QsPullHelper. setData ends a refresh.
 */
public abstract class QsPullRecyclerFragment<P extends QsPresenter, D> extends QsRecyclerFragment<P, D> implements QsIPullToRefresh {
    /**
     * Created in addLoadingFooter during super.initView. It must exist before the QsPullHelper is
     * built, because the helper receives it.
     */
    private LoadingFooter loadingFooter;
    private QsPullHelper  pullHelper;

    @Override public int layoutId() {
        return R.layout.qs_fragment_pull_recyclerview;
    }

    @Override public View initView(LayoutInflater inflater) {
        // The parent builds the recycler view and adapter and calls addLoadingFooter, so
        // loadingFooter is already set when it is handed to the helper below.
        View root = super.initView(inflater);
        pullHelper = new QsPullHelper(QsViewHelper.requireView(getContentView(), R.id.swipe_container, PtrFrameLayout.class, this), getPtrUIHandlerView(),
                loadingFooter, new QsPullHelper.Callback() {
            @Override public void onRefresh() {
                QsPullRecyclerFragment.this.onRefresh();
            }

            @Override public void onLoad() {
                QsPullRecyclerFragment.this.onLoad();
            }

            @Override public boolean canContentScrollUp() {
                // True while the recycler view is not at its top.
                return getRecyclerView().canScrollVertically(-1);
            }
        });
        return root;
    }

    @Override void addLoadingFooter(QsRecyclerAdapter<D> adapter) {
        loadingFooter = new LoadingFooter(getContext());
        // The footer is made in code with no parent, so it needs explicit params: full width and
        // its own height.
        loadingFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setLoadingView(loadingFooter);
    }

    public PtrUIHandler getPtrUIHandlerView() {
        return null;
    }

    /**
     * Passed with each shown row to QsPullHelper.onRowShown; 0 by default.
     */
    public int onLoadTriggerCondition() {
        return 0;
    }

    @Override public abstract void onRefresh();

    @Override public abstract void onLoad();

    @Override public void onAdapterGetView(int position, int count) {
        // Replaces the parent's empty hook. Each position and count reported goes to the helper
        // together with the trigger value.
        pullHelper.onRowShown(position, count, onLoadTriggerCondition());
    }

    @Override public void setData(List<D> list) {
        // Only the one-argument setData is overridden. stopRefreshing runs right away, while the
        // parent applies the data later on the main thread.
        super.setData(list);
        stopRefreshing();
    }

    @Override public PtrFrameLayout getPtrFrameLayout() {
        return pullHelper.getPtrFrameLayout();
    }

    @Override public void startRefreshing() {
        // Checks for a missing helper, so it can be called before initView has created it.
        if (pullHelper != null) pullHelper.startRefreshing();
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

    @Override public void smoothScrollToTop(boolean autoRefresh) {
        super.smoothScrollToTop(autoRefresh);
        // The parent jumps to position 0 without animation, and autoRefresh then starts a refresh
        // as well.
        if (autoRefresh) startRefreshing();
    }
}
