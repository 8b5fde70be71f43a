/*
 * Result of a challenge copy upload, nested under info: score and rewards, earned badges, the user
 * level, the copy's ids and paths, and two task cards built from the same task model.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelChallengeCopyCreateResponse extends BaseModel {
    public ModelChallengeCopyCreateResponseInfo info;


    /**
     * score is an int while coin_num, chest_rate and copy_count arrive as strings, so arithmetic
     * on them needs a parse first.
     */
    public static class ModelChallengeCopyCreateResponseInfo extends QsModel{
        public int               score;           // 分数（评价）
        public String            coin_num;        // 获得的练字币数量
        public String            chest_rate;      // 宝箱倍率：1、2、3…
        public List<ModelEmblemsAll.ModelEmblem> emblems;         // 徽章数据
        public String            copyTempPicPath; // 临摹作品本地路径（非服务器返回值）
        public String            rowIndex;        // 临摹上传返回的服务器id（非服务器返回值）
        public String            copy_id;         // 作品id
        public String            img_path;        // 描红图片返回地址
        public String            copy_count;      // 此字帖描红次数
        public ModelEmblemsAchieve.UserLevel level;           // 用户等级
        public String            challenge_share_url;

        public ModelJumpNewTaskInfo next;         // 下一个任务信息
        public ModelJumpNewTaskInfo jump;         // 跳转任务信息
    }

    /**
     * Task card used for both next and jump; every value, counts and star numbers included, is a
     * string.
     */
    public static class ModelJumpNewTaskInfo extends QsModel{
        public String task_cate_id;      // 任务分类 id
        public String task_id;           // 任务 id
        public String task_name;         // 任务名称
        public String task_desc;         // 任务描述
        public String task_logo_url;     // 任务 logo 地址
        public String level_num;         // 任务阶段数量 1/2/3
        public String curr_level;        // 当前阶段
        public String full_star_num;      // 阶段满星数量
        /**
         * Star progress is two strings, e.g. "2" of "3", which must be parsed before comparing.
         */
        public String curr_star_num;     // 当前星数量
        public String award_coin_num;    // 当前状态获得奖励的练字币
    }
}
