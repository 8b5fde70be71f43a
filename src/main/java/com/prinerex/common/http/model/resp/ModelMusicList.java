/*
 * Holds a list of ModelMusicInfo entries, each with a music id, name and date, all kept as
 * strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelMusicList extends BaseModel {
    public List<ModelMusicInfo> info;

    public static class ModelMusicInfo extends QsModel {
        public String music_id;
        public String music_name;
        public String date;
    }
}
