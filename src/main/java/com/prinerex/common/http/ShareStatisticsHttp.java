/*
 * Declares the two endpoints that report a share, one for a book and one for a copy.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelShareStatisticsReq;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.POST;

/**
 * Both post the same ModelShareStatisticsReq body, to the Copybook and Practices modules
 * respectively.
 */
public interface ShareStatisticsHttp {

    /**
     * 上传书法的分享次数
     */
    @POST("/mobile.php?m=Copybook&a=s_font_share")
    BaseModel shareBookStatistics(@FormBody ModelShareStatisticsReq req);

    /***
     * 上传接龙的分享次数
     */
    @POST("/mobile.php?m=Practices&a=s_copy_share")
    BaseModel shareCopyStatistics(@FormBody ModelShareStatisticsReq req);
}
