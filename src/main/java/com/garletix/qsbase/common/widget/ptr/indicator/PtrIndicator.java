package com.garletix.qsbase.common.widget.ptr.indicator;

/**
 * The pull's geometry: where the header is (how far the content has been pulled down, in px),
 * where it was before the last move, the header height and the offsets that trigger and keep a
 * refresh.
 */
public class PtrIndicator {
    public static final int POS_START = 0;

    private int     mCurrentPos                   = 0;
    private int     mLastPos                      = 0;
    private int     mHeaderHeight;
    private float   mRatioOfHeaderHeightToRefresh = 1.2f;
    private int     mOffsetToRefresh              = 0;
    private int     mOffsetToKeepHeaderWhileLoading = -1;
    private boolean mIsUnderTouch                 = false;

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
        updateHeight();
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
        updateHeight();
    }

    public float getRatioOfHeaderToHeightRefresh() {
        return mRatioOfHeaderHeightToRefresh;
    }

    private void updateHeight() {
        mOffsetToRefresh = (int) (mRatioOfHeaderHeightToRefresh * mHeaderHeight);
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    /** The position kept while loading; by default the header's own height. */
    public int getOffsetToKeepHeaderWhileLoading() {
        return mOffsetToKeepHeaderWhileLoading >= 0 ? mOffsetToKeepHeaderWhileLoading : mHeaderHeight;
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        mOffsetToKeepHeaderWhileLoading = offset;
    }

    public void setCurrentPos(int current) {
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public void setUnderTouch(boolean underTouch) {
        mIsUnderTouch = underTouch;
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }

    /** Pulled distance over header height: 1 when the header is just fully shown. */
    public float getCurrentPercent() {
        return mHeaderHeight == 0 ? 0 : mCurrentPos * 1f / mHeaderHeight;
    }

    public float getLastPercent() {
        return mHeaderHeight == 0 ? 0 : mLastPos * 1f / mHeaderHeight;
    }

    public boolean isInStartPosition() {
        return mCurrentPos == POS_START;
    }

    public boolean hasLeftStartPosition() {
        return mCurrentPos > POS_START;
    }

    public boolean hasJustLeftStartPosition() {
        return mLastPos == POS_START && hasLeftStartPosition();
    }

    public boolean hasJustBackToStartPosition() {
        return mLastPos != POS_START && isInStartPosition();
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= mOffsetToRefresh;
    }

    public boolean isOverOffsetToKeepHeaderWhileLoading() {
        return mCurrentPos > getOffsetToKeepHeaderWhileLoading();
    }
}
