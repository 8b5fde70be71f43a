/*
 * Holds one short music entry under info, whose only field is the music file path as a string.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelShortMusicInfo extends BaseModel {
    public ShortMusicInfo info;

    public static class ShortMusicInfo extends QsModel{
        public String music_path;
    }
}
