package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

/**
 * 登录，注册，等所有接口返回者该类
 */

public class ModelUserLogin extends BaseModel {
    /**
     * 用户信息
     */
    public ModelUserInfo info;

}
