/*
 * UI-thread step posted by DelayedWritingCheck: it clears mIsWritingBeforeDelayed, redraws the top
 * model at currentPosition, calls navigate(true) on the shared WritingClickListener and then moves
 * the writing tip.
 */
package com.prinerex.function.writing;

public class DelayedWritingUpdate implements Runnable {

    public final DelayedWritingCheck check;

    public DelayedWritingUpdate(DelayedWritingCheck check) {
        this.check = check;
    }

    @Override
    public void run() {
        check.writing.activity.mIsWritingBeforeDelayed = false;
        check.writing.activity.updateTopModel(check.writing.activity.currentPosition);

        // The argument true is the only difference from WritingUpdate, which calls
        // navigate(false).
        check.writing.navigate(true);

        //更新书写提示
        check.writing.activity.updateWritingTipPosition(false, true, false, false);
    }
}
