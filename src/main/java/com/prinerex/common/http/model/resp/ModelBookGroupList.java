/*
 * Font set list nested as info.fontset; the inner holder extends BaseModel too, so it has its own
 * code and result fields.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

/** 获取字集列表 */
public class ModelBookGroupList extends BaseModel {

    public BookGroupListInfo info;

    public static class BookGroupListInfo extends BaseModel {
        public List<ModelBookGroupInfo> fontset;
    }
}
