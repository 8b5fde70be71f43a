package com.garletix.qsbase.common.widget.ptr;

import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;

/**
 * Told by a PtrFrameLayout about each step of a pull: the header view of the frame is one, and
 * more can be added with PtrFrameLayout.addPtrUIHandler.
 */
public interface PtrUIHandler {

    /** The header is back at its start position and the frame is idle again. */
    void onUIReset(PtrFrameLayout frame);

    /** The header has just left its start position: a new pull begins. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The refresh starts. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** The refresh has finished and the header goes back. */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /** The header moved; status is one of PtrFrameLayout.PTR_STATUS_*. */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
