/*
 * Public fields carry tokens, ids, two long time values and profile text; the class has no
 * methods.
 */
package com.prinerex.bean;

/**
 * 微信登陆时， OAuth2.0授权过程中的token等一系列信息
 */
public class WeChatExtra {

    public String openid;
    public String token;
    public String unionid;
    public String refresh_token;
    public long expiresIn;
    public long expiresTime;
    public String nickname;
    public String weibo;
    public String gender;
    public String city;
    public String province;
    public String country;
    public String icon;
}
