/*
 * Abstract fragment base over QsViewPagerFragment with a FontWriterPresenter. It inflates
 * fragment_common_viewpager and uses view_state_in as the entry animation, while its tab getters
 * pass the base values through unchanged.
 */
package com.prinerex.common.base.fragment;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.fragment.QsViewPagerFragment;

public abstract class BaseViewpagerFragment<P extends FontWriterPresenter> extends QsViewPagerFragment<P> {

    /**
     * This getter and the three after it return the base class's values, so a subclass can
     * override just one of them to change a single tab setting.
     */
    @Override
    public int getTabItemLayout() {
        return super.getTabItemLayout();
    }

    @Override
    public int getTabsSelectedTitleColor() {
        return super.getTabsSelectedTitleColor();
    }

    @Override
    public int getTabsTitleColor() {
        return super.getTabsTitleColor();
    }

    @Override
    public int getTabsIndicatorColor() {
        return super.getTabsIndicatorColor();
    }

    /**
     * Each subclass shares this layout unless it overrides layoutId.
     */
    @Override
    public int layoutId() {
        return R.layout.fragment_common_viewpager;
    }

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
