/*
 * Pairs a list of image strings with one BgpicDetailInfo record in smodel. Both fields are null
 * until their setters or a direct assignment fill them.
 */
package com.prinerex.bean;

import java.util.List;

public class BgDetail {

    public List<String> images;
    public BgpicDetailInfo smodel;

    public List<String> getImages() {
        return images;
    }

    public BgpicDetailInfo getSmodel() {
        return smodel;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setSmodel(BgpicDetailInfo smodel) {
        this.smodel = smodel;
    }
}
