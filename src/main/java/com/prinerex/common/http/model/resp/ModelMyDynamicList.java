/*
 * Holds a list of ModelBookInfo entries under the field opt.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelMyDynamicList extends BaseModel {
    public List<ModelBookInfo> opt;
}
