/*
 * Shows D items in the RecyclerView found as android.R.id.list in the content view. initView
 * creates a QsRecyclerAdapter with this fragment as its host, picks the layout manager from
 * getRecyclerViewType, and gives the adapter the optional header and footer views. It then lets
 * subclasses add a loading view through addLoadingFooter, and only after that sets the adapter.
 * setData, addData and notifyDataSetChanged post their work to the main thread. Each data change
 * then shows either the empty view or the content.
 */
package com.garletix.qsbase.mvp.fragment;

import com.garletix.qsbase.common.viewbind.ViewBindHelper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;
import com.garletix.qsbase.mvp.adapter.QsRecyclerAdapter;
import com.garletix.qsbase.mvp.QsViewHelper;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.prinerex.R;

import java.util.List;

/**
 * A fragment showing a RecyclerView (android.R.id.list of layoutId) of D: a vertical list, or a grid
 * (getRecyclerViewType 2) or staggered grid (3) of getSpanCount columns, with an optional header and footer.
 */
public abstract class QsRecyclerFragment<P extends QsPresenter, D> extends QsFragment<P> implements QsRecyclerAdapter.Host<D> {
    /**
     * Return values for getRecyclerViewType. Any value other than 2 or 3 falls back to a vertical
     * list, the same as TYPE_LIST.
     */
    public static final int TYPE_LIST = 1, TYPE_GRID = 2, TYPE_STAGGERED_GRID = 3;
    private RecyclerView         recyclerView;
    private QsRecyclerAdapter<D> adapter;
    private View                 headerView;
    private View                 footerView;

    @Override public int layoutId() {
        return R.layout.qs_fragment_recyclerview;
    }

    @Override public View initView(LayoutInflater inflater) {
        View root = super.initView(inflater);
        recyclerView = QsViewHelper.requireView(getContentView(), android.R.id.list, RecyclerView.class, this);
        adapter = new QsRecyclerAdapter<>(this);
        // Set after the adapter is assigned, because the grid's span lookup reads the adapter
        // field during layout.
        recyclerView.setLayoutManager(createLayoutManager());
        if (getHeaderLayout() != 0) {
            headerView = inflater.inflate(getHeaderLayout(), recyclerView, false);
            // The header is inflated against the RecyclerView only for its layout params; the
            // adapter shows it as a row.
            adapter.setHeaderView(headerView);
        }
        if (getFooterLayout() != 0) {
            footerView = inflater.inflate(getFooterLayout(), recyclerView, false);
            adapter.setFooterView(footerView);
        }
        // header and footer rows are not under the content view yet: their views are bound here
        ViewBindHelper.bindView(this, headerView);
        ViewBindHelper.bindView(this, footerView);
        // A hook for subclasses that runs before setAdapter, so any loading view is part of the
        // adapter from the first layout.
        addLoadingFooter(adapter);
        recyclerView.setAdapter(adapter);
        return root;
    }

    void addLoadingFooter(QsRecyclerAdapter<D> adapter) {
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        switch (getRecyclerViewType()) {
            case TYPE_GRID:
                GridLayoutManager grid = new GridLayoutManager(getContext(), getSpanCount());
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override public int getSpanSize(int position) {
                        // Positions the adapter marks as full-span take every column; all others
                        // take one. With 3 columns, a header at position 0 spans all 3, and items
                        // 1, 2 and 3 share the next row.
                        return adapter.isFullSpan(position) ? getSpanCount() : 1;
                    }
                });
                return grid;
            case TYPE_STAGGERED_GRID:
                // The staggered grid has no span lookup here; it lays out getSpanCount vertical
                // columns.
                return new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL);
            default:
                return new LinearLayoutManager(getContext());
        }
    }

    public int getRecyclerViewType() {
        return TYPE_LIST;
    }

    /**
     * Column count for TYPE_GRID and TYPE_STAGGERED_GRID; the plain list ignores it.
     */
    public int getSpanCount() {
        return 1;
    }

    public int getHeaderLayout() {
        return 0;
    }

    public int getFooterLayout() {
        return 0;
    }

    @Override public abstract QsRecycleAdapterItem<D> getRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent, int type);

    @Override public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Empty here. The pull subclass overrides it to pass each row to its QsPullHelper.
     */
    @Override public void onAdapterGetView(int position, int count) {
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public QsRecyclerAdapter<D> getAdapter() {
        return adapter;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public List<D> getData() {
        // Returns the adapter's own list, not a copy; setData and addData change it on the main
        // thread.
        return adapter.getData();
    }

    public void setData(final List<D> list) {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                // The caller's list is read when this runnable runs on the main thread, not when
                // setData is called.
                adapter.getData().clear();
                // A null list leaves the data empty, which shows the empty view unless a header is
                // set.
                if (list != null) adapter.getData().addAll(list);
                adapter.notifyDataSetChanged();
                onDataChanged();
            }
        });
    }

    public void addData(final List<D> list) {
        // A null or empty list posts nothing, so the empty or content view stays as it is.
        if (list == null || list.isEmpty()) return;
        // Copied now, so changes the caller makes before the post runs are not seen.
        final List<D> rows = new java.util.ArrayList<>(list);
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                adapter.getData().addAll(rows);
                adapter.notifyDataSetChanged();
                onDataChanged();
            }
        });
    }

    public void notifyDataSetChanged() {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void onDataChanged() {
        // With a header the content stays shown even with no items, so the header remains visible.
        if (adapter.getData().isEmpty() && headerView == null) {
            showEmptyView();
        } else {
            showContentView();
        }
    }

    @Override public void smoothScrollToTop(boolean autoRefresh) {
        // Jumps to the first position without animation. autoRefresh is ignored here and is used
        // by the pull subclass.
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }
}
