/*
 * Declares the endpoints for course videos: the course detail and its lesson list, both keyed by
 * course_id, and the media info of one lesson, keyed by lesson_id. It also covers a paid order,
 * which getOpenClassPayOrder creates and checkOpenClassPayOrder then checks by orderNumber.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelOpenClassPayOrder;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetail;
import com.prinerex.common.http.model.resp.ModelOpenVideoInfo;
import com.prinerex.common.http.model.resp.ModelOpenVideoLessonList;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

public interface OpenVideoHttp {

    /**
     * 获取课程详情
     *
     * @Request method:GET
     * @Response ModelOpenVideoDetail
     */
    @GET("/mobile.php/Course/detail")
    ModelOpenVideoDetail requestOpenVideoDetailData(@Query("course_id") String course_id);

    /**
     * 获取课节列表
     *
     * @Request method:GET
     * @Response ModelOpenVideoLessonList
     */
    @GET("/mobile.php/Course/lessons")
    ModelOpenVideoLessonList requestLessonListData(@Query("course_id") String course_id);

    /**
     * 获取指定课节信息
     *
     * @Request method:GET
     * @Response ModelOpenVideoInfo
     */
    @GET("/mobile.php/Lesson/media_info")
    ModelOpenVideoInfo requestOpenVideoInfo(@Query("lesson_id") String lesson_id);

    /**
     * 获取微信支付订单
     */
    @POST("/founder/xzxs/order/android/wxpay/createdProductOrderByDiamond.json")
    @RequestStyle(3)
    ModelOpenClassPayOrder getOpenClassPayOrder(@FormParam("courseId") String courseId,
                                                @FormParam("diamondNum") String diamondNum,
                                                @FormParam("weChatNum") String weChatNum,
                                                @FormParam("payChannelType") String payChannelType,
                                                @FormParam("channelId") String channelId);

    /**
     * 检查是否支付成功
     */
    @POST("/founder/xzxs/pay/android/wxpay/verifyOrder.json")
    @RequestStyle(3)
    BaseModel checkOpenClassPayOrder(@FormParam("orderNumber") String orderNumber);

}
