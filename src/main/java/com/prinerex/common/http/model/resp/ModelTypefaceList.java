/*
 * Holds a list of font set details under zk, reusing ModelTypefaceInfo.TypefaceDetail.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

/**
 * @Description 字集 接口
 */

public class ModelTypefaceList extends BaseModel {
    public List<ModelTypefaceInfo.TypefaceDetail> zk;
}
