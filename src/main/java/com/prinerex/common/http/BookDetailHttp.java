/*
 * Declares the requests for a book's detail page: its detail, its comment and favour lists, a
 * favour toggle, a practice-record upload and its background music. Each method is one request.
 * The annotation gives the verb and path. The parameter annotations put each argument into the
 * query string or the form body. requestBookFavour posts to the same Collectes/collet path as
 * CopyDetailHttp.requestBookFavour, so a book favour and a work favour differ only in what the
 * BaseModelReq carries. The music list comes first, and the music info call then takes a raw Map
 * of form fields.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.req.ModelBookPracticeHistoryReq;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.prinerex.common.http.model.resp.ModelMusicDownloadInfo;
import com.prinerex.common.http.model.resp.ModelMusicList;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;

import java.util.Map;

/**
 * requestBookDetail sends its fourth argument, copybook_update_at, as the query key t. The favours
 * list takes both collect_id_min and collect_id_max, so a caller can page older or newer entries.
 * It has to pass both strings on every call.
 */
public interface BookDetailHttp {
    /**
     * 获取图书详情数据
     */
    @GET("/mobile.php?m=Copybook&a=g_copybook_detail")
    ModelBookInfo requestBookDetail(@Query("book_id") String book_id, @Query("user_id") String viewer_user_id, @Query("token") String viewer_user_token, @Query("t") String copybook_update_at);

    /**
     * [写字页面]：[字帖详情页]判断该字单个字是否有答疑
     * 当用户进入某个字的单个字页面，判断该用户是否有未读的评论或回复数据
     * 1、未读覆盖：用户回复点赞跟鲜花的未读情况 需要有角标
     * 2、读取覆盖：用户再进入写字页面后   需要消除角标数
     */
    @GET("/mobile.php?m=Copybook&a=update_review")
    BaseModel requestBookHasNoReplayData(@Query("font_id") String fontId, @Query("t") String t, @Query("token") String token);

    /**
     * 获取评论列表
     *
     * @param baseModelReq book_id字帖id info_id_min  楼层最小id
     */
    @POST("/mobile.php?m=Comments&a=g_fontcomment")
    ModelDetailComments requestBookCommentListData(@FormBody BaseModelReq baseModelReq);

    /**
     * 获取喜欢的人列表
     *
     * @param collect_id_min 最小ID
     */
    @GET("/mobile.php?m=Collectes&a=g_book_collected")
    ModelDetailFavours requestBookFavoursListData(@Query("book_id") String book_id, @Query("collect_id_min") String collect_id_min, @Query("collect_id_max") String collect_id_max);

    /**
     * Adds a practice record. The same ModelBookPracticeHistoryReq type is what
     * BookHttp.deleteRencentBookHistory takes to remove one, and the records read back through
     * BookHttp.requestRencentBookListHistory.
     */
    @POST("/mobile.php?m=Index&a=add_pracrecord")
    BaseModel uploadPracticeHistory(@FormBody ModelBookPracticeHistoryReq req);

    /**
     * 喜欢字帖
     */
    @POST("/mobile.php?m=Collectes&a=collet")
    BaseModel requestBookFavour(@FormBody BaseModelReq req);

    /**
     * 获取背景音乐列表
     */
    @POST("/mobile.php/Copybook/g_musiclist")
    ModelMusicList requestMusicList(@FormBody BaseModelReq req);

    /**
     * 获取背景音乐下载地址
     */
    @POST("/mobile.php/Copybook/g_musicinfo")
    ModelMusicDownloadInfo requestMusicInfo(@FormBody Map<String,String> p);
}
