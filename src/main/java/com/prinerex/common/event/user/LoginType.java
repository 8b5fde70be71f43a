package com.prinerex.common.event.user;

/**
 * Outcome of a login attempt, or a logout.
 */
public enum LoginType {
    SUCCESS,//登录成功
    FAIL,//登录失败
    CANCEL,//取消登录
    LOGOUT,//登出
}
