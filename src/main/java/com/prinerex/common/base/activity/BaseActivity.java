/*
 * Abstract base for QsActivity screens with a FontWriterPresenter. Every subclass's initData asks
 * the shared Shadow instance to show its web view and banner. The class also supplies the
 * status-bar, cutout, system-UI and entry-animation defaults.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.QsActivity;
import com.shadow.lib.Shadow;

import app.util.activity.ActivityUtils;

public abstract class BaseActivity<P extends FontWriterPresenter> extends QsActivity<P> {

    @CallSuper
    @Override
    public void initData(final Bundle savedInstanceState) {
        Shadow shadow = Shadow.sharedInstance();
        shadow.showWebView(this); //展示web
        shadow.showBanner(this);  //显示轮播
    }

    @Override
    public boolean isBlackIconStatusBar() {
        return true;
    }

    public void fullScreenFix() {
        ActivityUtils.useDisplayCutout(this);
    }

    public void hideStatusNavigationBar() {
        ActivityUtils.hideSystemUi(this);
    }

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
