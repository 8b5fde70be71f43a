/*
 * Aliyun storage token response; the same six credential fields appear both at the top level and
 * inside info, so either place can carry them.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

/**
 * 阿里云令牌
 */
public class ModelAliyunToken  extends BaseModel{

    public String AccessKeyId;
    public String AccessKeySecret;
    public String Expiration;
    public String SecurityToken;
    public String Bucket;
    public String EndPoint;
    /**
     * Nested copy of the credentials; which level holds values depends on the reply.
     */
    public ModelAliyunTokenInfo info;


    public static class ModelAliyunTokenInfo extends QsModel {
        public String AccessKeyId;
        public String AccessKeySecret;
        public String Expiration;
        public String SecurityToken;
        public String Bucket;
        public String EndPoint;
    }

}
