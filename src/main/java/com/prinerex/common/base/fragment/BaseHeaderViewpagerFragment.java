/*
 * Abstract fragment base over QsHeaderViewpagerFragment, typed by a FontWriterPresenter, whose
 * only change is returning view_state_in as the entry animation.
 */
package com.prinerex.common.base.fragment;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.fragment.QsHeaderViewpagerFragment;

public abstract class BaseHeaderViewpagerFragment<P extends FontWriterPresenter> extends QsHeaderViewpagerFragment<P> {

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
