/*
 * Runs afterWriting(true) on the activity behind the shared WritingClickListener and, only when
 * that call returns true, posts a DelayedWritingUpdate to the UI thread.
 */
package com.prinerex.function.writing;

public class DelayedWritingCheck implements Runnable {
    public final WritingClickListener writing;

    public DelayedWritingCheck(WritingClickListener writing) {
        this.writing = writing;
    }

    @Override
    public void run() {
        boolean canUpdate = writing.activity.afterWriting(true);

        if (canUpdate) {
            writing.activity.runOnUiThread(new DelayedWritingUpdate(this));
        }
    }
}
