/*
 * Holds the upload result under info: dynamic_id, feedback_id and an ArrayList of path strings in
 * up_path, none of them checked here.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.ArrayList;

public class ModelMomentUploadResponse extends BaseModel {

    public ModelMomentUploadResponseInfo info;

    public static class ModelMomentUploadResponseInfo extends QsModel {
        public String dynamic_id;
        public String feedback_id;
        public ArrayList<String> up_path;
    }

}
