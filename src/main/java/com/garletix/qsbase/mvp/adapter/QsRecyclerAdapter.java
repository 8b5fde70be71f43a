/*
 * Lays out RecyclerView positions as an optional header, then the data rows, then an optional
 * footer and an optional loading view. The extra views get reserved view types and full-span
 * holders. Data rows get holders that wrap a QsRecycleAdapterItem made by the host for the row's
 * type, and binding passes the row's index within the data, not the raw position. The data list is
 * owned here and filled by the screen.
 */
package com.garletix.qsbase.mvp.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a recycler screen: an optional header view, its data (one QsRecycleAdapterItem per holder, made by
 * the screen), then optional footer views (the screen's footer, the loading footer), the extra views spanning the
 * whole width.
 */
public class QsRecyclerAdapter<D> extends RecyclerView.Adapter<QsRecyclerAdapter.ItemHolder> {
    /**
     * The reserved types sit at the bottom of the int range, well away from host types such as the
     * default 0. A host returning one of them would break the header, footer and loading dispatch.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_LOADING = Integer.MIN_VALUE + 2;
    private final List<D> data = new ArrayList<>();
    private final Host<D> host;
    private       View    headerView;
    private       View    footerView;
    private       View    loadingView;

    public interface Host<D> {
        QsRecycleAdapterItem<D> getRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent, int type);

        int getItemViewType(int position);

        void onAdapterGetView(int position, int count);
    }

    /**
     * item is null for header, footer and loading holders. onBindViewHolder uses that to skip
     * them.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        final QsRecycleAdapterItem item;

        ItemHolder(QsRecycleAdapterItem item) {
            super(item.getItemView());
            this.item = item;
        }

        /**
         * The view is given StaggeredGridLayoutManager params with full span, so in a staggered
         * grid it takes the whole width.
         */
        ItemHolder(View fullSpanView) {
            super(fullSpanView);
            this.item = null;
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            // A view can have only one parent. It is detached from any earlier one before the
            // RecyclerView adds it.
            if (fullSpanView.getParent() instanceof ViewGroup) ((ViewGroup) fullSpanView.getParent()).removeView(fullSpanView);
            fullSpanView.setLayoutParams(params);
        }
    }

    /**
     * These setters do not notify the adapter. Count and types change at the next notify.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * 0 or 1, used to shift positions to data indexes.
     */
    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    /** True for the positions of the header and footer views, which span the whole width. */
    public boolean isFullSpan(int position) {
        int type = getItemViewType(position);
        return type == TYPE_HEADER || type == TYPE_FOOTER || type == TYPE_LOADING;
    }

    public QsRecyclerAdapter(Host<D> host) {
        this.host = host;
    }

    public List<D> getData() {
        return data;
    }

    @Override public int getItemCount() {
        // Example: with a header, 3 rows, a footer and a loading view, the count is 1 + 3 + 1 + 1
        // = 6.
        return headerCount() + data.size() + (footerView == null ? 0 : 1) + (loadingView == null ? 0 : 1);
    }

    /**
     * Using the example with 3 rows and every extra view present: position 0 is the header and
     * positions 1 to 3 ask the host about indexes 0 to 2. Position 4 leaves index 0 after the
     * rows, so it is the footer. Position 5 leaves index 1, so it is the loading view. Without a
     * footer, index 0 after the rows is the loading view.
     */
    @Override public int getItemViewType(int position) {
        if (position < headerCount()) return TYPE_HEADER;
        int index = position - headerCount();
        if (index < data.size()) return host.getItemViewType(index);
        index -= data.size();
        return index == 0 && footerView != null ? TYPE_FOOTER : TYPE_LOADING;
    }

    @Override public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new ItemHolder(headerView);
        if (viewType == TYPE_FOOTER) return new ItemHolder(footerView);
        if (viewType == TYPE_LOADING) return new ItemHolder(loadingView);
        // Host items are made with the parent's context inflater, and the host decides the item
        // for viewType.
        return new ItemHolder(host.getRecycleAdapterItem(LayoutInflater.from(parent.getContext()), parent, viewType));
    }

    @SuppressWarnings("unchecked")
    @Override public void onBindViewHolder(ItemHolder holder, int position) {
        // Extra views need no binding because their content is set by whoever made them.
        if (holder.item == null) return;
        // Removes the header offset. With a header, position 1 binds data index 0.
        int index = position - headerCount();
        holder.item.onBindItemData(data.get(index), index, data.size());
        // The host is told after binding, with the index and row count. This lets it react when
        // rows near the end are shown.
        host.onAdapterGetView(index, data.size());
    }
}
