package com.garletix.qsbase.mvp;

import com.garletix.qsbase.common.viewbind.OnKeyDownListener;

/**
 * An activity of the framework.
 */
public interface QsIActivity<P> extends QsIView<P> {

    /** The listener gets key presses before the activity's fragments and the activity itself. */
    void setOnKeyDownListener(OnKeyDownListener listener);

    void setActivityTitle(Object title);

    void setActivityTitle(Object title, int code);
}
