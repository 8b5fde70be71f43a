/*
 * Declares the /founder/xzxs game requests: home stats, the task list by category, uploading a
 * level result, exchanging a task, claiming a task reward, level detail and the friend ranking.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelGameCategory;
import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;
import com.prinerex.common.http.model.resp.ModelLevelChallengeResult;
import com.prinerex.common.http.model.resp.ModelReceiveTreasureJava;
import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;

/**
 * Every method is a POST marked RequestStyle 3. The keys actually sent are the annotation strings,
 * camelCase cateId, taskId, levelId and rankType, not the snake_case Java parameter names. The
 * task list pages by page, where ChallengeTaskHttp uses pageIndex. The reward claim returns
 * ModelReceiveTreasureJava rather than ModelReceiveTreasure. Two methods take BaseModelReq. By
 * their comments, getUserPracticeInfo needs userId and uploadChallengeInfo needs gameId.
 */
public interface GameHttp {

    /**
     * 获取首页个人信息
     * userId
     */
    @POST("/founder/xzxs/game/user/getIndexUserGameInfo.json")
    @RequestStyle(value = 3)
    ModelUserHomeData getUserPracticeInfo(@FormBody BaseModelReq req);


    /**
     * 获取任务信息
     * cateId 分类id
     */
    @POST("/founder/xzxs/game/getGameListByCateId.json")
    @RequestStyle(value = 3)
    ModelGameCategory requestTaskListData(@FormParam("page") int page, @FormParam("cateId") String cate_id);

    /**
     * 上传关卡挑战结果
     * gameId 关卡id
     */
    @POST("/founder/xzxs/game/update/userGameChild.json")
    @RequestStyle(value = 3)
    ModelLevelChallengeResult uploadChallengeInfo(@FormBody BaseModelReq req);

    /**
     * 兑换字帖
     * taskId 更新的关卡id
     */
    @POST("/founder/xzxs/game/user/updateCurrentGame.json")
    @RequestStyle(value = 3)
    BaseModel requestExchangeChallengeTask(@FormParam("taskId") String tid);

    /**
     * 领取字帖奖励
     * taskId 需要领取的字帖id
     */
    @POST("/founder/xzxs/game/user/drawGameReward.json")
    @RequestStyle(value = 3)
    ModelReceiveTreasureJava requestReceiveTaskCoin(@FormParam("taskId") String tid);

    /**
     * 子字帖详情
     * levelId 关卡id
     */
    @POST("/founder/xzxs/game/child/getDetail.json")
    @RequestStyle(value = 3)
    ModelGameLevel requestLevelDetailData(@FormParam("levelId") String level_id);

    /**
     * 获取宝箱排行榜
     *
     * @param levelId  关卡ID
     * @param rankType 排行榜Type== #1#
     */
    @POST("/founder/xzxs/game/user/getFriendRank.json")
    @RequestStyle(value = 3)
    ModelLevelChallengeRanking requestChallengeRanking(@FormParam("levelId") String levelId, @FormParam("rankType") String rankType);

}
