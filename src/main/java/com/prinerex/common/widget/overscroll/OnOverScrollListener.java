/*
 * Callbacks for overscroll on each edge, given the position before bouncing back, plus one for
 * completion.
 */
package com.prinerex.common.widget.overscroll;

public interface OnOverScrollListener {
/**
     * 执行回弹之前所处位置
     */
    void onOverScrollTop(float fromY);
    void onOverScrollBottom(float fromY);
    void onOverScrollLeft(float fromX);
    void onOverScrollRight(float fromX);
    void onOverScrollFinish();
}
