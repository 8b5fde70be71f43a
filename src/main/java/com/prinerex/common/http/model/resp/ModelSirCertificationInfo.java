/*
 * Holds a teacher's certification state under info: a rejection reason, the requirement text and
 * the application ID, all as strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

/**
 * @Description 老师认证信息
 */

public class ModelSirCertificationInfo extends BaseModel {
    public InfoModel info;

    public static class InfoModel extends QsModel{
        /**
         * 老师申请被拒绝的原因
         */
        public String s_cause;
        /**
         * 认证要求
         */
        public String requirement;
        /**
         * 老师申请的ID
         */
        public String code;
    }
}
