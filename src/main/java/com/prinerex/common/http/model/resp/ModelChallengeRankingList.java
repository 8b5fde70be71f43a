/*
 * Ranking response that nests the copy user list as its info.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

/** 获取排行榜接口 */
public class ModelChallengeRankingList extends BaseModel{

    public ModelBookCopyUserList info;
}
