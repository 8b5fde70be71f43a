/*
 * Abstract list-screen base over QsListActivity, typed by a FontWriterPresenter and item type D.
 * It supplies a true status-bar icon hook and the view_state_in entry animation, plus helpers for
 * display cutout and hiding system UI.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.QsListActivity;

import app.util.activity.ActivityUtils;

public abstract class BaseListActivity<P extends FontWriterPresenter, D> extends QsListActivity<P, D> {

    @CallSuper
    @Override
    public void initData(final Bundle savedInstanceState) {
    }

    @Override
    public boolean isBlackIconStatusBar() {
        return true;
    }

    public void fullScreenFix() {
        ActivityUtils.useDisplayCutout(this);
    }

    /**
     * Hands this activity to ActivityUtils.hideSystemUi.
     */
    public void hideStatusNavigationBar() {
        ActivityUtils.hideSystemUi(this);
    }

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
