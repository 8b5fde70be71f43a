/*
 * Abstract recycler fragment over QsPullRecyclerFragment, typed by a FontWriterPresenter and item
 * type D. After the base view is built, the PtrFrameLayout's background is set to white, and the
 * load-trigger hook returns 1. A new DrinkTeaRefreshHeader serves as the PtrUIHandler, and
 * view_state_in is the entry animation.
 */
package com.prinerex.common.base.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.widget.refreshHeader.DrinkTeaRefreshHeader;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.mvp.fragment.QsPullRecyclerFragment;

public abstract class BasePullRecyclerFragment<P extends FontWriterPresenter, D> extends QsPullRecyclerFragment<P, D> {

    @Override
    public View initView(LayoutInflater inflater) {
        // The base view is created first, then the frame is painted white and the view is returned
        // as is.
        View view = super.initView(inflater);
        getPtrFrameLayout().setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public int onLoadTriggerCondition() {
        // The fixed value 1 applies to each subclass that does not override it.
        return 1;
    }

    @Override
    public PtrUIHandler getPtrUIHandlerView() {
        // A fresh header is made per call with getContext().
        return new DrinkTeaRefreshHeader(getContext());
    }

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
