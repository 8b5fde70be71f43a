/*
 * Declares the endpoints for publishing and working with a moment: a two-step publish, liking,
 * commenting, deleting, reporting, and reading likes, comments and detail. Publishing calls
 * uploadMomentOne first and uploadMomentTwo after it. Both steps post a ModelMomentUploadReq, as
 * do favourMoment, deleteMoment, getMomentDetail and reportMoment. Comment posting and the like
 * and comment lists post a ModelMomentCommentReq instead.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelMomentCommentReq;
import com.prinerex.common.http.model.req.ModelMomentUploadReq;
import com.prinerex.common.http.model.resp.ModelMomentComments;
import com.prinerex.common.http.model.resp.ModelMomentFavours;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;

/**
 * Two calls read a moment's detail into the same ModelMomentInfo. getMomentDetailNew is a GET
 * under /mobile.php/Works keyed by a dynamic_id query parameter. getMomentDetail posts a
 * ModelMomentUploadReq form to the Dynamic module. getMomentFavours and getMomentComments are sent
 * as POST with a form body rather than as GET queries.
 */
public interface MomentHttp {

    /**
     * 发布动态1/2
     *
     * @Params posts 字符串，描述当前提交的文字。
     * @Params pics 字符串，本地图片文件名及图片大小，注意：格式，（图片1文件名1234）+“;”+（图片2文件名1234）+“;”+.......（图片n文件名1234）
     * @Request method:POST
     * @Response ModelMomentUploadResponse
     */
    @POST("/mobile.php?m=Dynamic&a=add_dynamic")
    ModelMomentUploadResponse uploadMomentOne(@FormBody ModelMomentUploadReq req);

    /**
     * 发布动态2/2
     *
     * @Params token 字符串，用户token
     * @Params shot_dl 字符串，图片地址间间隔使用字符（;）分隔开
     * @Params text 字符串，文字描述
     */
    @POST("/mobile.php?m=Dynamic&a=update_dynamic")
    BaseModel uploadMomentTwo(@FormBody ModelMomentUploadReq req);

    /**
     * 创作点赞请求
     *
     * @Request method:POST
     * @Response null
     */
    @POST("/mobile.php?m=Dynamic&a=collect_dynamic")
    BaseModel favourMoment(@FormBody ModelMomentUploadReq req);

    /**
     * 创作评论请求
     *
     * @Request method:POST
     * @Response null
     */
    @POST("/mobile.php?m=Dynamic&a=comment_dynamic")
    BaseModel commentMoment(@FormBody ModelMomentCommentReq req);

    /**
     * 删除创作
     *
     * @Request method:POST
     * @Response null
     */
    @POST("/mobile.php?m=Dynamic&a=delete_dynamic")
    BaseModel deleteMoment(@FormBody ModelMomentUploadReq req);

    /**
     * 查询动态点赞用户列表
     *
     * @Response ModelMomentFavours
     */
    @POST("/mobile.php?m=Dynamic&a=g_collectlist")
    ModelMomentFavours getMomentFavours(@FormBody ModelMomentCommentReq req);

    /**
     * 查询动态评论列表
     *
     * @Response ModelMomentComments
     */
    @POST("/mobile.php?m=Dynamic&a=g_commentlist")
    ModelMomentComments getMomentComments(@FormBody ModelMomentCommentReq req);

    /**
     * 查询单条动态的详情
     */
    @GET("/mobile.php/Works/detail")
    ModelMomentInfo getMomentDetailNew(@Query("dynamic_id") String dynamic_id);

    /**
     * 查询单条动态的详情
     *
     * @Request method:POST
     * @Response ModelMomentInfo
     */
    @POST("/mobile.php?m=Dynamic&a=g_dynamic_detail")
    ModelMomentInfo getMomentDetail(@FormBody ModelMomentUploadReq req);

    /**
     * 举报动态
     *
     * @Request method:POST
     * @Response null
     */
    @POST("/mobile.php?m=Dynamic&a=report_dynamic")
    BaseModel reportMoment(@FormBody ModelMomentUploadReq req);
}
