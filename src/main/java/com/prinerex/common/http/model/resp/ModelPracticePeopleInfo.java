/*
 * Holds one user's practice record, as listed by ModelPracticePeopleList.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelPracticePeopleInfo extends BaseModel{

    public String user_name;
    public String user_img;
    public String user_id;
    public String average_score;
    /**
     * 是否完成（1有，0没有）
     */
    public String complete_state;
    public String page_count;

    /**
     * 排名信息非接口内容
     */
    public int rankingIndex;

    /**
     * True only when complete_state is exactly "1"; null counts as not done.
     */
    public boolean isComplete(){
        return "1".equals(complete_state);
    }
}
