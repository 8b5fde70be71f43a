/*
 * Extends QsModel directly, so unlike the other requests it carries no user, device or timestamp
 * fields, only the three share values.
 */
package com.prinerex.common.http.model.req;

import com.garletix.qsbase.common.model.QsModel;

/**
 * 分享dialogue上传接口
 */
public class ModelShareStatisticsReq extends QsModel {
    public String text;    //分享渠道 -> 显示在dialog中的分享渠道
    public String book_id; //字帖ID
    public String copy_id; //作品ID(没有传-1)
}
