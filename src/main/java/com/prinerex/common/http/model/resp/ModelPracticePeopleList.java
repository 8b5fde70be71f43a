/*
 * Holds a list of ModelPracticePeopleInfo records under data.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelPracticePeopleList extends BaseModel {

    public List<ModelPracticePeopleInfo> data;
}
