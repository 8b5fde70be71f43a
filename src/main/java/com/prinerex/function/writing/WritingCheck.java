/*
 * Runs afterWriting(true) on the activity behind the shared WritingClickListener and, only when it
 * returns true, posts a WritingUpdate to the UI thread.
 */
package com.prinerex.function.writing;

public class WritingCheck implements Runnable {
    public final WritingClickListener writing;

    public WritingCheck(WritingClickListener writing) {
        this.writing = writing;
    }

    @Override
    public void run() {

        boolean canUpdate = writing.activity.afterWriting(true);
        if (canUpdate) {
            writing.activity.runOnUiThread(new WritingUpdate(this));
        }
    }
}
