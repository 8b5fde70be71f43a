/*
 * Holds one user's profile: account and contact fields, avatar and background URLs, review state,
 * many counters, emblems and a friend flag. ModelUserLogin carries it as its info field.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelUserInfo extends BaseModel {
    /**
     * 用户帐号ID
     */
    public String user_id;
    /**
     * 用户登录名
     */
    public String login_name;
    /**
     * 联系电话
     */
    public String user_phone;
    /**
     * 用户昵称
     */
    public String user_name;
    /**
     * 用户性别
     */
    public String user_gender;
    /**
     * 用户电子邮箱
     */
    public String user_email;
    /**
     * 用户签名
     */
    public String user_sign;
    /**
     * 所在城市
     */
    public String user_address;
    public String true_name;
    public String user_img_url;
    public String user_img_s_url;
    public String bg_pic;
    public String register_date;//注册日期
    public String validate_desc;//审核说明
    /**
     * 用户类别
     */
    public int utype;
    /**
     * 审核标记
     */
    public int is_validata;

    /**
     * 密码是否设置过，没有的话需要提醒
     */
    public int is_set_pwd;
    /**
     * 历史原因被绑定过微信的用户
     */
    public int is_bind;

    /**
     * These counters start at -1 rather than 0, so a -1 left in place shows that no value was set,
     * while a real 0 stays 0. dynamic_collected_count has no such default and reads 0 when unset.
     */
    public int followers_count = -1;
    public int friends_count = -1;
    public int be_copied_count = -1;
    public int be_collected_count = -1;
    public int copy_be_collected_count = -1;
    public int copies_count = -1;
    public int collect_count = -1;
    public int be_shared_count = -1;
    public int collected_copy_count = -1;
    public int books_count = -1;
    public int dynamic_collected_count;
    /**
     * 该字段在展示时
     * 为空意味着不需要更新
     * 不为空则需要根据字段进行刷新主页数据
     */
    public String friendCount;
    /**
     * 勋章列表
     */
    public List<ModelEmblemsAll.ModelEmblem> emblems;

    /**
     * 是否是好友的标志位
     */
    public boolean is_friend;

    /**
     * Prints only user_id, login_name, user_phone, user_name and user_img_url; user_img_s_url, the
     * counters and all other fields are left out.
     */
    @Override
    public String toString() {
        return "ModelUserInfo{" +
                "user_id='" + user_id + '\'' +
                ", login_name='" + login_name + '\'' +
                ", user_phone='" + user_phone + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_img_url='" + user_img_url + '\'' +
                '}';
    }

}
