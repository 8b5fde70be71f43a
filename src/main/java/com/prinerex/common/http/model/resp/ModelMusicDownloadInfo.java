/*
 * Holds one music entry with a zip URL, id and name as strings, and music_bpm as an int.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelMusicDownloadInfo extends BaseModel {
    public InfoModel info;

    public static class InfoModel extends QsModel {
        public String zip_url;
        public String music_id;
        public String music_name;
        public int music_bpm;
    }
}
