/*
 * Holds the home page data: data.user has the user's diamonds, level, emblems and game state, and
 * data.game holds a ModelGameTask. The user part implements Serializable.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.io.Serializable;

/**
 * 用户主页信息
 */
public class ModelUserHomeData extends BaseModel {

    public ModelUserHomeDataInfo data;

    public static class ModelUserHomeDataInfo extends QsModel {
        public ModelUserHomeDataInfoUser user;
        public ModelGameTask game;
    }

    public static class ModelUserHomeDataInfoUser extends QsModel implements Serializable {
        //接口返回的是字符串类型
        public String androidDiamondNum;//用户虚拟币
        public int expNum;//用户等级信息
        public int userLv;//用户等级
        public int userNewEmblems;//用户最新的勋章

        public int isUp;//是否已有道具上线
        public int gametabState;//0:未完成新手引导游戏 1已完成新手引导游戏
        public int currTaskId;//游戏任务id，用来区分是否是新手引导
        public int coinNum;//游戏币数量

        /**
         * Sets gametabState to 1, so shouldNoviceGuide returns false from then on.
         */
        public void disableNoviceGuide(){
            gametabState = 1;
        }

        /**
         * True only when gametabState is 0; since an unset int reads 0, a user object that was
         * never filled in also returns true.
         */
        public boolean shouldNoviceGuide(){
            return gametabState == 0;
        }

    }
}
