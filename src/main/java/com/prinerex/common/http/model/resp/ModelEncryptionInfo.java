/*
 * Holds info with stime as a long and aes_key as a string; neither is used or checked here.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelEncryptionInfo extends BaseModel {
    public InfoModel info;

    public static class InfoModel extends QsModel {
        public long stime;
        public String aes_key;
    }
}
