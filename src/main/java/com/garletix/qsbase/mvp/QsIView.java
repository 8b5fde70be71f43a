package com.garletix.qsbase.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A screen of the framework (activity or fragment): its layout and data, the loading dialog, and the view states
 * of QsConstants (loading, content, empty, error).
 */
public interface QsIView<P> {

    String initTag();

    int layoutId();

    void initData(Bundle savedInstanceState);

    P getPresenter();

    boolean isOpenEventBus();

    boolean isOpenViewState();

    Context getContext();

    void onViewClick(View view);

    void loading();

    void loading(boolean cancelAble);

    void loading(String message);

    void loading(String message, boolean cancelAble);

    void loadingClose();

    void showLoadingView();

    void showContentView();

    void showEmptyView();

    void showErrorView();

    /** One of QsConstants.VIEW_STATE_*. */
    int currentViewState();

    void activityFinish();
}
