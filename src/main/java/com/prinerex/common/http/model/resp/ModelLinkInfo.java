/*
 * Holds banner links: data wraps an ArrayList of LinkInfo entries, each with a name, image path,
 * target path and string type.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsNotProguard;

import java.util.ArrayList;

public class ModelLinkInfo extends BaseModel {

    public LinkInfoData data;

    public static class LinkInfoData implements QsNotProguard {
        /**
         * Declared as ArrayList rather than List.
         */
        public ArrayList<LinkInfo> bannerList;
    }

    public static class LinkInfo implements QsNotProguard {
        public String name;
        public String imagePath;
        public String path;
        public String type;
    }
}
