/*
 * UI-thread step that follows PreviousWritingTask: it reports the finished writing to the task's
 * listener with the forward flag set to false.
 */
package com.prinerex.function.writing.fragment;

public class RetreatWritingCallback implements Runnable {
    public final PreviousWritingTask task;

    public RetreatWritingCallback(PreviousWritingTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        WritingControlListener.dispatchWritingFinished(this.task.listener, false);
    }
}
