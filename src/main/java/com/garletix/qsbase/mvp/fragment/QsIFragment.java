package com.garletix.qsbase.mvp.fragment;

import android.view.KeyEvent;

import com.garletix.qsbase.mvp.QsIView;

/**
 * A fragment of the framework.
 */
public interface QsIFragment<P> extends QsIView<P> {

    /** Called when the activity's back or other key is pressed while the fragment is shown; true consumes it. */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /** Called by a view pager of the framework when its page changes. */
    void onFragmentSelectedInViewPager(boolean isSelected, int position, int oldPosition);

    void onActionBar();

    void smoothScrollToTop(boolean autoRefresh);
}
