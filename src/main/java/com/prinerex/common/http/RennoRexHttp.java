package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelRennoRexDynamicList;
import com.prinerex.common.http.model.resp.ModelRennoRexInfo;
import com.prinerex.common.http.model.resp.ModelRennoRexList;
import com.prinerex.common.http.model.resp.ModelRennoRexRecommendData;
import com.prinerex.common.http.model.resp.ModelRennoRexReviewInfo;
import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;
import com.prinerex.common.http.model.resp.ModelRennoRexUpdate;
import com.prinerex.common.http.model.resp.ModelPracticeContent;
import com.prinerex.common.http.model.resp.ModelPracticeContentCategory;
import com.prinerex.common.http.model.resp.ModelPracticePeopleList;
import com.prinerex.common.http.model.resp.ModelTypefaceInfo;
import com.prinerex.common.http.model.resp.ModelTypefaceList;
import com.prinerex.common.http.model.resp.ModelUserPracticeInfo;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;

/**
 * Font book, practice content and typeface endpoints, mixing path-style and query-style mobile.php
 * URLs. Several list calls send t and token as query parameters. In requestMyRennoRexList these
 * follow the paging fields info_id_min and lastly_date, and both paging fields are sent together.
 * uploadTypefaceDownloadEvent returns void, so no response is read. By its own comment the server
 * count keeps accumulating, so every call adds to it and calling it twice for one download counts
 * twice. The dynamic list and the camera dynamic list share ModelRennoRexDynamicList and
 * info_id_min paging. Their update actions, update_dynamic and update_photodynamic, take the same
 * error_type codes 1 to 3. Methods that take BaseModelReq document their expected keys only in
 * their comments, so keep those comments in step with the callers that fill the request.
 */
public interface RennoRexHttp {
    /**
     * 获取演示/推荐字帖首页列表（5本推荐【有访客才出】，再加20本热门）
     */
    @GET("/mobile.php?m=Book&a=get_allbook")
    ModelRennoRexRecommendData requestRennoRexRecommendData(@Query("t") String t, @Query("token") String token);

    /**
     * 获取更多字帖信息数据
     *
     * @param recommend_id 根据推荐id，获取相关字帖信息
     */
    @GET("/mobile.php?m=Book&a=get_morebook")
    ModelRennoRexList requestRecommendRennoRexList(@Query("t") String t, @Query("token") String token, @Query("recommend_id") String recommend_id, @Query("pageIndex") int pageIndex);

    /**
     * 获取我的字帖信息数据
     */
    @GET("/mobile.php?m=Book&a=g_userbook")
    ModelRennoRexList requestMyRennoRexList(@Query("info_id_min") String info_id_min, @Query("lastly_date") String lastly_date, @Query("t") String t, @Query("token") String token);

    /**
     * 获取练习内容分类
     */
    @GET("/mobile.php?m=Ziku&a=g_category")
    ModelPracticeContentCategory requestPracticeContentCategory();

    /**
     * 按分类获取练习内容
     *
     * @param category_id 分类id
     * @param pageIndex   页码
     */
    @GET("/mobile.php?m=Ziku&a=g_language")
    ModelPracticeContent requestPracticeContentByCategory(@Query("category_id") String category_id, @Query("pageIndex") int pageIndex);

    /**
     * 获取字体入口数据
     * <p>
     * access_state
     * -1 表示未验证客户端
     * 0 表示未授权客户端（即移动端没有进行授权）
     * 1 表示已获取激活码
     */
    @GET("/mobile.php?m=Ziku&a=g_ziku_info")
    ModelTypefaceInfo requestTypefaceDetailData(@Query("ziku_id") String ziku_id);

    /**
     * 获取字体列表信息
     */
    @GET("/mobile.php/Ziku/g_newzikulist")
    ModelTypefaceList requestTypefaceListData(@Query("t") String t, @Query("token") String token);

    /**
     * 统计字库下载数量，会不断累加
     */
    @GET("/mobile.php/Ziku/down_ziku")
    void uploadTypefaceDownloadEvent(@Query("ziku_id") String ziku_id);


    /**
     * 获取练习该字帖的用户排行
     *
     * @param req book_id 谁的字帖
     */
    @POST("/mobile.php/Book/g_userorder")
    ModelPracticePeopleList requestPracticeRankingData(@FormBody BaseModelReq req);

    /**
     * 获取未练习的字帖列表
     *
     * @param req today_book_id 谁的字帖
     */
    @POST("/mobile.php?m=Book&a=get_unbook")
    ModelRennoRexList requestUnPracticeRennoRexList(@FormBody BaseModelReq req);

    /**
     * 获取练习排行记录
     * book_id 字帖id
     */
    @POST("/mobile.php/Book/g_pracrecord")
    ModelUserPracticeInfo requestUserPracticeInfo(@FormBody BaseModelReq req);

    /**
     * 获取字帖详情
     */
    @POST("/mobile.php/Book/book_detail")
    ModelRennoRexInfo requestRennoRexDetailData(@FormBody BaseModelReq req);



    /**
     * 获取字帖点评详情
     */
    @POST("/mobile.php?m=Book&a=review_detail")
    ModelRennoRexReviewInfo requestRennoRexReviewInfo(@FormBody BaseModelReq req);

    /**
     * 删除/移动我的书法台动态
     *
     * @param req error_type 错误类别,
     *            3我的书法台错误拍字，
     *            2我的书法台错误动态，
     *            1我的书法台写错动态
     */
    @POST("/mobile.php?m=Book&a=update_dynamic")
    BaseModel requesRennoRexDynamicUpdate(@FormBody BaseModelReq req);

    /**
     * 删除/移动我的书法台相机动态
     *
     * @param req error_type 错误类别,
     *            3我的书法台错误拍字，
     *            2我的书法台错误动态，
     *            1我的书法台写错动态
     */
    @POST("/mobile.php?m=Book&a=update_photodynamic")
    BaseModel requesRennoRexDynamicCameraUpdate(@FormBody BaseModelReq req);

    /**
     * 获取书法台动态列表
     *
     * @param req info_id_min 楼层最小id
     */
    @POST("/mobile.php/Book/get_dynamic")
    ModelRennoRexDynamicList requestRennoRexDynamicList(@FormBody BaseModelReq req);

    /**
     * 获取书法台相机动态列表
     *
     * @param req info_id_min 楼层最小id
     */
    @POST("/mobile.php/Book/get_photodynamic")
    ModelRennoRexDynamicList requestRennoRexCameraDynamicList(@FormBody BaseModelReq req);

    /**
     * 更新已经发布书法台相机
     *
     * @param req     book_id书法台id  photo_photo创建照片       source_photo能创建的图片同一个字
     *                             注意格式：数组id有关联10特征点用"#"隔开 不同的字用点号“.”或“,”隔开
     *                             和返回值source_photo一致
     *                             photo_measure 测量系数
     *                             photo_size   12 , 20, 25,    注意返回值source_size 一致
     *                             photo_title   随便取名字（书法1个字练习）
     *                             copylist_data : 第一个参数是list_id（拍字结果id），第二个参数是data_id（手写覆盖id）
     */
    @POST("/mobile.php?m=Book&a=update_photo")
    ModelRennoRexUpdate requesRennoRexUpdateCamera(@FormBody BaseModelReq req);

    /**
     * 更新字帖
     *
     * @param req same_list：“5771,5772,5773,5774,5775,5776” 跟返回值一致
     *            ［same_list_style《可选项》: 点的坐标应该：183.920715.371负责一个点 182.3712.906发去一个点
     *            多个就是用括号把每个点括起来（有几个括号就有几个点，   括号两打标是坐标，第一个括号是偏移坐标（保留字段，现在是0,0  请穿蓝色值））］
     *            ［StyleId 可不传     如果用户手笔没改过，复用上次的手笔 如果风格一致，传-1］
     *            pageHeight画轴高
     *            bookId
     *            drawTimes 数量， 画了可以写的最大字
     */
    @POST("/mobile.php?m=Book&a=update_book")
    ModelRennoRexUpdate requesRennoRexUpdate(@FormBody BaseModelReq req);

    /**
     * 进入字帖判断
     *
     * @param req 查询是否进入字帖，如果有notSure，那么弹窗提示用户是否练习字帖
     *            book_id 、 set_id is_follow(999取消0关注1) ord_id排序号 clu_number字集数量
     */
    @POST("/mobile.php?m=Book&a=start_book")
    ModelRennoRexStartPractice requestRennoRexInfoBeforeStartPractice(@FormBody BaseModelReq req);
}
