/*
 * Book details shared by lists, histories and copy results: ids, text, download data, counts,
 * creator, brush settings and review state. The INFO_ indexes name slots of an eleven-entry array,
 * and isActiveRunning turns the string acty_state into a flag. Nested ModelUser entries hold
 * comment and copy users.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * 字帖详情实体
 */
public class ModelBookInfo extends BaseModel {
    /**
     * Slot indexes 0 to 10 for an info array; LENGHT_INFO_ARRAY is 11, one past the last index, so
     * it serves as the array size.
     */
    public static final int INFO_DATE          = 0;
    public static final int INFO_USER_NAME     = 1;
    public static final int INFO_USER_ID       = 2;
    public static final int INFO_BOOK_TEXT     = 3;
    public static final int INFO_BRUSH_TYPE    = 4;
    public static final int INFO_BRUSH_WIDTH   = 5;
    public static final int INFO_BRUSH_COLOR   = 6;
    public static final int INFO_LAYOUT_TYPE   = 7;
    public static final int INFO_DOWNLOAD_URL  = 8;
    public static final int INFO_DOWNLOAD_TIME = 9;
    public static final int INFO_LAST_COPY_TIME = 10;
    public static final int LENGHT_INFO_ARRAY  = 11;

    public String       acty_id;
    public String       acty_state;//活动状态（1/0）
    public String       acty_mark;//活动标语或者标记
    public String       book_id;
    public String       book_text;        // 字帖文字
    public String       book_state;  //当前字帖状态
    public String       challenger_count;
    public String       collected_count;
    public String       comment_count;
    public String       copy_type;
    public String       date;
    public String       download_time;
    public String       download_url;
    public String       file_url;
    public String       fontdesc;
    public String       font_id;
    public String       font_version;
    public List<String> books;
    /**
     * hotlist is a double, unlike the string counts around it.
     */
    public double       hotlist;
    public String       info_id;
    public boolean      is_collected;
    public boolean      is_commented;
    public boolean      is_prize;
    public String       layout_type;
    public String       lastcopy_time;
    public String       music_name;
    public String       pic_url;// 单个图片地址
    public String       score;
    public String       set_id;
    public String       set_name;
    public String       share_count;
    public List<ModelUser> users;        // 用户评论
    public List<ModelUser> copy_users;
    public String          brush_color;  // 作品上传的笔迹颜色
    public String          brush_type;
    public boolean is_delete;           // 当前作品是否属于创建者（isOwned）

    public String brush_width;    // 作品上传的笔迹宽度
    public String item_type;   // 20 大赛上传，27 获奖展示
    public String user_img_url;// 创作者头像
    public String user_name;   // 创作者用户名称
    /**
     * is_friend is a boolean here, where the copy info class uses an int with three states.
     */
    public boolean         is_friend;           // 当前作品是否属于用户自己的好友

    public String copy_state; //作品状态
    /**
     * use_3d_touch is an int here but a string in the book creation request.
     */
    public int use_3d_touch;          // 是否使用3dtouch 1：使用 其它：未使用

    public String ptype;              // 用户使用的设备型号

    public String user_img_url_local; // 作品上传的头像,上传图片路径

    public String copy_id;                  // 作品id

    public String user_id;                   // 创作者id

    /**
     * music_id defaults to "0" rather than null when the server omits it.
     */
    public String music_id    = "0";      // 字帖音乐id

    public String bg_url;
    public String pic_url_local;      // 作品图片本地地址

    public String is_review   = "1"; //默认审核通过 0：未通过审核，不可见  1：通过审核，可见
    public String copy_count;           // 临摹作品数量

    @Override
    public String toString() {
        // Lists only book id, text, creator name and download time.
        return "ModelBookInfo{" + "book_id='" + book_id + '\'' + ", book_text='" + book_text + '\'' + ", user_name='" + user_name + '\'' + ", download_time='" + download_time + '\'' + '}';
    }

    /**
     * True only for the exact string "1"; null, "0" or any other value gives false.
     */
    public boolean isActiveRunning() {
        return "1".equals(acty_state);
    }


    /**
     * Carries two pairs of name and image fields, username/userimg and user_name/user_img_url, so
     * readers must check which pair the reply filled.
     */
    public static class ModelUser extends QsModel {
        public String id;
        public String username;//用户名称
        public String userimg;//用户头像
        public String userid;//用户id
        public String user_name;//用户名称
        public String user_img_url;//用户头像
        /**
         * copy_id is a string, so the -1 case is compared as the text "-1".
         */
        public String copy_id;//已下载作品id -1：未下载 非-1，跳转到作品界面
        public int    score;   //最后分数
        public int    combo;   //连击数
        public int    copy_type;//  0：创作作品  1：单字描红     2：品字形描红    3：九宫格描红 -1：用户未描红

    }
}
