/*
 * Runnable that makes the fragment build its novice guide when run, later on the thread it was
 * posted to.
 */
package com.prinerex.function.writingcopyfinish.fragment;

public class ShowNoviceGuideTask implements Runnable {

    public final ChallengeSuccessFragment fragment;

    public ShowNoviceGuideTask(ChallengeSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showNoviceGuideView();
    }
}
