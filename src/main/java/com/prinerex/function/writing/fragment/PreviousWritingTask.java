/*
 * Background step for moving back: like NextWritingTask, it finishes the pending writing and
 * redraws on success, but it posts RetreatWritingCallback so the UI thread steps back.
 */
package com.prinerex.function.writing.fragment;

public class PreviousWritingTask implements Runnable {
    public final WritingControlListener listener;

    public PreviousWritingTask(WritingControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.owner.afterWriting(true)) {
            this.listener.owner.drawShowJPG2();
        }
        this.listener.owner.runOnActivityUiThread(new RetreatWritingCallback(this));
    }
}
