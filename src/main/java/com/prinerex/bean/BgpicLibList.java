/*
 * Holds the list of BgpicInfo entries in standard, which is null until setStandard assigns it.
 */
package com.prinerex.bean;

import java.util.List;

public class BgpicLibList {

    public List<BgpicInfo> standard;

    public List<BgpicInfo> getStandard() {
        return standard;
    }

    public void setStandard(List<BgpicInfo> standard) {
        this.standard = standard;
    }
}
