/*
 * Describes one book with progress, score, path and picture fields, all as strings, plus lists of
 * pictures, marks and practising users. The two page-count helpers turn comma-separated page lists
 * into a count, and isWrite reads the is_write flag.
 */
package com.prinerex.common.http.model.resp;

import android.text.TextUtils;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelRennoRexInfo extends BaseModel {
    public String book_id;
    public String book_name;
    public String ziku_name;
    public String complete_count;
    public String total_count;
    public String percent;
    public String is_write;
    public String average_score;
    public String public_path;
    public String pdf_path;
    public String s_pic;
    public String date;
    public String join_count;
    public String page_count;
    public String pic_size;
    public String h5_pdfpath;
    public String complete_page;
    public String zxcomplete_page;
    public String zxcomplete_count;
    public String zxaverage_score;
    public String zxdate;
    public String ini_path;
    public String shareInfo;
    public String oss_path;
    public String complete_state;

    public List<String> big_pic;
    public List<String> design_pic;
    public List<MarkModel> mark;
    public List<PractiseUserModel> pract_user;

    public static class PractiseUserModel extends QsModel {
        public String user_id;
        public String user_img;
    }

    public static class MarkModel extends QsModel {
        public String mark_id;
        public String mark_name;
    }

    /**
     * Counts the entries in complete_page. Empty, "0" and "0," give "0"; otherwise one trailing
     * comma is removed and written back to the field, then the trimmed text is split on commas.
     * Example: "3,5,7," becomes "3,5,7" and returns "3".
     */
    public String getCompletePageCount() {
        if (TextUtils.isEmpty(complete_page) || "0".equals(complete_page) || "0,".equals(complete_page)) {
            return "0";
        }
        if (complete_page.endsWith(",")) {
            complete_page = complete_page.substring(0, complete_page.length() - 1);
        }
        return String.valueOf(complete_page.trim().split(",").length);
    }

    /**
     * Same rule as getCompletePageCount, applied to zxcomplete_page, which it also rewrites.
     */
    public String getZXCompletePageCount() {
        if (TextUtils.isEmpty(zxcomplete_page) || "0".equals(zxcomplete_page) || "0,".equals(zxcomplete_page)) {
            return "0";
        }
        if (zxcomplete_page.endsWith(",")) {
            zxcomplete_page = zxcomplete_page.substring(0, zxcomplete_page.length() - 1);
        }
        return String.valueOf(zxcomplete_page.trim().split(",").length);
    }

    /**
     * Any is_write other than exactly "1", null included, returns false.
     */
    public boolean isWrite() {
        return "1".equals(is_write);
    }
}
