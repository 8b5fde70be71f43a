package com.prinerex.common.handwrite.views;

/**
 * Receives events from HandWriteLogic; HandWriteView.setOnHandWriteListener passes it to the
 * logic.
 */
public interface HandWriteCallback {

    /**
     *
     * @param strokeIndex  save index
     */
    void onSaveStrokeBitmap(int strokeIndex);

    /**
     * 禁止写字时的触摸回调
     */
    void onTouchDisable();

    /**
     * @param isClickSameWord 点击到了已经写好的字
     * @param containStrokeIndex 点击笔画在笔顺列表中的位置
     */
    void onStrokeChanged(int containStrokeIndex, boolean isClickSameWord);

    /**
     * action 事件的类型: 按下：ACTION_DOWN=0  移动：ACTION_MOVE=2  离开：ACTION_Up=1
     */
    void onTouchEvent(int action, long timeStamp, float x, float y, float pressure);
}
