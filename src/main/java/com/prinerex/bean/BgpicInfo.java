/*
 * Holds one background picture entry and translates its numeric status code to and from a
 * localized label. status keeps a code string from "1" to "4". getStatus parses that code and
 * returns the matching string resource through FontApplication. setStatus compares a label with
 * those same resources to write the code back. getStand_count and setStand_count are second names
 * for img_count, so both pairs read and write one value.
 */
package com.prinerex.bean;

import com.prinerex.FontApplication;
import com.prinerex.R;

public class BgpicInfo {

    public String date;
    /**
     * status must hold a decimal integer when getStatus runs; null or non-numeric text makes
     * Integer.valueOf throw NumberFormatException.
     */
    public String status;
    public int img_count;
    public String stand_ch_name;
    public String stand_file;
    public String stand_group;
    public String stand_id;
    public String stand_name;
    public String stand_size;
    public String stand_text;
    public String stand_url;

    public String getDate() {
        return date;
    }
    public int getImg_count() {
        return img_count;
    }
    public String getStand_ch_name() {
        return stand_ch_name;
    }
    /**
     * Reads img_count, so getStand_count and getImg_count always return the same number.
     */
    public int getStand_count() {
        return img_count;
    }
    public String getStand_file() {
        return stand_file;
    }
    public String getStand_group() {
        return stand_group;
    }
    public String getStand_id() {
        return stand_id;
    }
    public String getStand_name() {
        return stand_name;
    }
    public String getStand_size() {
        return stand_size;
    }
    public String getStand_text() {
        return stand_text;
    }
    public String getStand_url() {
        return stand_url;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setImg_count(int img_count) {
        this.img_count = img_count;
    }
    public void setStand_ch_name(String stand_ch_name) {
        this.stand_ch_name = stand_ch_name;
    }
    public void setStand_count(int img_count) {
        this.img_count = img_count;
    }
    public void setStand_file(String stand_file) {
        this.stand_file = stand_file;
    }
    public void setStand_group(String stand_group) {
        this.stand_group = stand_group;
    }
    public void setStand_id(String stand_id) {
        this.stand_id = stand_id;
    }
    public void setStand_name(String stand_name) {
        this.stand_name = stand_name;
    }
    public void setStand_size(String stand_size) {
        this.stand_size = stand_size;
    }
    public void setStand_text(String stand_text) {
        this.stand_text = stand_text;
    }
    public void setStand_url(String stand_url) {
        this.stand_url = stand_url;
    }
    public String getStatus() {
        int status_num = Integer.valueOf(status);
        switch (status_num) {
            case 1:
                return FontApplication.getInstance().getString(R.string.str_templetebglib_download);
            case 2:
                return FontApplication.getInstance().getString(R.string.opera_continue);
            case 3:
                return FontApplication.getInstance().getString(R.string.str_templetebglib_use);
            case 4:
                return FontApplication.getInstance().getString(R.string.str_templetebglib_reverse);
        }
        // Codes outside 1 to 4, such as "0" or "7", fall through to the download label, which is
        // the same text as code 1.
        return FontApplication.getInstance().getString(R.string.str_templetebglib_download);
    }
    /**
     * Each branch compares name with a freshly loaded resource string, so matching follows the
     * current locale. A label that matches none of them leaves status unchanged, and a null name
     * throws NullPointerException from name.equals.
     */
    public void setStatus(String name) {
        if(name.equals(FontApplication.getInstance().getString(R.string.str_templetebglib_download))){
            status = "1";
        }else if(name.equals(FontApplication.getInstance().getString(R.string.opera_continue))){
            status = "2";
        }else if(name.equals(FontApplication.getInstance().getString(R.string.str_templetebglib_use))){
            status = "3";
        }else if(name.equals(FontApplication.getInstance().getString(R.string.str_templetebglib_reverse))){
            status = "4";
        }
    }
}
