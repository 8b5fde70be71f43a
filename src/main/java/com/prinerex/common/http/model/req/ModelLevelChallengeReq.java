/*
 * Level challenge request whose fields use camelCase names where the other challenge requests use
 * snake_case, so its serialized keys differ from theirs.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelLevelChallengeReq extends BaseModelReq {
    public int    isNoviceGuid;
    public int    incrRate;
    public String levelId;
    public int    isSuccess;
    public int    gameMode;
    public int    coinNum;
    public int    score;
    public int    isPayAgain;
    public int    combo;
    public String levelStrokesNum;
    public String charScores;
}
