/*
 * Pairs a list of ModelRennoRexDynamicInfo with totalcount, which is a string here.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelRennoRexDynamicList extends BaseModel {
    public List<ModelRennoRexDynamicInfo> data;
    public String totalcount;
}
