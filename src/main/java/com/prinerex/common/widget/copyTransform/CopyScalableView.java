/*
 * Shows a vertical ruler of draggable items, one for each line of each word in CopyTransformData,
 * and keeps every line's pixel span and time span in step. Each item is placed at its line's top
 * and bottom, and dragging moves the line in whole multiples of markSize. Pixels convert to
 * milliseconds as markDuration per markSize. A downward drag pushes later lines along once the gap
 * to the next line shrinks to minItemSpace, while an upward drag stops at the previous line or at
 * the top. On release the line snaps to the nearest mark, and word times and challengeTimeMillis
 * are recomputed from the lines.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garletix.qsbase.common.log.L;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CopyScalableView extends FrameLayout {
    public             String                         TAG = "CopyScalableView";
    /**
     * Shared model: the touch code, layout and measure all read and write its lines directly, so
     * setData must run before the first measure or touch.
     */
    public             CopyTransformData              mData;
    /**
     * Items are looked up by ModelLine.index in onTouchMove and updateItemViewSelectedState, so
     * list position must equal each line's index.
     */
    public             List<CopyScalableItem>         itemList;
    public             OnAnyEventListener             mAnyClickListener;
    /**
     * One listener instance is shared by every item created in setData.
     */
    public             OnScalableItemTouchListener    itemClickListener;

    /**
     * Pixel gap that must stay between one line's bottom and the next line's top, derived in
     * setData from minSpaceTime.
     */
    public     float   minItemSpace;
    /**
     * Raw Y at the last applied step; it changes only when a move is applied, so smaller finger
     * movements add up until they reach a full mark.
     */
    public     float   lastY;

    public CopyScalableView(Context context) {
        super(context);
        init();
    }

    public CopyScalableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CopyScalableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        itemList = new ArrayList<>();
        itemClickListener = new OnScalableItemTouchListener() {
            @Override
            public void onClick(int action, boolean fromMove) {
                // A tap on any item is reported to the outer listener as event 0.
                if (CopyTransformView.isDebug) {
                    L.i(TAG, "onClick.......fromTouch:" + fromMove);
                }
                if (mAnyClickListener != null) {
                    mAnyClickListener.onAnyEvent(0);
                }
            }

            @Override
            public boolean onItemTouchEvent(CopyScalableItem itemView, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Screen coordinates are used because the item itself moves during the
                        // drag, so its local coordinates would shift under the finger.
                        lastY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        final float rawY = event.getRawY();
                        float differY = rawY - lastY;
                        // Only whole marks are applied: with markSize 10, differY 27 gives 27 - 7
                        // = 20, and -27 gives -27 - (-7) = -20. lastY then jumps to rawY, so the 7
                        // px remainder is dropped.
                        if (Math.abs(differY) >= mData.markSize) {
                            differY = differY - differY % mData.markSize;
                            CopyTransformData.ModelLine modelLine = itemView.getModelLine();
                            onTouchMove(differY, modelLine);
                            lastY = rawY;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        CopyTransformData.ModelLine modelLine = itemView.getModelLine();
                        // Snaps the top to the nearest mark. With markSize 10, top 23 gives
                        // balance 3, moves -3 to 20, and top 27 gives 7 >= 5, moves +3 to 30;
                        // onTouchMove may still clamp this move.
                        float balanceTop = modelLine.top % mData.markSize;
                        if (balanceTop != 0) {
                            if (balanceTop >= mData.markSize / 2f) {
                                balanceTop = mData.markSize - balanceTop;
                            } else if (balanceTop < mData.markSize / 2f) {
                                balanceTop = -balanceTop;
                            }
                            onTouchMove(balanceTop, modelLine);
                        }
                        // Runs on every release, even when nothing moved, so word times always
                        // match the lines afterwards.
                        calculateWordTime();
                        break;
                }
                return true;
            }
        };
    }

    /**
     * 移动滑动块
     */
    private void onTouchMove(float diff, CopyTransformData.ModelLine model) {
        // Positive diff moves the line down and negative moves it up, and its times shift by diff
        // * markDuration / markSize. With markSize 10 and markDuration 100, diff 20 adds 200 ms to
        // startTime and endTime.
        if (diff > 0) {                                                            //向下滑动
            // For the last line, lastLine is the same line as model, so the move is capped at the
            // room left before markTotalSize.
            if (model.index == itemList.size() - 1) {                                             //最后一行
                CopyTransformData.ModelLine lastLine = itemList.get(itemList.size() - 1).getModelLine();
                float lastOffset = mData.markTotalSize - lastLine.bottom;
                diff = diff > lastOffset ? lastOffset : diff;
                float offsetTime = diff * mData.markDuration / mData.markSize;
                model.startTime += offsetTime;
                model.endTime += offsetTime;
                model.top += diff;
                model.bottom += diff;
                requestLayout();
            } else {
                CopyTransformData.ModelLine lastLine = itemList.get(itemList.size() - 1).getModelLine();
                CopyTransformData.ModelLine nextLine = itemList.get(model.index + 1).getModelLine();
                // Free room beyond the required spacing before this line would touch the next one.
                float diffOffset = nextLine.top - model.bottom - minItemSpace;    //两个标尺的间距
                if (diff > diffOffset) {
                    // Every later line moves by the excess over the free gap, so the move is capped
                    // by the free gap plus the room left below the last line.
                    float lastOffset = diffOffset + mData.markTotalSize - lastLine.bottom;
                    diff = diff > lastOffset ? lastOffset : diff;
                    // The cap can be zero or negative when the last line already sits at the
                    // bottom, and then nothing moves.
                    if (diff > 0) {
                        int duration = mData.markDuration;
                        float markSize = mData.markSize;
                        float offsetTime = diff * duration / markSize;
                        model.startTime += offsetTime;
                        model.endTime += offsetTime;
                        model.top += diff;
                        model.bottom += diff;

                        // Later lines take only the excess over the free gap. With a gap of 5 and
                        // diff 20, this line moves 20 and every later line moves 15, leaving
                        // exactly minItemSpace before the next line.
                        float realOffset = diff - diffOffset;
                        float realOffsetTime = realOffset * duration / markSize;
                        int index = nextLine.index;
                        int size = itemList.size();
                        // All later lines shift by the same amount, so the spacing between them is
                        // kept.
                        for (int i = index; i < size; i++) {
                            CopyTransformData.ModelLine tempLine = itemList.get(i).getModelLine();
                            tempLine.startTime += realOffsetTime;
                            tempLine.endTime += realOffsetTime;
                            tempLine.top += realOffset;
                            tempLine.bottom += realOffset;
                        }
                        requestLayout();
                    }
                } else {
                    // The move fits inside the free gap, so only this line moves.
                    float offsetTime = diff * mData.markDuration / mData.markSize;
                    model.startTime += offsetTime;
                    model.endTime += offsetTime;
                    model.top += diff;
                    model.bottom += diff;
                    requestLayout();
                }
            }

        } else if (diff < 0) {
            if (model.index == 0) {                                                         //第一行
                // Moving up, the first line stops at 0.
                float firstOffset = -model.top;                                            //第一行移动到顶部的offset
                diff = diff < firstOffset ? firstOffset : diff;                                         //第一行只能移动到顶部
            } else {
                CopyTransformData.ModelLine preLine = itemList.get(model.index - 1).getModelLine();   //前一行
                // This value is zero or negative. Lines above are never pushed, so this line stops
                // minItemSpace below the previous line's bottom.
                float lastOffset = preLine.bottom - model.top + minItemSpace;               //此行向上移动的最大值
                diff = diff < lastOffset ? lastOffset : diff;
            }

            // After clamping, diff may be 0, and then the model and layout are left as they are.
            if (diff < 0) {
                float offsetTime = diff * mData.markDuration / mData.markSize;                       //time的偏移量
                model.startTime += offsetTime;
                model.endTime += offsetTime;
                model.top += diff;
                model.bottom += diff;
                requestLayout();
            }
        }

    }

    /**
     * 根据滑块信息, 计算每个字的startTime和endTime，以及challengeTimeMillis
     */
    private void calculateWordTime() {
        // Items are walked in list order, so each word's lines must be contiguous. When wordIndex
        // changes, the word's startTime is taken from its first line and its endTime is reset,
        // then widened to the largest endTime among its lines.
        int lastWordIndex = -1;
        CopyTransformData.ModelWord modelWord = null;
        for (CopyScalableItem item : itemList) {
            CopyTransformData.ModelLine modelLine = item.getModelLine();
            int wordIndex = modelLine.wordIndex;
            if (wordIndex != lastWordIndex) {
                lastWordIndex = wordIndex;
                // ModelLine.wordIndex is used as a position in wordList.
                modelWord = mData.wordList.get(wordIndex);
                modelWord.startTime = modelLine.startTime;
                modelWord.endTime = 0;
            }
            if (modelWord != null) modelWord.endTime = Math.max(modelLine.endTime, modelWord.endTime);
        }

        // The challenge ends at the last item's endTime, which is the lowest line on the ruler.
        mData.challengeTimeMillis = itemList.get(itemList.size() - 1).getModelLine().endTime;
    }

    /**
     * Returns the first item in list order whose line belongs to the given word, or null when none
     * matches.
     */
    public CopyScalableItem getFirstScalableItem(int wordIndex) {
        if (itemList != null) {
            for (CopyScalableItem item : itemList) {
                CopyTransformData.ModelLine modelLine = item.getModelLine();
                if (modelLine.wordIndex == wordIndex) return item;
            }
        }
        return null;
    }

    public List<CopyScalableItem> getScalableItemList() {
        return itemList;
    }

    public void setOnAnyClickListener(OnAnyEventListener listener) {
        this.mAnyClickListener = listener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (CopyScalableItem itemView : itemList) {
            // Each child spans the full width and its line's vertical span, with float positions
            // truncated to ints.
            itemView.layout(0, (int) itemView.getModelLine().top, right - left, (int) itemView.getModelLine().bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Child heights come from the model before measuring, so a drag changes sizes through
        // requestLayout alone.
        for (CopyScalableItem itemView : itemList) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = (int) (itemView.getModelLine().bottom - itemView.getModelLine().top);
        }
        // The view's own height is forced to markTotalSize whatever the parent asks for.
        int heightMeasureSpec1 = MeasureSpec.makeMeasureSpec((int) mData.markTotalSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec1);
    }

    public void setData(CopyTransformData data) {
        // Rebuilds everything, and passing null leaves the view empty with mData null.
        itemList.clear();
        removeAllViews();
        mData = data;
        if (mData != null) {
            // markSize is a float, so this divides in floating point; markSize 10, markDuration
            // 100 and minSpaceTime 50 give a 5 px gap.
            minItemSpace = mData.markSize / mData.markDuration * mData.minSpaceTime;
            int screenHeight = ScreenUtils.getScreenHeight();
            int wordListSize = mData.wordList.size();
            for (int wi = 0; wi < wordListSize; wi++) {
                CopyTransformData.ModelWord wordModel = mData.wordList.get(wi);
                // Words with no lines add no items, but the words after them keep their own
                // wordIndex values.
                if (wordModel == null || wordModel.lineList == null || wordModel.lineList.isEmpty()) continue;

                int lineListSize = wordModel.lineList.size();
                for (int li = 0; li < lineListSize; li++) {
                    CopyTransformData.ModelLine line = wordModel.lineList.get(li);
                    CopyScalableItem itemView = new CopyScalableItem(getContext());
                    itemView.setModelLine(line);
                    itemView.setCustomClickListener(itemClickListener);
                    //首屏范围内的item先加载图片
                    if (line.top < screenHeight && line.bottom > 0) {
                        itemView.showImage();
                    }

                    // Items are added word by word and then line by line, giving the list order
                    // the touch and timing code relies on.
                    itemList.add(itemView);
                    addView(itemView);
                }
            }
        }
    }

    /**
     * Copies each word's selected flag onto its lines and refreshes the matching item, found
     * through line.index.
     */
    public void updateItemViewSelectedState() {
        if (null == mData || null == mData.wordList) return;
        for (CopyTransformData.ModelWord modelWord : mData.wordList) {
            if (modelWord == null || modelWord.lineList == null) continue;
            for (CopyTransformData.ModelLine line : modelWord.lineList) {
                line.selected = modelWord.selected;
                CopyScalableItem itemView = itemList.get(line.index);
                itemView.updateSelectedState();
            }
        }
    }
}
