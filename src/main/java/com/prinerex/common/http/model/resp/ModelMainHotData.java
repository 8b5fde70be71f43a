package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelMainHotData extends BaseModel {

    /**
     * Uses ModelBookInfo, not ModelRennoRexInfo, so the page-count helpers do not apply.
     */
    public List<ModelBookInfo> books;

}
