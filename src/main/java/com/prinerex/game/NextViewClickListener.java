/*
 * Click handler for the guide once the treasure is claimed. A tap inside the highlighted continue
 * button moves the held activity to the ranking view unless it is a double click, and taps outside
 * do nothing.
 */
package com.prinerex.game;

import com.prinerex.common.widget.NoviceGuideFrameView;

import app.util.ScreenUtils;

public class NextViewClickListener implements NoviceGuideFrameView.OnClipSpaceClickListener {

    public final GameSuccessActivity activity;

    public NextViewClickListener(GameSuccessActivity activity) {
        this.activity = activity;
    }

    @Override public void onClipInnerClick(NoviceGuideFrameView v) {
        if (!ScreenUtils.isDoubleClick()) {
            activity.goNextView();
        }
    }

    @Override public void onClipOutClick(NoviceGuideFrameView v) {
    }
}
