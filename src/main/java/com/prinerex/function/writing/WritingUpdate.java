/*
 * UI-thread step posted by WritingCheck: it clears mIsWritingBeforeDelayed, redraws the top model
 * at currentPosition, calls navigate(false) on the shared WritingClickListener and then moves the
 * writing tip.
 */
package com.prinerex.function.writing;

public class WritingUpdate implements Runnable {

    public final WritingCheck check;

    public WritingUpdate(WritingCheck check) {
        this.check = check;
    }

    @Override
    public void run() {

        check.writing.activity.mIsWritingBeforeDelayed = false;
        check.writing.activity.updateTopModel(check.writing.activity.currentPosition);

        // The argument false is the only difference from DelayedWritingUpdate, which calls
        // navigate(true).
        check.writing.navigate(false);

        //更新书写提示
        check.writing.activity.updateWritingTipPosition(false, true, false, false);
    }
}
