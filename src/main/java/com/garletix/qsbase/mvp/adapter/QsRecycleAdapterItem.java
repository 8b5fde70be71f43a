package com.garletix.qsbase.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.common.viewbind.ViewBindHelper;

/**
 * One item of a RecyclerView of the framework: its view (itemViewLayoutId) is made and bound on construction and
 * filled by onBindItemData.
 */
public abstract class QsRecycleAdapterItem<D> {
    private final View itemView;

    public QsRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent) {
        itemView = inflater.inflate(itemViewLayoutId(), parent, false);
        init(itemView);
    }

    public abstract int itemViewLayoutId();

    /** Binds the item's view (views and click listeners) through its binder. */
    public void init(View view) {
        ViewBindHelper.bindView(this, view);
    }

    /** @param totalCount the number of items */
    public abstract void onBindItemData(D data, int position, int totalCount);

    public void onViewClick(View view) {
    }

    public String initTag() {
        return getClass().getSimpleName();
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
