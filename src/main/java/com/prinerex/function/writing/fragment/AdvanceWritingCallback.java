/*
 * UI-thread step that follows NextWritingTask: it reports the finished writing to the task's
 * listener with the forward flag set to true.
 */
package com.prinerex.function.writing.fragment;

public class AdvanceWritingCallback implements Runnable {
    public final NextWritingTask task;

    public AdvanceWritingCallback(NextWritingTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        WritingControlListener.dispatchWritingFinished(this.task.listener, true);
    }
}
