/*
 * Base for response models: it reads two envelope styles, code with msg and result with message,
 * into one message and one success check.
 */
package com.prinerex.common.http.model;

import android.text.TextUtils;

import com.garletix.qsbase.common.model.QsModel;

public class BaseModel extends QsModel {
    public    String code;
    public    String message;
    public    String msg;
    public    String result;
    public    long   stime;

    /**
     * 服务器返回的错误信息
     */
    @Override
    public String getMessage() {
        return TextUtils.isEmpty(msg) ? message : msg;
    }

    public String getResult() {
        return TextUtils.isEmpty(code) ? result : code;
    }

    /**
     * 判断返回结果
     */
    @Override
    public boolean isResponseOk() {
        // A non-empty code decides alone, e.g. code "500" with result "0" fails; with both code
        // and result empty the response counts as ok.
        if (!TextUtils.isEmpty(code)) return "200".equals(code);
        if (!TextUtils.isEmpty(result)) return "0".equals(result);
        return true;
    }

    /**
     * 是否是最后一页数据
     */
    @Override
    public boolean isLastPage() {
        return false;
    }

}
