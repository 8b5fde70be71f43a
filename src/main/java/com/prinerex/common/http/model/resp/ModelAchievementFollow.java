/*
 * Follow list response reusing the search-user friend model for each user, with an int friend
 * count.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelAchievementFollow extends BaseModel {
    public int                               friend_count;
    public List<ModelSearchUserList.FriendsModel> users;
}
