/*
 * Handles taps on the novice-guide cutout once it sits over the continue button. A tap inside
 * moves the fragment on to the ranking page unless ScreenUtils flags it as a double click, and
 * taps outside do nothing.
 */
package com.prinerex.function.writingcopyfinish.fragment;

import com.prinerex.common.widget.NoviceGuideFrameView;

import app.util.ScreenUtils;

public class GoNextClickListener implements NoviceGuideFrameView.OnClipSpaceClickListener {
    public final ChallengeSuccessFragment fragment;

    public GoNextClickListener(ChallengeSuccessFragment successFragment) {
        fragment = successFragment;
    }

    @Override
    public void onClipInnerClick(NoviceGuideFrameView noviceGuideFrameView) {
        if (ScreenUtils.isDoubleClick()) return;
        fragment.goNextView();
    }

    @Override
    public void onClipOutClick(NoviceGuideFrameView noviceGuideFrameView) {
    }
}
