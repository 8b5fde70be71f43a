/*
 * Holds a list of BannerItem entries; the field is null until assigned.
 */
package com.prinerex.bean;

import java.util.List;

public class Banners {
    public List<BannerItem> banners;
}
