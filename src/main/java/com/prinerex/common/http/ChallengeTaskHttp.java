/*
 * Declares the mobile.php requests for challenge tasks. Data is drilled down in steps: the
 * categories, the tasks of a category by pageIndex, a task's child books by tid, and one level by
 * level_id. Progress uploads and rewards come after. Two methods create a challenge copy,
 * requestChallengeCopyCreate (upload_path) and requestChallengeCopyCreateUpdated (save_v2). Both
 * are keyed by level_id, sign and t, and both return ModelChallengeCopyCreateResponse. In both,
 * sign is -1 when there is no book to verify against.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelChallengeCopyCreateResponse;
import com.prinerex.common.http.model.resp.ModelChildTaskInfo;
import com.prinerex.common.http.model.resp.ModelChildTasksList;
import com.prinerex.common.http.model.resp.ModelMainTasksCategoryList;
import com.prinerex.common.http.model.resp.ModelMainTasksList;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.common.http.model.resp.ModelUploadFailedProgress;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

/**
 * requestTaskListData takes pageIndex before cate_id, which is the reverse of
 * GameHttp.requestTaskListData. requestExchangeChallengeTask is the only method here marked
 * RequestStyle 1, so its request is built differently from the others. The two reward calls take
 * act_flag and tid respectively, and both return ModelReceiveTreasure. GameHttp declares
 * /founder/xzxs counterparts that use the camelCase keys taskId, levelId and cateId.
 */
public interface ChallengeTaskHttp {

    /**
     * 获取任务分类入口
     */
    @GET("/mobile.php/Challenge/cates")
    ModelMainTasksCategoryList requestMainTasksCategoryData();

    /**
     * 获取字帖任务列表集合数据
     *
     * @param cate_id   分类Id
     * @param pageIndex 页码
     */
    @GET("/mobile.php/Challenge/cate_tasks_v2")
    ModelMainTasksList requestTaskListData(@Query("pageIndex") int pageIndex, @Query("cate_id") String cate_id);

    /**
     * 获取子任务数据
     */
    @GET("/mobile.php/Challenge/level_v2")
    ModelChildTaskInfo requestChildTaskData(@Query("level_id") String level_id);

    /**
     * 获取任务子字帖列表
     *
     * @param tid 任务Id
     */
    @GET("/mobile.php/Challenge/task")
    ModelChildTasksList requestChildTasksData(@Query("tid") String tid, @Query("t") String t, @Query("sign") String sign);

    /*更新数据 */
    @POST("/mobile.php/Challenge/update_data")
    ModelUploadFailedProgress uploadChallengeProgress(@FormBody BaseModelReq req);

    /**
     * 领取宝箱奖励
     *
     * @param act_flag 字集Id
     */
    @POST("/mobile.php/Chest/reward")
    ModelReceiveTreasure requestReceiveTreasure(@FormParam("act_flag") String act_flag);

    /**
     * 领取字帖奖励
     */
    @POST("/mobile.php/Challenge/reward")
    ModelReceiveTreasure requestReceiveTaskCoin(@FormParam("tid") String tid);

    /**
     * 兑换字帖
     */
    @POST("/mobile.php/Challenge/change_curr")
    @RequestStyle(value = 1)
    BaseModel requestExchangeChallengeTask(@FormParam("tid") String tid);

    /**
     * 临写字帖 上传字帖
     *
     * @param req level_id           关卡id，也就是宝箱号
     *            sign               宝箱内字帖id， 如果是自定义的字帖，传 -1
     *            same_list          字帖中的字 结构参考书法课字帖发布，多个：[{"font_id":"1023","font_img":"/hz/shufa.png","bo_font_img":"/bohz/shufa.png"},
     *                               {"font_id":"4027","font_img":"/hz/biao.png","bo_font_img":"/bohz/biao.png"},.....]
     *            auth_camera_origin 摄像头使用激活码，传base64编码
     *            t                  timeMillis
     */
    @POST("/mobile.php?m=Challenge&a=save_v2")
    ModelChallengeCopyCreateResponse requestChallengeCopyCreateUpdated(@FormBody BaseModelReq req);

    /**
     * 获取上传的路径
     *
     * @param level_id 任务关卡Id
     * @param sign     char  任务验证  没有提供 传 -1 即可
     * @param t        时间戳
     */
    @GET("/mobile.php/Challenge/upload_path")
    ModelChallengeCopyCreateResponse requestChallengeCopyCreate(@Query("level_id") String level_id, @Query("sign") String sign, @Query("t") String t);
}
