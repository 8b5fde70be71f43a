/*
 * Holds the user's diamond details under data: diamond count and lock, name, a payment callback
 * path, and follower and friend counts, all as strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

/**
 * 获取钻石相关信息
 */
public class ModelUserInfoDiamonds extends BaseModel {

    public ModelUserInfoDiamondsData data;

    public static class ModelUserInfoDiamondsData extends QsModel {
        public String androidDiamondNum;
        public String androidDiamondLock;
        public String userName;
        public String paySuccessCallBackPath;
        public String followers;
        public String friends;
    }
}
