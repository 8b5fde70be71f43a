/*
 * Challenge-failed request: flags and counts are ints here, while level_id, level_strokes_num and
 * char_scores stay strings, unlike the mostly string fields of the copy-create request.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelChallengeFailedReq extends BaseModelReq {
    public int copy_type;
    public int is_play_again;
    public int is_novice_guide;
    public int incr_rate;
    public int game_mode;//游戏模式
    public String level_id; //关卡 ID
    public int score; //描红得分
    public int coin_num; //获得金币数
    public int new_count; //解锁新字数量
    public int star_num; //描红得到几颗星
    public int combo; //连击数
    public String level_strokes_num; //关卡总笔数
    public String char_scores; //单字分数，按顺序的单字分数
}
