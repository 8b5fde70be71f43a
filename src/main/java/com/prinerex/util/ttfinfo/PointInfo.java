/*
 * Integer x and y of one stroke point, written out as JSON.
 */
package com.prinerex.util.ttfinfo;

public class PointInfo {
    public int x;
    public int y;
}
