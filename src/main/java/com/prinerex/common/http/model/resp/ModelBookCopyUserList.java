/*
 * Ranking response: the user_* fields and user_order sit at the top level while copies lists the
 * ranked entries; the challenge ranking response nests this class as its info.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.io.Serializable;
import java.util.List;

/**
 * 获取用户排名：
 */
public class ModelBookCopyUserList extends BaseModel implements Serializable {
    public String   brush_color;
    public String   user_score;
    public String   user_combo;
    public String   user_copyid;
    public int      user_order;
    public String   star_num;
    public List<CopiesModel> copies;
    public int      copy_count;
    public int      full_marks;

    @Override
    public String toString() {
        // Prints each copy through CopiesModel.toString, which starts a new line per entry.
        return "ModelBookCopyUserList{" + "copies=" + copies + '}';
    }

    /**
     * Serializable like its outer class, so a whole ranking can be put in an Intent or Bundle.
     */
    public static class CopiesModel extends QsModel implements Serializable {
        public int    copy_id;//单个作品id
        public String user_id;   //用户id
        public String user_name;//用户名称
        public String user_img_url;//用户头像
        public int    copy_type;
        public String pic_url;//描红图片地址
        public int    combo;//连击数
        public int    score;//分数
        public String date;
        public String star_num;

        @Override
        public String toString() {
            return "\nCopiesModel{" + "user_name='" + user_name + '\'' + ", score=" + score + ", combo=" + combo + '}';
        }
    }
}
