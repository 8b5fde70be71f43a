package com.garletix.qsbase.common.widget.ptr;

import android.view.View;

/**
 * What a PtrFrameLayout asks of its owner: whether a pull may start now, and to refresh.
 */
public interface PtrHandler {

    /**
     * Called when the finger moves down over the frame. Return false while the content can
     * still scroll up, so that the content scrolls instead of the header being pulled.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** Called once when a refresh starts, by a release past the threshold or by autoRefresh. */
    void onRefreshBegin(PtrFrameLayout frame);
}
