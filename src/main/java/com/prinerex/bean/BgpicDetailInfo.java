/*
 * Plain record for one background picture entry: a date, an image count, and stand_ fields for
 * names, file, group, id, size, text and URL. It carries the same fields as BgpicInfo except
 * status and its label mapping. Every getter and setter reads or writes one field, with no checks.
 */
package com.prinerex.bean;

public class BgpicDetailInfo {

    /**
     * date is stored exactly as given in a String, with no parsing or format check.
     */
    public String date;
    /**
     * img_count is the only int field. Every other field is a String, including stand_id and
     * stand_size, so numeric use needs parsing.
     */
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
}
