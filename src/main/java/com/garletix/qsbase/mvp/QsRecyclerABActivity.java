/*
 * Builds the recycler screen's view through the superclass, then passes it with the layout from
 * actionbarLayoutId to QsABActivity.withActionBar. Whatever that returns becomes the activity's
 * view.
 */
package com.garletix.qsbase.mvp;

import android.view.LayoutInflater;
import android.view.View;

import com.garletix.qsbase.mvp.presenter.QsPresenter;

/**
 * QsRecyclerActivity with an action bar (actionbarLayoutId) above it.
 */
public abstract class QsRecyclerABActivity<P extends QsPresenter, D> extends QsRecyclerActivity<P, D> {

    public abstract int actionbarLayoutId();

    @Override public View initView(LayoutInflater inflater) {
        return QsABActivity.withActionBar(inflater, actionbarLayoutId(), super.initView(inflater));
    }
}
