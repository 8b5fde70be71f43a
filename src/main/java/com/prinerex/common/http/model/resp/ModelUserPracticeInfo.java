package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

/**
 *
 * 用户的字帖的统计,不能用个人信息的原因是因为避免领取宝箱后修改掉个人信息，而此类信息不需要修改。
 */
public class ModelUserPracticeInfo extends BaseModel {

    /**
     * 总的分数
     */
    public int total_count;
    /**
     * 总共练字的天数
     */
    public int day_count;
    /**
     * 总共练习的字帖数
     */
    public int book_count;
}
