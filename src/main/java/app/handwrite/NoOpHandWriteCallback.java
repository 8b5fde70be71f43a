package app.handwrite;

import com.prinerex.common.handwrite.views.HandWriteCallback;

/**
 * Ignores stroke-bitmap saves and touch-disable events; use where no handling is needed.
 */
public class NoOpHandWriteCallback implements HandWriteCallback {
    @Override public void onSaveStrokeBitmap(int penId) { }
    @Override public void onTouchDisable() { }
}
