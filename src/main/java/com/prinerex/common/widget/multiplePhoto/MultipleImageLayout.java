/*
 * Arranges MultipleImageItem tiles in a grid of mColumn square cells and animates them to new
 * slots when a tile is dragged over another slot or deleted. childContainer holds the tiles sorted
 * by index. onMeasure gives each tile its index and end slot, and onLayout places tiles at their
 * current coordinates. Touch events and long clicks go to the bound MultipleTouchLayout, which
 * calls onTouchMove during a drag. Reorders and deletions rewrite indices and end slots, re-sort
 * the list, record start positions and run ItemAnimRunnable over 300 ms. bindView must come before
 * any touch, since mTouchView is used without a null check.
 */
package com.prinerex.common.widget.multiplePhoto;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * @describe 包含多个ImageView 以及控制绘制一列几个图片
 */

public class MultipleImageLayout extends FrameLayout {
    public static final String TAG = "MultipleImageLayout";
    /**
     * Set by bindView.
     */
    public MultipleTouchLayout mTouchView;
    public Comparator<MultipleImageItem> comparator; //按index 排序
    /**
     * Grid slots are recomputed in onMeasure only when the child count or cell width differs from
     * these values. A measure with the same count and width keeps the existing slots.
     */
    public int lastChildCount;
    public int lastChildWidth;
    /**
     * listener is the caller's delete callback. globalItemDeleteListener is given to every tile
     * and removes that tile through removeData.
     */
    public OnItemDeleteListener listener, globalItemDeleteListener;
    public View.OnLongClickListener globalLongClickListener;
    public ItemAnimRunnable itemRunnable;
    public List<MultipleImageItem> childContainer = new ArrayList<>();
    public int mColumn = 3; // 列数
    public int mChildPadding = 10; // px 间隔
    /**
     * Eases animation progress so tiles slow down as they reach their slots.
     */
    public Interpolator mInterpolator = new DecelerateInterpolator(1.5f);

    public MultipleImageLayout(Context context) {
        super(context);
        init();
    }

    public MultipleImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultipleImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The tile goes into both childContainer and the view tree. Its index and slot are assigned on
     * the next measure, because the child count no longer matches lastChildCount.
     */
    private void createItem(Object obj) {
        MultipleImageItem tempChild = new MultipleImageItem(getContext());
        tempChild.setImageData(obj);
        tempChild.setOnItemDeleteListener(globalItemDeleteListener);
        childContainer.add(tempChild);
        addView(tempChild);
    }

    /**
     * Ignored while an animation is running or when the target is the tile's own slot. The dragged
     * tile takes the target's index and slot. Tiles in between shift one step toward the freed
     * slot, and the last of them takes the dragged tile's old slot. For example, dragging index 3
     * to 1 in a list of 0..3 leaves the order 0, 3, 1, 2.
     */
    private void displayStaticItemAnimation(MultipleImageItem touchItem, int moveToIndex) {
        if (itemRunnable.isRunning() || touchItem.index == moveToIndex) return;
        int oldIndex = touchItem.index;
        Log.i(TAG, "displayStaticItemAnimation...... " + oldIndex + ", " + moveToIndex);

        int startIndex = Math.min(oldIndex, moveToIndex);
        int endIndex = Math.max(oldIndex, moveToIndex);
        // Fetching by index relies on childContainer being sorted, so that a tile's list position
        // equals its index.
        MultipleImageItem item = childContainer.get(oldIndex);
        MultipleImageItem targetItem = childContainer.get(moveToIndex);
        int index = item.index;
        float endLeft = item.endLeft;
        float endTop = item.endTop;
        item.index = targetItem.index;
        item.endLeft = targetItem.endLeft;
        item.endTop = targetItem.endTop;
        touchItem.index = targetItem.index;
        touchItem.endLeft = targetItem.endLeft;
        touchItem.endTop = targetItem.endTop;
        if (oldIndex > moveToIndex) {
            // The loop ascends so each tile reads its right neighbour's slot before that neighbour
            // is overwritten.
            for (int i = startIndex; i < endIndex; i++) {//向在滑动 所有向后移
                MultipleImageItem tempItem = childContainer.get(i);
                if (i == endIndex - 1) {
                    tempItem.index = index;
                    tempItem.endLeft = endLeft;
                    tempItem.endTop = endTop;
                } else {
                    MultipleImageItem tempItemNext = childContainer.get(i + 1);
                    tempItem.index = tempItemNext.index;
                    tempItem.endLeft = tempItemNext.endLeft;
                    tempItem.endTop = tempItemNext.endTop;
                }
            }
        } else {
            // The loop descends so each tile reads its left neighbour's slot before that neighbour
            // is overwritten. For example, moving 0 to 2 gives tile1 index 0 and tile2 index 1.
            for (int i = endIndex; i > startIndex; i--) {//向后退 所有向前移
                MultipleImageItem tempItem = childContainer.get(i);
                if (i == startIndex + 1) {
                    tempItem.index = index;
                    tempItem.endLeft = endLeft;
                    tempItem.endTop = endTop;
                } else {
                    MultipleImageItem tempItemLast = childContainer.get(i - 1);
                    tempItem.index = tempItemLast.index;
                    tempItem.endLeft = tempItemLast.endLeft;
                    tempItem.endTop = tempItemLast.endTop;
                }
            }
        }
        // Sorting restores the rule that list position equals index.
        Collections.sort(childContainer, comparator);
        // Start positions come from the current coordinates, so every tile, the dragged one
        // included, glides from where it is now.
        itemRunnable.recordStartPositions();
        postAnimation(this, itemRunnable);
    }

    private void init() {
        itemRunnable = new ItemAnimRunnable();
        comparator = new Comparator<MultipleImageItem>() {
            @Override
            public int compare(MultipleImageItem o1, MultipleImageItem o2) {
                if (o1.index == o2.index) return 0;
                return o1.index > o2.index ? 1 : -1;
            }
        };
        globalItemDeleteListener = new OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, MultipleImageItem child) {
                removeData(child);
            }
        };
        globalLongClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Stops ancestors from intercepting later events so the drag can continue. The
                // long-click result is whatever the touch view returns.
                requestDisallowInterceptTouchEvent(true);
                return mTouchView.parseOnLongClick();
            }
        };
        setOnLongClickListener(globalLongClickListener);
    }

    private void postAnimation(View view, Runnable runnable) {
        // From JELLY_BEAN on, the frame is queued for the next animation frame; older versions
        // wait 16 ms, about one frame at 60 Hz.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(runnable);
        } else {
            view.postDelayed(runnable, 16);
        }
    }

    public void addData(Object obj) {
        if (obj != null) {
            createItem(obj);
        }
    }

    public void bindView(MultipleTouchLayout touchLayout) {
        this.mTouchView = touchLayout;
        // The binding is two-way: the touch layout also receives this layout.
        mTouchView.bindImageLayout(this);
    }

    /**
     * Items come back in the current grid order, so drag reorders are included.
     */
    public List<Object> getData() {
        List<Object> result = new ArrayList<>();
        for (MultipleImageItem child : childContainer) {
            result.add(child.getImageData());
        }
        return result;
    }

    /**
     * The hit test uses end slots and measured sizes, not current positions. Edges count as
     * inside, and null means no tile is under the point.
     */
    public MultipleImageItem getImageItemByPosition(float x, float y) {
        for (MultipleImageItem child : childContainer) {
            if (x >= child.endLeft && x <= child.endLeft + child.getMeasuredWidth()) {
                if (y >= child.endTop && y <= child.endTop + child.getMeasuredHeight()) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * A slot accepts a point from a quarter cell left of and above its top-left corner to half a
     * cell right and below; with width 300 and endLeft 310 that is x in (235, 460). The last tile
     * also accepts the area just past its right side, up to two widths from its left edge.
     * Otherwise the result is -1.
     */
    public int getMoveToIndex(float x, float y) {
        int size = childContainer.size();
        for (int i = 0; i < size; i++) {
            MultipleImageItem child = childContainer.get(i);
            if (x > child.endLeft - child.width / 4 && x < child.endLeft + child.width / 2) {
                if (y > child.endTop - child.height / 4 && y < child.endTop + child.height / 2) {
                    return child.index;
                }
            }
            if (i == size - 1) {
                if (x > child.endLeft + (float) child.width - child.width / 4 && x < child.endLeft + (float) child.width * 2) {
                    if (y > child.endTop - child.height / 4 && y < child.endTop + (float) child.height) {
                        return child.index;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Tiles are placed from currentLeft and currentTop rather than the bounds passed in, so
        // animated positions survive a relayout.
        for (MultipleImageItem child : childContainer) {
            child.layout((int) child.currentLeft, (int) child.currentTop, (int) child.currentLeft + child.width, (int) child.currentTop + child.height);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = childContainer.size();
        // Cell width is whole pixels; for example 1000 px, 3 columns and padding 10 give (1000 -
        // 20) / 3 = 326.
        int childWidth = (maxWidth - (mColumn - 1) * mChildPadding) / mColumn;
        int childHeight = (int) (childWidth * 1.00f);//高与宽相等
        // Slots are recomputed only when the count or cell width changes. The setters and setData
        // force a recompute by setting lastChildCount to -1.
        if (lastChildCount != childCount || lastChildWidth != childWidth) {
            lastChildCount = childCount;
            lastChildWidth = childWidth;
            for (int i = 0; i < childCount; i++) {
                MultipleImageItem child = childContainer.get(i);
                // i % mColumn picks the horizontal slot and i / mColumn the vertical one. With 3
                // columns, cell 326 and padding 10, tile 4 ends at (336, 336).
                int rowi = i % mColumn;
                int coli = i / mColumn;
                float endLeft = rowi * (childWidth + mChildPadding);
                child.endLeft = endLeft;
                child.endTop = coli * (childHeight + mChildPadding);
                child.width = childWidth;
                child.height = childHeight;
                child.index = i;
                // -1 marks a tile that has never been placed, so it appears at its slot without
                // animating. Tiles already placed keep their current position.
                if (child.currentLeft == -1) child.currentLeft = endLeft;
                if (child.currentTop == -1) child.currentTop = child.endTop;
                // The existing layout params are edited in place.
                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.width = childWidth;
                params.height = childHeight;
            }
        }
        //行数
        int rowCount = childCount / mColumn + (childCount % mColumn > 0 ? 1 : 0);
        int response = 0;
        if (rowCount > 0) {
            response = rowCount * childHeight + (rowCount - 1) * mChildPadding;
        }
        Log.i(TAG, "onMeasure....... viewSize(" + maxWidth + "," + response + ")");
        int height = heightMeasureSpec;
        // With no tiles the incoming height spec is passed through unchanged.
        if (response > 0) height = MeasureSpec.makeMeasureSpec(response, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch view handles the event first; default handling, including long-click
        // detection, runs only when it returns false.
        return mTouchView.parseTouchEvent(event) || super.onTouchEvent(event);
    }

    public void onTouchMove(MultipleImageItem touchItem) {
        // The target slot is judged from the dragged tile's current top-left corner.
        int moveToIndex = getMoveToIndex(touchItem.currentLeft, touchItem.currentTop);
        if (moveToIndex >= 0) {
            displayStaticItemAnimation(touchItem, moveToIndex);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        return super.performLongClick();
    }

    /**
     * An index out of range is ignored; list position equals index.
     */
    public void removeData(int index) {
        if (index >= 0 && index < childContainer.size()) {
            removeData(childContainer.get(index));
        }
    }

    public void setChildPadding(int padding) {
        if (mChildPadding != padding) {
            this.mChildPadding = padding;
            // Resetting lastChildCount makes the next onMeasure recompute every slot.
            lastChildCount = -1;
            requestLayout();
        }

    }

    public void setColumn(int column) {
        if (mColumn != column) {
            this.mColumn = column;
            lastChildCount = -1;
            requestLayout();
        }

    }

    /**
     * Old tile views are removed before the list is cleared. A null list leaves the grid empty.
     * Resetting lastChildCount forces new slots even when the count is unchanged.
     */
    public void setData(List list) {
        for (MultipleImageItem child : childContainer) {
            removeView(child);
        }
        childContainer.clear();
        lastChildCount = -1;
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object data = iterator.next();
                createItem(data);
            }
        }
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by reference, not equals, and removes only the first match.
     */
    public void removeData(Object item) {
        if (item == null) return;
        for (MultipleImageItem child : childContainer) {
            if (item == child.getImageData()) {
                removeData(child);
                break;
            }
        }
    }

    /**
     * Ignored while an animation runs. Working backward from the end, each tile after the removed
     * one takes its predecessor's index and slot. For example, removing index 1 from 0..3 moves
     * tile3 to slot 2 and tile2 to slot 1.
     */
    public void removeData(MultipleImageItem item) {
        if (itemRunnable.isRunning()) return;
        Log.i(TAG, "removeData........." + item.index + "/" + childContainer.size());
        int index = childContainer.indexOf(item);
        int size = childContainer.size();
        for (int i = size - 1; i > index; i--) {
            MultipleImageItem child = childContainer.get(i);
            int nextIndex = i - 1;
            if (nextIndex >= 0) {
                MultipleImageItem nextChild = childContainer.get(nextIndex);
                child.index = nextChild.index;
                child.endLeft = nextChild.endLeft;
                child.endTop = nextChild.endTop;
            }
        }
        childContainer.remove(item);
        removeView(item);
        Collections.sort(childContainer, comparator);
        if (listener != null) {
            // The listener receives the tile's list position from before removal.
            listener.onItemDelete(index, item);
        }
        itemRunnable.recordStartPositions();
        postAnimation(this, itemRunnable);
    }

    public class ItemAnimRunnable implements Runnable {
        public boolean running;
        public long startTime;

        /**
         * Elapsed milliseconds over 300 are capped at 1 and then eased. At 150 ms the linear value
         * is 0.5, which eases to 1 - 0.5^3 = 0.875.
         */
        public final float getProgress() {
            float progress = System.currentTimeMillis() - startTime;
            float result = Math.min(1, progress * 1.00f / 300);
            return mInterpolator.getInterpolation(result);
        }

        public boolean isRunning() {
            return running;
        }

        /**
         * Must run before the runnable is posted, so that startTime and the start positions belong
         * to this animation.
         */
        public void recordStartPositions() {
            startTime = System.currentTimeMillis();
            for (MultipleImageItem child : childContainer) {
                child.startLeft = child.currentLeft;
                child.startTop = child.currentTop;
            }
        }

        @Override
        public void run() {
            running = true;
            float progress = getProgress();
            for (MultipleImageItem child : childContainer) {
                // Each tile moves from its start toward its end by the eased progress.
                child.currentLeft = child.startLeft + (child.endLeft - child.startLeft) * progress;
                child.currentTop = child.startTop + (child.endTop - child.startTop) * progress;
                child.layout((int) child.currentLeft, (int) child.currentTop, (int) child.currentLeft + child.width, (int) child.currentTop + child.height);
            }
            // Frames continue until progress reaches 1, which puts every tile exactly on its end
            // slot.
            if (progress < 1) {
                postAnimation(MultipleImageLayout.this, this);
            } else {
                running = false;
            }
        }
    }
}
