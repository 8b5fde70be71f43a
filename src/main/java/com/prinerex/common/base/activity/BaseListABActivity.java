/*
 * Abstract list-screen base over QsListABActivity, typed by a FontWriterPresenter and item type D.
 * It answers true to the status-bar icon hook, returns view_state_in as the entry animation, and
 * adds a display-cutout helper.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.QsListABActivity;

import app.util.activity.ActivityUtils;

public abstract class BaseListABActivity<P extends FontWriterPresenter, D> extends QsListABActivity<P, D> {

    /**
     * Empty, yet overrides must still call it.
     */
    @CallSuper
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public boolean isBlackIconStatusBar() {
        return true;
    }

    public void fullScreenFix() {
        ActivityUtils.useDisplayCutout(this);
    }

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
