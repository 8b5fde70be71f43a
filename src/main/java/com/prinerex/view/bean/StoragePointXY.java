package com.prinerex.view.bean;

/**
 * A stroke point of a source character, position and tag only.
 */
public class StoragePointXY {
    public float point_x;
    public float point_y;
    public int   point_tag;

    public StoragePointXY(float point_x, float point_y, int point_tag) {
        this.point_x = point_x;
        this.point_y = point_y;
        this.point_tag = point_tag;
    }
}
