/*
 * Abstract base for screens built on QsABActivity with a FontWriterPresenter. It answers true to
 * the status-bar icon hook, gives view_state_in as the entry animation, and adds a display-cutout
 * helper.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.QsABActivity;

import app.util.activity.ActivityUtils;

public abstract class BaseABActivity<P extends FontWriterPresenter> extends QsABActivity<P> {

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
