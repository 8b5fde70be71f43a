package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelDiamondRechargeOrder;
import com.prinerex.common.http.model.resp.ModelRechargeGoods;
import com.prinerex.common.http.model.resp.ModelRechargeHistory;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;

/**
 * 充值请求
 */
public interface MyAccountHttp {

    /**
     * 校验钻石充值订单
     *
     * @Response BaseModel
     */
    @POST("/founder/xzxs/pay/android/wxpay/verifyDiamondReceipt.json")
    @RequestStyle(3)
    BaseModel checkDiamondOrder(@FormParam("orderNumber") String orderNumber);


    /**
     * 请求充值记录
     *
     * @Request method:POST
     * @Response ModelRechargeHistory
     */
    @POST("/founder/xzxs/order/android/diamond/history.json")
    @RequestStyle(3)
    ModelRechargeHistory requestRechargeHistoryData(@FormBody BaseModelReq pageIndex);

    /**
     * 获取充值商品列表
     *
     * @Request method:GET
     * @Response ModelRechargeGoods
     */
    @GET("/founder/xzxs/pay/product/list.json")
    @RequestStyle(3)
    ModelRechargeGoods requestRechargeGoodsListData();

    /**
     * 获取钻石充值 微信订单
     */
    @POST("/founder/xzxs/order/android/wxpay/createDiamondOrder.json")
    @RequestStyle(3)
    ModelDiamondRechargeOrder generateDiamondRechargeOrder(@FormParam("productId") String productId);
}
