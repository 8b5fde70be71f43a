/*
 * Two-level tag tree: typearray holds parent categories, each with sonarray child tags; with no
 * code in the reply, a result of 0 as in the sample makes the inherited isResponseOk return true.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/** 获取标签类型：
 * json:返回示例： {"result":0,"totalcount":2,"typearray":[{"parentid":"1","parentname":"大类","sonarray":[{"son_id":"1","son_name":"大题材"}]},{"parentid":"2","parentname":"热门字帖","sonarray":[{"son_id":"2","son_name":"热门字帖"}]}]}
 */
public class ModelBookGroupCategoryList extends BaseModel {

    public List<ModelTypeList> typearray;

    public static class ModelTypeList extends QsModel {
        public String           parentid;
        public String           parentname;
        public List<ModelType>  sonarray;
    }

    public static class ModelType extends QsModel {

        public String son_id;
        public String son_name;
    }
}
