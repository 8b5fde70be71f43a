package app.handwrite;

import com.prinerex.common.handwrite.views.HandWriteCallback;

/**
 * Ignores stroke-bitmap saves, touch-disable, stroke and touch events; use where no handling is needed.
 */
public class NoOpHandWriteCallback implements HandWriteCallback {
    @Override public void onSaveStrokeBitmap(int penId) { }
    @Override public void onTouchDisable() { }
    @Override public void onStrokeChanged(int containStrokeIndex, boolean isClickSameWord) { }
    @Override public void onTouchEvent(int action, long timeStamp, float x, float y, float pressure) { }
}
