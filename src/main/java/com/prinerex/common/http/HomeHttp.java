/*
 * Declares the endpoints behind the home, community, message and discovery screens as annotated
 * methods. Each annotation pairs an HTTP verb with a path under /mobile.php. Method parameters are
 * bound by their @Query or @FormBody annotations, and the return type names the model the response
 * is read into. The interface holds no state of its own. List endpoints page in different ways: by
 * a pageIndex number, by a min/max id pair, or by a last_id and last_date pair. The caller must
 * feed back the cursor values that each endpoint expects.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelADInfo;
import com.prinerex.common.http.model.resp.ModelAppUpdate;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.common.http.model.resp.ModelBookGroupList;
import com.prinerex.common.http.model.resp.ModelBookGroupUnReadInfo;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.common.http.model.resp.ModelEncryptionInfo;
import com.prinerex.common.http.model.resp.ModelFindRecommend;
import com.prinerex.common.http.model.resp.ModelIsSupport3DTouch;
import com.prinerex.common.http.model.resp.ModelMainHotData;
import com.prinerex.common.http.model.resp.ModelMainRecomendData;
import com.prinerex.common.http.model.resp.ModelMessageData;
import com.prinerex.common.http.model.resp.ModelMessageInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassList;
import com.prinerex.common.http.model.resp.ModelShortMusicInfo;
import com.prinerex.common.http.model.resp.ModerBookListData;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

import java.util.HashMap;

public interface HomeHttp {

    /**
     * 检测更新
     *
     * @Request method:GET
     * @Response ModelAppUpdate
     */
    @GET("/mobile.php?m=Client&a=gupdate&platform=adr")
    ModelAppUpdate checkAppUpdate();

    /**
     * 请求AESKey
     */
    @POST("/mobile.php/Index/verify")
    ModelEncryptionInfo requestAESKey(@FormBody HashMap stringHashMap);

    /**
     * 请求广告位信息
     *
     * @Request method:GET
     * @Response ModelADInfo
     */
    @GET("/mobile.php/Index/ad")
    @RequestStyle(1)
    ModelADInfo requestADInfo();

    /**
     * 请求首页banner信息
     *
     * @Request method:GET
     * @Response ModelBanner
     */
    @GET("/mobile.php?m=Banner&a=getBanner")
    ModelBanner requestBannerData();

    /**
     * 请求首页推荐内容
     *
     * @Request method:POST
     * @Response ModelMainRecomendData
     */
    @POST("/mobile.php?m=Index&a=g_indexrecommend")
    ModelMainRecomendData requestRecommendBookList(@FormBody BaseModelReq pageIndex);

    /**
     * 请求最热数据
     *
     * @Request method:GET
     * @Response ModelMainHotData
     */
    @GET("/mobile.php?m=Hotdata&a=hottestBooksLately")
    ModelMainHotData requestHotListData(@Query("pageIndex") int pageIndex);

    /***
     * 请求最新发布接龙
     *
     * @Request method:GET
     * @Response ModelMainHotData
     */
    @GET("/mobile.php?m=Copybook&a=g_latest_books")
    ModelMainHotData requestNewestListData(@Query("min_id") String min_id, @Query("max_id") String max_id);

    /**
     * 请求我的动态
     *
     * @Request method:GET
     * @Response ModerBookListData
     */
    @GET("/mobile.php?m=Index&a=g_trends")
    ModerBookListData requestDynamicListData(@Query("info_id_min") String info_id_min, @Query("info_id_max") long info_id_max);

    /**
     * 请求原创动态
     *
     * @Request method:GET
     * @Response ModerBookListData
     */
    @GET("/mobile.php?m=Index&a=g_original_fonts")
    ModerBookListData requestOriginalListData(@Query("info_id_min") String info_id_min, @Query("info_id_max") long info_id_max);

    /**
     * 待阅消息
     *
     * @Request method:GET
     * @Response ModelMessageInfo
     */
    @GET("/mobile.php?m=News&a=g_message_count")
    ModelMessageInfo requestCheckHasNews(@Query("copy_id_max") String copy_id_max,
                                         @Query("collect_date_max") String collect_date_max,
                                         @Query("friend_id_max") String friend_id_max,
                                         @Query("info_max") String info_max,
                                         @Query("last_date") String last_date);

    /**
     * 我的消息
     *
     * @Request method:GET
     * @Response ModelMessageData
     */
    @GET("/mobile.php?m=News&a=g_msg_new")
    ModelMessageData requestMessageListData(@Query("info_id_min") String info_id_min, @Query("info_id_max") long info_id_max);

    /**
     * 通知消息
     *
     * @Request method:GET
     * @Response ModelMessageData
     */
    @GET("/mobile.php?m=News&a=get_allmsg")
    ModelMessageData requestNoticeListData(@Query("last_id") String last_id, @Query("last_date") String last_date);

    /***
     *  请求社区热门
     *
     * @Request method:GET
     * @Response ModelCommunityHotList
     */
    @GET("/mobile.php/Hotdata/g_hotlist")
    ModelCommunityHotList requestCommunityHotData(@Query("pageIndex") int pageIndex);

    /***
     *  请求关注热门
     *
     * @Request method:GET
     * @Response ModelCommunityHotList
     */
    @GET("/mobile.php/Hotdata/g_guanzhulist")
    ModelCommunityHotList requestCommunityFollowData(@Query("last_id") String last_id,
                                                     @Query("last_date") String last_date,
                                                     @Query("hot_type") int type);

    /***
     * 我的课程
     *
     * @Request method:POST
     * @Response ModelOpenClassList
     */
    @POST("/mobile.php/Course/get_mycourse")
    ModelOpenClassList requestMyClassList(@FormBody BaseModelReq pageIndex);

    /***
     * 请求书圈关注未读数据
     *
     * @Response ModelBookGroupUnReadInfo
     */
    @GET("/mobile.php?m=FontSet&a=g_newsetnum")
    ModelBookGroupUnReadInfo requestBookSetFollowUnReadInfo(@Query("set_id") String set_id, @Query("lasttime") String lasttime);

    /**
     * 分页获取书圈列表
     */
    @GET("/mobile.php?m=FontSet&a=g_followsets")
    ModelBookGroupList requestBookSetData(@Query("pageIndex") int pageIndex);


    /***
     * 发现页推荐
     *
     * @Response ModelFindRecommend
     */
    @POST("/mobile.php/Copybook/g_findlist")
    ModelFindRecommend requestFindRecommendData(@FormBody BaseModelReq pageIndex);
    /***
     * 短音乐
     *
     * @Response ModelShortMusicInfo
     */
    @GET("/mobile.php/Gamelevel/music")
    @RequestStyle(1)
    ModelShortMusicInfo requestShortMusicInfo(@Query("level_id") String levelId);

    /**
     * 客户端自定义统计
     *
     * @Request method:POST
     * @Response null
     */
    @POST("/mobile.php?m=Statistics&a=custom")
    BaseModel uploadAppInstall(@FormBody BaseModelReq version);

    /***
     * 检查创作入口是否屏蔽
     *
     * @Request method:GET
     * @Response BaseModel   status. 1：屏蔽新的创作   其他：正常
     */
    @GET("/mobile.php?m=Statistics&a=g_removestatus")
    BaseModel checkCanGoFontCreateView();

    /***
     * 检查系统版本信息是否屏蔽3DTouch
     *
     * @Request method:GET
     * @Response ModelIsSupport3DTouch  isok:1   支持3D Touch  其他不支持
     */
    @GET("/mobile.php?m=Client&a=g_is_3dtouch")
    ModelIsSupport3DTouch checkIsSupport3DTouch();

}
