/*
 * A serializable model for timed writing practice: words split into lines, each line laid out as a
 * pixel span on a vertical ruler and a matching span in milliseconds. Pixels and time convert at
 * markDuration per markSize, and words carry start and end times taken from their lines.
 */
package com.prinerex.common.widget.copyTransform;

import java.io.Serializable;
import java.util.List;

/**
 * description：  练字形式
 */
public class CopyTransformData implements Serializable {

    public int                 totalTimeMillis;
    public int                 challengeTimeMillis;             //结束时间 ms
    public float               markTotalSize;                   //标尺滑块的总位移
    public float               markSize;                        //标尺滑块的实际高度
    /**
     * Converted to a pixel gap that must stay between neighbouring lines.
     */
    public int                 minSpaceTime;                    //最小间隔时间
    public int                 markDuration;                    //标尺滑块的距离所占的时长
    public int                 timeComeOutEarly;                //提前出字的时长
    public int                 status;
    public List<ModelWord>     wordList;
    public int                 musicBPM;                       //音乐的BPM



    @Override
    public String toString() {
        return "CopyTransformData{" +
                "totalTimeMillis=" + totalTimeMillis +
                ", challengeTimeMillis=" + challengeTimeMillis +
                ", markTotalSize=" + markTotalSize +
                ", minSpaceTime=" + minSpaceTime +
                ", markDuration=" + markDuration +
                ", status=" + status +
                ", wordList=" + wordList +
                '}';
    }


    public static class ModelWord implements Serializable {
        public String  imagePath;
        public String  outlineImagePath;                             //描边图片
        public String  outlineBigImagePath;
        public String  imageStandardPath;                            //标准范写图path
        /**
         * Lines of one word are laid out together and kept contiguous on the ruler.
         */
        public List<ModelLine> lineList;                                //字符行列表
        public boolean selected;

        public int wordIndex; // 单字位置
        public int copyIndex;
        /**
         * Taken from the startTime of the word's first line, while endTime is the largest endTime
         * among its lines.
         */
        public int startTime; //该字的开始时间

        public int endTime; //该字的结束时间

        @Override
        public String toString() {
            return "\nword{" +
                    startTime + "->" + endTime +
                    ", lineList='" + lineList + '\'' +
                    '}';
        }
    }

    public static class ModelLine implements Serializable {
        /**
         * Position of the line across the lines of all words in order, also used as its item index
         * in the view.
         */
        public int     index;                    //排序
        /**
         * Pixel offset from the top of the ruler; bottom - top is the item height.
         */
        public float   top;
        public float   bottom;
        public int     lineType;
        public int     lineIndex;
        /**
         * Shifts together with top, at markDuration milliseconds per markSize pixels.
         */
        public int     startTime;
        public int     endTime;
        public float   millisHeight;
        public String  imagePath;
        public String  outlineImagePath;
        /**
         * Position of the owning word in wordList.
         */
        public int     wordIndex;                // 单字位置
        public int costCount;
        /**
         * Copied from the owning word's selected flag.
         */
        public boolean selected;

        @Override
        public String toString() {
            return "\n\tline{" +
                    startTime + "->" + endTime +
                    '}';
        }
    }
}
