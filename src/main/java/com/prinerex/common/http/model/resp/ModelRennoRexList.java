/*
 * Pairs an int book_count with a ModelRennoRexInfo list; the count is not derived from the list.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelRennoRexList extends BaseModel {
    public int book_count;
    public List<ModelRennoRexInfo> info;
}
