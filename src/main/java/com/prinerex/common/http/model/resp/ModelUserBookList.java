/*
 * Holds a user's works as ModelBookInfo entries, plus a total count.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

/**
 * 类作用描述  个人主页的作品信息
 */

public class ModelUserBookList extends BaseModel {
    public List<ModelBookInfo> books;
    /**
     * An int, so it reads 0 when unset.
     */
    public int totalcount;
}
