/*
 * Holds the banners for the open class home page under info.banner_list, reusing
 * ModelBanner.BannerInfo for each entry.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * function:公开课首页banner
 */
public class ModelOpenClassListBanner extends BaseModel {
    public OpenClassBanner info;

    public static class OpenClassBanner extends QsModel {
        public List<ModelBanner.BannerInfo> banner_list;
    }
}
