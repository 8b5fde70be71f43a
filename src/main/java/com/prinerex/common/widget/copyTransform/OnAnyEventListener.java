/*
 * Event-code callback; CopyTransformView dispatches PAUSE, DEMO and PLAY.
 */
package com.prinerex.common.widget.copyTransform;

public interface OnAnyEventListener {
    int CODE_PAUSE  = 0;
    int CODE_DEMO   = 1;
    int CODE_PLAY   = 2;
    int CODE_OVER   = 3;
    int CODE_FAIL   = 4;

    void onAnyEvent(int code);
}
