/*
 * Reads the user's coin balance and deducts coins.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.resp.ModelCoastCoin;
import com.prinerex.common.http.model.resp.ModelUserCoin;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;

/**
 * coastCoin sends num as a string form field. The caller formats the amount itself, and this
 * interface does no numeric check on it.
 */
public interface CoinHttp {
    /**
     * 获取用户图币数量
     */
    @GET("/mobile.php/Users/coins")
    ModelUserCoin getUserCoinNumber();

    /**
     * 扣除图币接口
     *
     * @param num 需要扣除的费用
     */
    @POST("/mobile.php/Users/deduct_coin")
    ModelCoastCoin coastCoin(@FormParam("num") String num);
}
