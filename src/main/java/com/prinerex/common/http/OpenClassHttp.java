/*
 * Declares the endpoints for courses: course and lesson detail, lesson questions, homework and
 * playback lists, the recommendation list and banner, homework upload, and order payment. Homework
 * upload takes two calls. uploadOpenClassLessonHomeworkOne sends the lesson id, file name, size
 * and text as query parameters and returns a ModelMomentUploadResponse.
 * uploadOpenClassLessonHomeworkTwo then posts only a dynamic_id, so it must follow step one.
 * Payment works the same way: getOpenClassPayOrderRelease creates an order, and
 * checkOpenClassPayOrderRelease then checks it by orderNumber.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelOpenClassDetailReq;
import com.prinerex.common.http.model.req.ModelOpenClassLessonReq;
import com.prinerex.common.http.model.resp.ModelMomentInfoList;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonQuestionList;
import com.prinerex.common.http.model.resp.ModelOpenClassListBanner;
import com.prinerex.common.http.model.resp.ModelOpenClassPayOrder;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

public interface OpenClassHttp {

    /**
     * 获取指定课程详情
     */
    @POST("/mobile.php/Course/get_coursedetail")
    ModelOpenClassInfo requestOpenClassDetailInfo(@FormParam("course_id") String course_id);

    /**
     * 获取指定课程详情的课节列表
     */
    @POST("/mobile.php/Course/get_lession")
    ModelOpenClassInfo requestOpenClassLessonsList(@FormBody ModelOpenClassDetailReq req);

    /**
     * 获取指定课节的提问列表
     */
    @POST("/mobile.php/Question/all")
    ModelOpenClassLessonQuestionList requestOpenClassLessonQuestionList(@FormBody ModelOpenClassLessonReq req);

    /**
     * 发表提问
     */
    @POST("/mobile.php/Question/ask")
    BaseModel uploadOpenClassLessonQuestion(@FormBody ModelOpenClassLessonReq req);

    /**
     * 给课节提问点赞
     */
    @POST("/mobile.php/Question/like")
    BaseModel favourOpenClassLessonQuestion(@FormParam("question_id") String questionId);

    /**
     * 获取指定课节的作业列表
     */
    @GET("/mobile.php/Works/all")
    ModelMomentInfoList requestHomeworkListData(@Query("lesson_id") String lesson_id, @Query("last_id") String last_id);

    /**
     * 获取指定课节的回看列表
     */
    @GET("/mobile.php/Lesson/playback")
    ModelOpenClassReLookList requestReLookListData(@Query("lesson_id") String lesson_id, @Query("last_id") String last_id);

    /**
     * 获取开课推荐列表
     */
    @POST("/founder/xzxs/Recommend/getRecommendList.json")
    @RequestStyle(3)
    ModelOpenClassRecommend requestOpenClassList(@FormParam("recommendType") int recommendType);

    /**
     * 获取开课页banner
     */
    @POST("/mobile.php/Course/get_banner")
    ModelOpenClassListBanner requestOpenClassListBanner();

    /**
     * 上传课节作业 step1
     *
     * @param lesson_id：课节Id
     * @param pic_name：文件名
     * @param pic_size：文件大小
     * @param s_desc：文字描述
     */
    @GET("/mobile.php/Works/upload_path")
    ModelMomentUploadResponse uploadOpenClassLessonHomeworkOne(@Query("lesson_id") String lesson_id,
                                                               @Query("pic_name") String pic_name,
                                                               @Query("pic_size") String pic_size,
                                                               @Query("s_desc") String s_desc);

    /**
     * 上传课节作业 step2
     *
     * @param dynamic_id：dynamic_id
     */
    @POST("/mobile.php/Works/save")
    BaseModel uploadOpenClassLessonHomeworkTwo(@FormParam("dynamic_id") String dynamic_id);

    /**
     * 获取预生成支付订单
     */
    @POST("/education/createOrder.json")
    @RequestStyle(5)
    ModelOpenClassPayOrder getOpenClassPayOrderRelease(@FormParam("courseInfoId") String courseInfoId,
                                                       @FormParam("lessonIdList") String lessonIdList,
                                                       @FormParam("courseType") String courseType);

    /**
     * 检查是否支付成功
     */
    @POST("/education/orderQuery.json")
    @RequestStyle(5)
    BaseModel checkOpenClassPayOrderRelease(@FormParam("orderNumber") String orderNumber);

}
