/*
 * Declares the request for the ModelAliyunToken credential. The method takes no arguments, and the
 * whole request is fixed by its annotation.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.resp.ModelAliyunToken;
import com.garletix.qsbase.common.aspect.GET;

public interface AliyunHttp {
    /**
     * The m and a query values are part of the path string itself, so this call always sends
     * exactly that query and nothing else.
     */
    @GET("/mobile.php?m=Sts&a=get_ak")
    ModelAliyunToken requestAliyunTokenSecret();
}
