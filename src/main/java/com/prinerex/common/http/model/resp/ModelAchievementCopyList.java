/*
 * Response with a copy_count and the copies as book info entries.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelAchievementCopyList extends BaseModel{
    public int copy_count;
    public List<ModelBookInfo> copies;
}
