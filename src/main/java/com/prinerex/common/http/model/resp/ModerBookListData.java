/*
 * Holds a list of ModelBookInfo entries under interested, plus a hasfriend flag.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModerBookListData extends BaseModel {

    public List<ModelBookInfo> interested;

    public boolean hasfriend;
}
