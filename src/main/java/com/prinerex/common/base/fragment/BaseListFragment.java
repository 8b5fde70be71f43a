/*
 * Abstract fragment base over QsListFragment, typed by a FontWriterPresenter and item type D, that
 * only sets the entry animation to view_state_in.
 */
package com.prinerex.common.base.fragment;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.fragment.QsListFragment;

public abstract class BaseListFragment<P extends FontWriterPresenter, D> extends QsListFragment<P, D> {

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
