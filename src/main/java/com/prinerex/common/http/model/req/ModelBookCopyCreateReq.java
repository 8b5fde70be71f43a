package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

//所有ID都是String类型
public class ModelBookCopyCreateReq extends BaseModelReq {
    /**
     * copy_type defaults to "1". The others are null until set, except incr_rate, an int that
     * starts at 0.
     */
    public String copy_type         = "1";
    public String font_id;//字帖ID
    public String img_path;//上传的作品图片路径
    public String char_scores;//单字分数，按顺序的单字分数
    public String score;//描红得分
    public String coin_num;//获得金币数
    public String star_num;//描红得到几颗星
    public String is_novice_guide;//是否新手引导
    public String is_play_again;//是否点过再玩一次
    public int    incr_rate;//闯关获得金币的加成
    public String new_count;//解锁新字数量
    public String combo;//连击数
    public String game_mode;//游戏模式
    public String level_id;//关卡id
    public String level_strokes_num;//关卡总笔数
    public String file_name;
}
