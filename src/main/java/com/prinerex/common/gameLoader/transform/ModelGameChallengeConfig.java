/*
 * Turns a challenge config's star thresholds, given as whole percentages, into a score-calculation
 * model of fractional ratios.
 */
package com.prinerex.common.gameLoader.transform;

import com.prinerex.common.widget.game.GameBaseData;
import com.garletix.qsbase.common.model.QsModel;

public  class ModelGameChallengeConfig extends QsModel {
    public int[] stars;

    public GameBaseData.ModelScoreCalculation getGameScoreCalculation() {
        if (stars == null) {return null;}
        GameBaseData.ModelScoreCalculation calculation = new GameBaseData.ModelScoreCalculation();
        // Indexes 0 to 2 are read, so stars needs at least three entries; dividing by 100f turns a
        // threshold of 60 into 0.6.
        calculation.starRatio0 = stars[0] / 100f;
        calculation.starRatio1 = stars[1] / 100f;
        calculation.starRatio2 = stars[2] / 100f;
        return calculation;
    }
}
