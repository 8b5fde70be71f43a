/*
 * Declares the requests for publishing a practice work and for reading rankings.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.req.ModelBookCopyCreateReq;
import com.prinerex.common.http.model.resp.ModelBookCopyCreateResponse;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.http.model.resp.ModelChallengeRankingList;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;

/**
 * Creating (srecord_dir) and publishing (srecord_save) take the same ModelBookCopyCreateReq and
 * return the same response type, and by their comments a work is created before it is published.
 * The book ranking sends a t timestamp with a sign. The challenge ranking posts level_id and
 * rank_type as form fields, in parallel with GameHttp.requestChallengeRanking.
 */
public interface CopyHttp {
    /**
     * 作品创建请求
     */
    @POST("/mobile.php?m=Practices&a=srecord_dir")
    ModelBookCopyCreateResponse requestBookCopyCreate(@FormBody ModelBookCopyCreateReq req);

    /**
     * 作品发布请求
     */
    @POST("/mobile.php?m=Practices&a=srecord_save")
    ModelBookCopyCreateResponse requestBookCopyCreateUpdated(@FormBody ModelBookCopyCreateReq req);

    /**
     * 获取作品排行榜集合
     *
     * @param book_id 字帖Id
     * @param time    时间戳
     * @param sign    验签
     */
    @GET("/mobile.php/Copybook/g_new_copylist")
    ModelBookCopyUserList requestBookCopyRanking(@Query("book_id") String book_id, @Query("t") String time, @Query("sign") String sign);

    /**
     * 获取宝箱排行榜
     *
     * @param level_id  关卡ID》》》level_cur_id
     * @param rank_type 排行榜Type== #1#
     */
    @POST("/mobile.php/Challenge/rank_v2")
    ModelChallengeRankingList requestChallengeRankingNew(@FormParam("level_id") String level_id, @FormParam("rank_type") String rank_type);
}
