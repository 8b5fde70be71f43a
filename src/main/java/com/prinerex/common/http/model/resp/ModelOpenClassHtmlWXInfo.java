/*
 * Holds a single string with the WeChat picture for an open class.
 */
package com.prinerex.common.http.model.resp;

import com.garletix.qsbase.common.model.QsModel;

/**
 * function:公开课加微信的相关信息
 */
public class ModelOpenClassHtmlWXInfo extends QsModel {
    public String wechat_pic;
}
