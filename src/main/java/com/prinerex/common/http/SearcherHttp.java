/*
 * Declares the search endpoints for books and users, the recommended-user list, and following a
 * user, each bound to a /mobile.php path.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelSearchBookList;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;

import java.util.Map;

/**
 * requestSearchBook sends bookType as the type query parameter. requestFollowUser posts an untyped
 * Map as its form body, while requestSearchUser posts a BaseModelReq.
 */
public interface SearcherHttp {

    /**
     * 搜索书法
     */
    @GET("/mobile.php?m=FontSet&a=g_searchset")
    ModelSearchBookList requestSearchBook(@Query("keyword") String keyword,
                                          @Query("pageIndex") int pageIndex,
                                          @Query("type") int bookType);


    /**
     * 搜索用户
     */
    @POST("/mobile.php?m=Friendships&a=g_search")
    ModelSearchUserList requestSearchUser(@FormBody BaseModelReq keyword);

    /***
     * 搜索推荐用户
     */
    @GET("/mobile.php?m=Friendships&a=g_friendstj_new")
    ModelSearchUserList requestSearchRecommend(@Query("pageIndex") int pageIndex);

    /***
     * 关注用户
     *
     * @Request method:POST
     * @Response null
     */
    @POST("/mobile.php?m=Friendships&a=addfriends")
    BaseModel requestFollowUser(@FormBody Map friend_id);
}
