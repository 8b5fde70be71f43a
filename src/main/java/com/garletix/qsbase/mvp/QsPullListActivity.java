/*
 * Extends the list activity with pull-to-refresh and load-more by building a QsPullHelper from the
 * R.id.swipe_container frame and a LoadingFooter under the list. The pull methods here forward to
 * that helper, which exists only after initView has reached onListCreated.
 */
package com.garletix.qsbase.mvp;

import android.widget.ListView;

import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.mvp.fragment.QsIPullToRefresh;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

import java.util.List;

/**
 * A list activity with pull-to-refresh (R.id.swipe_container) and load-more, as QsPullListFragment does.
 */
public abstract class QsPullListActivity<P extends QsPresenter, D> extends QsListActivity<P, D> implements QsIPullToRefresh {
    private QsPullHelper pullHelper;

    @Override public int layoutId() {
        return R.layout.qs_fragment_pull_listview;
    }

    @Override void onListCreated(final ListView listView) {
        LoadingFooter footer = new LoadingFooter(this);
        // The footer is added while the list has no adapter yet, because QsListActivity calls
        // setAdapter after this hook.
        listView.addFooterView(footer);
        // A null header makes QsPullHelper use its DefaultHeader.
        pullHelper = new QsPullHelper(QsViewHelper.requireView(getContentView(), R.id.swipe_container, PtrFrameLayout.class, this), null, footer, new QsPullHelper.Callback() {
            @Override public void onRefresh() {
                QsPullListActivity.this.onRefresh();
            }

            @Override public void onLoad() {
                QsPullListActivity.this.onLoad();
            }

            @Override public boolean canContentScrollUp() {
                // A direction of -1 asks about scrolling up, so a pull refreshes only when the
                // list is at its top.
                return listView.canScrollVertically(-1);
            }
        });
    }

    @Override public void onAdapterGetView(int position, int count) {
        // With a trigger condition of 0, loading starts only when the last row is shown: with 20
        // rows, position 19 starts it but 18 does not.
        pullHelper.onRowShown(position, count, 0);
    }

    @Override public void setData(List<D> list) {
        super.setData(list);
        // A pull refresh ends once new data is set. addData does not end it, so appended pages
        // leave the refresh state alone.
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
