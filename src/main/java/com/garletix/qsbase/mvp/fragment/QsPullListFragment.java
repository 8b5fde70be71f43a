package com.garletix.qsbase.mvp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.mvp.QsPullHelper;
import com.garletix.qsbase.mvp.QsViewHelper;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

import java.util.List;

/**
 * A list fragment with pull-to-refresh (the PtrFrameLayout R.id.swipe_container of layoutId) and load-more
 * (a LoadingFooter under the rows): see QsPullHelper. setData ends a refresh.
 */
public abstract class QsPullListFragment<P extends QsPresenter, D> extends QsListFragment<P, D> implements QsIPullToRefresh {
    protected LoadingFooter mLoadingFooter;
    private QsPullHelper  pullHelper;

    @Override public int layoutId() {
        return R.layout.qs_fragment_pull_listview;
    }

    @Override public View initView(LayoutInflater inflater) {
        View root = super.initView(inflater);
        final ListView listView = getListView();
        pullHelper = new QsPullHelper(QsViewHelper.requireView(getContentView(), R.id.swipe_container, PtrFrameLayout.class, this), getPtrUIHandlerView(),
                mLoadingFooter, new QsPullHelper.Callback() {
            @Override public void onRefresh() {
                QsPullListFragment.this.onRefresh();
            }

            @Override public void onLoad() {
                QsPullListFragment.this.onLoad();
            }

            @Override public boolean canContentScrollUp() {
                return listView.canScrollVertically(-1);
            }
        });
        return root;
    }

    /** The list's footer: the one of getFooterLayout(), else the LoadingFooter that the pull list adds. */
    @Override public View getFooterView() {
        View footer = super.getFooterView();
        return footer != null ? footer : mLoadingFooter;
    }

    @Override void addLoadingFooter(ListView listView) {
        mLoadingFooter = new LoadingFooter(listView.getContext());
        listView.addFooterView(mLoadingFooter);
    }

    /** The pull header (a View that is a PtrUIHandler), or null for the default one. */
    public PtrUIHandler getPtrUIHandlerView() {
        return null;
    }

    /** How many rows before the end a shown row starts loading more. */
    public int onLoadTriggerCondition() {
        return 0;
    }

    @Override public abstract void onRefresh();

    @Override public abstract void onLoad();

    @Override public void onAdapterGetView(int position, int count) {
        pullHelper.onRowShown(position, count, onLoadTriggerCondition());
    }

    @Override public void setData(List<D> list, boolean showEmptyView) {
        super.setData(list, showEmptyView);
        stopRefreshing();
    }

    @Override public PtrFrameLayout getPtrFrameLayout() {
        return pullHelper.getPtrFrameLayout();
    }

    public LoadingFooter getLoadingFooter() {
        return mLoadingFooter;
    }

    /** A page of a pager can be selected before its view is made: then there is nothing to pull yet. */
    @Override public void startRefreshing() {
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

    /** Back to the first row; with autoRefresh the list refreshes too. */
    @Override public void smoothScrollToTop(boolean autoRefresh) {
        super.smoothScrollToTop(autoRefresh);
        if (autoRefresh) startRefreshing();
    }
}
