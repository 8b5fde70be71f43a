/*
 * Plain data model holding an integer canvas value and a list of points, each with integer fields
 * X, Y and T.
 */
package com.prinerex.common.widget.level;

import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class LevelMapInfo extends QsModel {
    public int                       canvas;
    public List<ModelMapInfoPoint> points;

    public static class ModelMapInfoPoint extends QsModel {
        public int X;
        public int Y;
        public int T;
    }
}
