/*
 * Declares the requests for one practice work: its detail by book_id and copy_id, a favour toggle,
 * its comments and its favours.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelBookCopyInfo;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;

/**
 * The comments list pages by the single cursor min_id. The favours list needs both collect_id_min
 * and collect_id_max. requestBookFavour shares its path with BookDetailHttp.requestBookFavour, so
 * the BaseModelReq fields alone decide which item is favoured.
 */
public interface CopyDetailHttp {

    /**
     * 获取作品详情
     *
     * @param book_id 字帖Id
     * @param copy_id 作品Id
     */
    @GET("/mobile.php?m=Practices&a=g_prac_details")
    ModelBookCopyInfo requestBookCopyDetail(@Query("book_id") String book_id, @Query("copy_id") String copy_id);

    /**
     * 喜欢作品、取消
     */
    @POST("/mobile.php?m=Collectes&a=collet")
    BaseModel requestBookFavour(@FormBody BaseModelReq req);

    /**
     * 获取对应作品的评论
     *
     * @param copy_id 作品Id
     * @param minId   最小楼层Id
     */
    @GET("/mobile.php?m=Comments&a=g_newcopycomment")
    ModelDetailComments requestCopyCommentListData(@Query("copy_id") String copy_id, @Query("min_id") String minId);

    /**
     * 获取喜欢作品的人列表
     *
     * @param collect_id_max 获取更新的最大ID
     * @param collect_id_min 获取更新的最小ID
     */
    @GET("/mobile.php?m=Collectes&a=g_copycollect")
    ModelDetailFavours requestCopyFavoursListData(@Query("copy_id") String copy_id, @Query("collect_id_min") String collect_id_min, @Query("collect_id_max") String collect_id_max);
}
