/*
 * Ad response nested two levels deep, info then ad_info, ending in an image url and a link url.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelADInfo extends BaseModel {

    /**
     * info : {"ad_info":{"img_url":"","url":""}}
     */

    public ModeADInfoDetail info;

    public static class ModeADInfoDetail extends QsModel {
        /**
         * ad_info : {"img_url":"","url":""}
         */

        public ModeADInfoDetailInfo ad_info;
    }

    /**
     * Innermost level; both urls may be empty strings, as in the sample above.
     */
    public static class ModeADInfoDetailInfo extends QsModel {
        public String img_url;
        public String url;
    }
}
