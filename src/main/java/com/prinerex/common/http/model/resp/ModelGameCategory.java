/*
 * Pages game tasks: data holds totalPage, totalElements and a content list of ModelGameTask.
 * CategoryInfo implements QsNotProguard instead of extending QsModel.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsNotProguard;

import java.util.List;

public class ModelGameCategory extends BaseModel {

    public CategoryInfo data;

    public static class CategoryInfo implements QsNotProguard {
        public int totalPage;
        public int totalElements;
        public List<ModelGameTask> content;
    }
}
