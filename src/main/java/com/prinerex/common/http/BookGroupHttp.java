/*
 * Declares the requests for font sets: the category tree, the set list, one set's header and its
 * books, following a set, the hot ranking and a banner link. The set's books come in two orders
 * with different paging. The newest order pages by the info_id_min cursor. The hot order pages by
 * pageIndex, and its path fixes info_id_max=0 and type=0. Fixed query values written into a path
 * are sent together with the @Query arguments. So a fixed key such as type must not also be passed
 * as a parameter.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelBookGroupCategoryList;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.prinerex.common.http.model.resp.ModelBookGroupList;
import com.prinerex.common.http.model.resp.ModelBookList;
import com.prinerex.common.http.model.resp.ModelLinkInfo;
import com.prinerex.common.http.model.resp.ModelMainHotData;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

import java.util.Map;

/**
 * requestFollow takes a raw Map. The keys is_follow (1 follows, 0 cancels) and set_id must be
 * filled by the caller, because nothing here checks them.
 */
public interface BookGroupHttp {

    /**
     * This is the only call here on a /founder/xzxs path, and it sends systemsign as a single form
     * field. It carries RequestStyle 3, the value every /founder/xzxs call in GameHttp also
     * carries. The mobile.php calls in this interface carry no RequestStyle.
     */
    @POST("/founder/xzxs/banner/getZanBanner.json")
    @RequestStyle(value = 3)
    ModelLinkInfo requestLinkInfo(@FormParam("systemsign") String systemsign);

    /**
     * 获取字帖列表类型数据（包含二级分类）
     *
     * @param cid       分类id
     * @param type      类型
     * @param pageIndex 页码
     */
    @GET("/mobile.php?m=FontSet&a=new_selectsets")
    ModelBookGroupList requestBookGroupListData(@Query("cid") String cid, @Query("type") String type, @Query("pageIndex") int pageIndex);

    /**
     * 获取字帖列表种类(女童 书法)一级分类
     */
    @GET("/mobile.php?m=FontSet&a=g_typelist")
    ModelBookGroupCategoryList requestBookGroupCategoryData();

    /**
     * 获取活动字集详细数据
     *
     * @param set_id 字集Id
     */
    @GET("/mobile.php?m=FontSet&a=g_setdetail")
    ModelBookGroupInfo requestBookGroupHeaderData(@Query("set_id") String set_id);

    /**
     * 获取活动 字集详情数据列表  (按照最新排序)
     */
    @GET("/mobile.php?m=FontSet&a=g_fontlist&type=1")
    ModelBookList requestBookGroupBookListNewestData(@Query("set_id") String clusterId, @Query("info_id_min") String infoIdMin);

    /**
     * 获取字集详情集合数据(按照最热排序)
     */
    @GET("/mobile.php?m=FontSet&a=g_fontlist&info_id_max=0&type=0")
    ModelBookList requestBookGroupBookListHotData(@Query("set_id") String clusterId, @Query("pageIndex") int pageIndex);

    /**
     * 关注、取消关注字集
     *
     * @param map is_follow  1关注(0取消) set_id字集Id
     */
    @POST("/mobile.php?m=FontSet&a=s_followset")
    BaseModel requestFollow(@FormBody Map<String,String> map);

    /**
     * 获取排行榜
     */
    @GET("/mobile.php?m=Copybook&a=g_copybook_hot")
    ModelMainHotData requestBookRankingList(@Query("time_tag") String time_tag, @Query("pageIndex") int pageIndex);
}
