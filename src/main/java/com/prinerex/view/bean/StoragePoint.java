package com.prinerex.view.bean;

/**
 * One sampled point of a written stroke: position, pen width and a tag (0 = none). Saved as JSON
 * with these field names.
 */
public class StoragePoint {
    public float point_x;
    public float point_y;
    public float point_w;
    public int   point_tag;

    public StoragePoint(float point_x, float point_y, float point_w) {
        this(point_x, point_y, point_w, 0);
    }

    public StoragePoint(float point_x, float point_y, float point_w, int point_tag) {
        this.point_x = point_x;
        this.point_y = point_y;
        this.point_w = point_w;
        this.point_tag = point_tag;
    }

    public float getPoint_x() {
        return point_x;
    }

    public float getPoint_y() {
        return point_y;
    }

    public float getPoint_w() {
        return point_w;
    }
}
