/*
 * Holds a user's recharge history: data.content lists each order with its price, diamonds, IDs,
 * status, type and times.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelRechargeHistory extends BaseModel {
    public DataModel data;

    /**
     * DataModel extends BaseModel, unlike the QsModel entries, so it also carries whatever fields
     * BaseModel declares.
     */
    public static class DataModel extends BaseModel {
        public List<RechargeItem> content;
    }

    /**
     * The times are longs and userId an int; unset numeric fields read 0, so a payTime of 0 cannot
     * be told apart from a real 0.
     */
    public static class RechargeItem extends QsModel {
        //价格（精确到小数点后两位）
        public float price;
        //钻石数量
        public float diamond;
        //苹果支付id
        public String iosSaleId;
        //该订单的id
        public long orderId;
        //产品id
        public long productId;
        //订单状态
        public int status;
        //交易的id
        public String transactionId;
        //订单类型  0：apple购买
        public int type;
        //订单更新时间
        public long updateTime;
        //支付的人
        public int userId;
        //创建时间
        public long createTime;
        //交易时间
        public long payTime;

    }
}
