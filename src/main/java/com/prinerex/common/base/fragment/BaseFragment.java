/*
 * Abstract fragment base over QsFragment with a FontWriterPresenter; its only change is returning
 * view_state_in as the entry animation.
 */
package com.prinerex.common.base.fragment;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.fragment.QsFragment;

public abstract class BaseFragment<P extends FontWriterPresenter> extends QsFragment<P> {

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
