/*
 * Holds the recharge goods list under data.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelRechargeGoods extends BaseModel {
    public List<GoodsItem> data;

    /**
     * One product; price and diamond are floats, so a two-decimal price such as 6.99 is held as
     * the nearest float value.
     */
    public static class GoodsItem extends QsModel {
        //商品id
        public int productId;
        //价格（精确到小数点后两位）
        public float price;
        //钻石数量
        public float diamond;
        //苹果支付id
        public String iosSaleId;
        public boolean deleted;

    }
}
