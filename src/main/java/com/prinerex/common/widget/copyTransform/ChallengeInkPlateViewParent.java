/*
 * Contract for challenge overlay views: a host sets a calculator, shows the view for a duration
 * with round parameters, and drives pause, resume, blood updates and visibility.
 */
package com.prinerex.common.widget.copyTransform;

public interface ChallengeInkPlateViewParent {
    void show(final int duration, int bloodNum, int bloodType, int xiaoguobanli, int textNum, int[] indexArr);

    boolean isShowing();

    boolean isTipsViewShowing();

    void setCalculator(ChallengeCalculator calculator);

    void pause();

    void resume();

    void updateBlood(int currentBloodAmount, int maxBlood);

    void setVisibility(int visibility);
}
