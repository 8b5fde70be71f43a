/*
 * Deferred task that calls showNoviceGuideView on the held activity when the posting view's queue
 * runs it.
 */
package com.prinerex.game;

public class NoviceGuideRunnable implements Runnable {
    public final GameSuccessActivity activity;

    public NoviceGuideRunnable(GameSuccessActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.showNoviceGuideView();
    }
}
