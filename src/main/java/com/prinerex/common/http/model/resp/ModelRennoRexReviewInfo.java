/*
 * Wraps a single ModelRennoRexInfo under data, so its helpers apply.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelRennoRexReviewInfo extends BaseModel {
    public ModelRennoRexInfo data;
}
