/*
 * Details of one copy work: owner, counts, brush colour, state, version and scores; copy_state
 * holds one of the STATE constants as a string.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelBookCopyInfo extends BaseModel{

    /**
     * Compare as STATE_OK.equals(copy_state) so a null state counts as not ok instead of throwing.
     */
    public static final String STATE_OK             = "0";   //正常
    public static final String STATE_DELETED        = "1";   //已删除
    public static final String STATE_REPORT_DELETE = "2";   //举报删除
    public static final String STATE_DELETE_BYUSER = "4";   //用户主动删除

    public String  copy_id;
    public String  user_id;
    public String  user_name;
    public String  user_img_url;
    public String  date;
    public String  pic_url;
    public String  comment_count;
    public String  collected_count;
    public String  is_prac;
    public boolean is_collected;


    public String brush_color;//作品上传的笔迹颜色
    public String copy_state; //作品状态
    public String copy_version; //作品版本，0表示此作品不含笔迹数据，1表示包括笔迹数据
    public boolean is_delete;           // 当前作品是否属于创建者
    public int     is_friend;           //当前作品是否属于用户自己的好友,0：非好友 1：为关注 2：已关注
    public int     score;               //最后分数
    public int     full_marks;          //总分数
    public int     copy_count;          //作品分享数量
    public int     user_rank;           //用户等级，如果是0，则表示隐藏不显示

    @Override
    public String toString() {
        // Prints only copy_id, user_name and date, so other fields stay out of log output.
        return "ModelBookInfo{" + "book_id='" + copy_id + '\'' + ", user_name='" + user_name + '\'' + ", date='" + date + '\'' + '}';
    }
}
