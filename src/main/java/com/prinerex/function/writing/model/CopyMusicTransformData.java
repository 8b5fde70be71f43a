/*
 * Timeline that syncs a copybook to music: total time, bpm, an early lead time, and start and end
 * times for each character and its strokes. Its nested ModelWord and ModelLine are separate from
 * CopyData's types of the same names and are not Serializable.
 */
package com.prinerex.function.writing.model;

import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * 范本同步的时间轴数据
 *
 * 形状：
 * TimeData
 *    |-allTime
 *    |-characters
 *        |-character
 *        |   |-start
 *        |   |-end
 *        |-character
 *        |-character
 */
public class CopyMusicTransformData extends QsModel {
    public int allTime, bpm;
    public int lineEarlyTime;//提前响的节奏
    public List<ModelWord> characters;

    public static class ModelWord extends QsModel {
        public List<ModelLine> strokes;
        public int indexOfTemplete;
        public int index, start, end;

        @Override public String toString() {
            return "\nModelWord{" +
                    "start=" + start +
                    ", end=" + end +
                    '}';
        }
    }

    public static class ModelLine extends QsModel {
        public int start, end;
    }


    @Override public String toString() {
        // Log output uses the label TimeScalableData rather than the class name.
        return "TimeScalableData{" +
                "allTime=" + allTime +
                ", characters=" + characters +
                '}';
    }
}
