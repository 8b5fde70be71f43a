/*
 * Holds one recorded handwritten character: its unicode value, a size, and its strokes, each
 * stored as a list of points with position, pressure and timestamp.
 */
package com.prinerex.common.handwrite.recorder;

import com.garletix.qsbase.common.model.QsNotProguard;

import java.util.List;

public class RecordWordData implements QsNotProguard {

    // 笔画列表，每笔为一组点
    public List<List<Point>> lines;

    public int unicode;
    public int size;


    // ======================= 内部类 ========================

    public static class Point implements QsNotProguard {
        public float x;
        public float y;
        public float p;
        public long t;
    }

    /**
     * lines is not created here and stays null until assigned.
     */
    public RecordWordData(int unicode, int size) {
        this.unicode = unicode;
        this.size = size;
    }
}
