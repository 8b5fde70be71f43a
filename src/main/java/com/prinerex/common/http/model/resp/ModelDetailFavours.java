/*
 * Pairs an int collectCount with a list of FavourModel entries, each a user and collect record;
 * collect_date and date are kept as two separate strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelDetailFavours extends BaseModel {
    public int collectCount;
    public List<FavourModel> collect;

    public static class FavourModel extends QsModel {
        public String user_id;
        public String user_name;
        public String user_img_url;
        public String collect_id;
        public String collect_date;
        public String date;
    }
}
