package com.garletix.qsbase.common.widget.ptr;

import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;

/**
 * A PtrUIHandler that does nothing, for callers that override only the steps they need.
 */
public class PtrUIHandlerImpl implements PtrUIHandler {

    @Override public void onUIReset(PtrFrameLayout frame) {
    }

    @Override public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
