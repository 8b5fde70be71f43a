/*
 * Abstract base over QsPullRecyclerABActivity, typed by a FontWriterPresenter and item type D. It
 * answers true to the status-bar icon hook, supplies view_state_in as the entry animation, and
 * adds a display-cutout helper.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.QsPullRecyclerABActivity;

import app.util.activity.ActivityUtils;

public abstract class BasePullRecyclerABActivity<P extends FontWriterPresenter, D> extends QsPullRecyclerABActivity<P, D> {

    @Override
    public boolean isBlackIconStatusBar() {
        return true;
    }

    @CallSuper
    @Override
    public void initData(final Bundle savedInstanceState) {
    }

    public void fullScreenFix() {
        ActivityUtils.useDisplayCutout(this);
    }

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
