/*
 * Callback that an achievement dialog invokes, passing itself, when the user taps to continue.
 */
package com.prinerex.common.dialog;

public interface AchievementClickListener {
    void onClick(AchievementUpgradeDialog upgradeDialog);
}
