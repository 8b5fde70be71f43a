/*
 * Abstract fragment base over QsRecyclerFragment, typed by a FontWriterPresenter and item type D,
 * that only returns view_state_in as the entry animation.
 */
package com.prinerex.common.base.fragment;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.fragment.QsRecyclerFragment;

public abstract class BaseRecyclerFragment<P extends FontWriterPresenter, D> extends QsRecyclerFragment<P, D> {
    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
