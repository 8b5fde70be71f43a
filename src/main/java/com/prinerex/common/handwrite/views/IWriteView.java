/*
 * Host-view contract that HandWriteView fulfils for HandWriteLogic: context access, redraw
 * requests, and replay of single touch events.
 */
package com.prinerex.common.handwrite.views;

import android.content.Context;

public interface IWriteView {

    Context getContext();

    void invalidate();

    void onPlaybackOnce(int action, long timeStamp, float x, float y, float pressure);

    void postInvalidate();
}
