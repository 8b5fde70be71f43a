/*
 * Holds the current score of a work whose upload failed, as the string chest_rate under info.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

/**
 * @Description 用户上传作品失败后获取该作品当前计分
 */

public class ModelUploadFailedProgress extends BaseModel {
    public TreasureInfo info;

    public static class TreasureInfo extends QsModel {

        public String chest_rate;
    }
}
