/*
 * Background step for moving forward: it finishes the pending writing through afterWriting,
 * redraws when that returns true, then posts AdvanceWritingCallback to the UI thread.
 */
package com.prinerex.function.writing.fragment;

public class NextWritingTask implements Runnable {
    public final WritingControlListener listener;

    public NextWritingTask(WritingControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.owner.afterWriting(true)) {
            this.listener.owner.drawShowJPG2();
        }
        this.listener.owner.runOnActivityUiThread(new AdvanceWritingCallback(this));
    }
}
