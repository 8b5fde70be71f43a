/*
 * Holds the open class course list; each entry reuses ModelOpenClassInfo.OpenClassInfo, so a field
 * added there appears in both responses.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * function:公开课课程列表
 */
public class ModelOpenClassList extends BaseModel {
    public OpenClassList info;

    public static class OpenClassList extends QsModel {
        public List<ModelOpenClassInfo.OpenClassInfo> courselist;
    }
}
