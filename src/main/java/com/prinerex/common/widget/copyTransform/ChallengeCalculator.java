package com.prinerex.common.widget.copyTransform;

import com.prinerex.function.writing.model.CopyData;

/**
 * 挑战赛，墨汁板，计算接口
 */
public interface ChallengeCalculator {

    /** 显示墨汁盘*/
    void showInkPlat();

    /** 传递当前转换信息与当前数据*/
    void setData(CopyTransformData transformData, CopyData copyData);

    /** 清空画布*/
    void clearCanvas(boolean resetColor);

    /** 暂停/启动，倒计时*/
    void updateTimeMillis(int timeMillis, boolean pause);

    /** 计分回调*/
    void setScoreCallback(OnCalculateCallback callback);

    /** 释放*/
    void release();

    /** 墨汁盘旋转*/
    int onInkPlateRotate(int scrollX, boolean isRight);

    /**重置*/
    void reset();
}
