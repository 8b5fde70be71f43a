package com.garletix.qsbase.mvp.adapter;

import android.view.View;

import com.garletix.qsbase.common.viewbind.ViewBindHelper;

/**
 * One row of a list of the framework: its layout, bound by the row's binder in init, and filled by bindData.
 */
public abstract class QsListAdapterItem<D> {

    public abstract int getItemLayout();

    /** Called once with the row's view; binds it (views and click listeners) through the row's binder. */
    public void init(View view) {
        ViewBindHelper.bindView(this, view);
    }

    /** @param count the number of rows in the list */
    public abstract void bindData(D data, int position, int count);

    public void onViewClick(View view) {
    }

    public String initTag() {
        return getClass().getSimpleName();
    }
}
