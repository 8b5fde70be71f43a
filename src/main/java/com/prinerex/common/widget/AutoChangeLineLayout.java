/*
 * Lays text items out left to right, wrapping to a new row when the remaining width runs out, and
 * reports clicks by item position. setData turns strings into Item records, reusing existing
 * TextViews before creating new ones and removing leftovers. onMeasure measures each view at its
 * natural size, stores each item's left and top and computes the total height. onLayout then
 * places the views at those stored coordinates. Text colour and padding are applied only when a
 * view is first created, while text size and background are also reapplied to reused views.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行控件
 */
public class AutoChangeLineLayout extends FrameLayout {

    /**
     * Items in display order; each index equals the item's position in the last list passed to
     * setData.
     */
    public List<Item>  mItemList;
    public int         itemMarginH;
    public int         itemMarginV;
    public int         mTextColor;
    public OnItemClickListener mListener;
    public float mTextSize;
    /**
     * Read through getItemBgId; a value of 0 or less means no background is set.
     */
    public int[] bgIds;
    /**
     * A single value applies to all four sides; otherwise the values are left, top, right and
     * bottom, and missing entries become 0.
     */
    public int[] padding;

    public AutoChangeLineLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public AutoChangeLineLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoChangeLineLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mItemList = new ArrayList<>();
        // TextView.setTextSize(float) interprets this value as sp.
        mTextSize = 14;
    }

    /**
     * 设置条目背景图片id,长度小于条目数时会使用最后一个填补
     *
     * @param bgIds id集合
     */
    public void setItemBackgroundIds(int... bgIds) {
        this.bgIds = bgIds;
        requestLayout();
    }

    public void setItemPadding(int... padding) {
        this.padding = padding;
        requestLayout();
    }

    /**
     * Only read by createNewItem, so it neither recolours existing views nor requests a layout.
     */
    public void setTextColor(@ColorInt int color) {
        mTextColor = color;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setTextSize(float textSize) {
        if (mTextSize != textSize) {
            mTextSize = textSize;
            requestLayout();
        }
    }

    public void setData(List<String> dataList) {
        // A snapshot of the old items, reused front to back in place of new views.
        List<Item> cache = new ArrayList<>(mItemList);
        mItemList.clear();
        if (dataList != null && !dataList.isEmpty()) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                Item item;
                if (!cache.isEmpty()) {
                    item = cache.remove(0);
                    resetItem(item, i, dataList.get(i));
                } else {
                    item = createNewItem(i, dataList.get(i));
                    addView(item.view);
                }
                mItemList.add(item);
            }
        }

        // Whatever was not reused is removed. For example, with 5 old items and 3 new strings, the
        // first three views are reused and the last two removed.
        for (Item item : cache) {
            removeView(item.view);
        }
        requestLayout();
    }

    /**
     * 设置边距
     *
     * @param marginH 条目左右之间的间距
     * @param marginV 条目上下之间的间距
     */
    public void setItemMargin(int marginH, int marginV) {
        itemMarginH = marginH;
        itemMarginV = marginV;
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Relies on the coordinates stored by onMeasure; without a measure pass they are all 0 and
        // every view is stacked at the corner.
        for (Item item : mItemList) {
            TextView view = item.view;
            view.layout((int) item.left, (int) item.top, (int) (item.left + item.width), (int) (item.top + item.height));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mItemList.isEmpty()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The spec size is used whatever its mode; if it is not wider than the horizontal padding,
        // surplusWidth is 0 or less and the default FrameLayout measure applies.
        int layoutWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int totalHeight = getPaddingBottom() + getPaddingTop();
        float surplusWidth = layoutWidth - getPaddingLeft() - getPaddingRight();
        float itemLeft = getPaddingLeft();
        float itemTop = getPaddingTop();
        if (surplusWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        for (int i = 0, size = mItemList.size(); i < size; i++) {
            Item item = mItemList.get(i);
            // Both specs of 0 are UNSPECIFIED, so each view takes its natural text size regardless
            // of this layout's width.
            item.view.measure(0, 0);
            item.width = item.view.getMeasuredWidth();
            item.height = item.view.getMeasuredHeight();
            // A row's height is taken from the item that starts it: the first item here, and each
            // wrapping item below.
            if (i == 0) totalHeight += item.height;
            // The first item always starts the first row. For later items the comparison is strict,
            // so an item exactly as wide as the remaining space wraps.
            if (i == 0 || surplusWidth > item.width) {
                item.left = itemLeft;
                item.top = itemTop;
                // Example: inner width 300, margin 10, widths 100, 120 and 90. After the first
                // item the surplus is 190; 120 fits and leaves 60; 90 is not less than 60, so the
                // third item wraps.
                surplusWidth -= item.width + itemMarginH;
                itemLeft += item.width + itemMarginH;
            } else {
                // 剩余宽度不足，换到下一行
                itemTop += item.height + itemMarginV;
                item.top = itemTop;
                item.left = getPaddingLeft();
                totalHeight += (int) (item.height + itemMarginV);
                // The new row's surplus is the full inner width less the wrapped item and one
                // margin, so the next item compares against what is left of that row.
                surplusWidth = layoutWidth - item.width - itemMarginH - getPaddingLeft() - getPaddingRight();
                itemLeft = getPaddingLeft() + item.width + itemMarginH;
            }
        }
        // The width comes from the incoming spec unchanged; the height is forced to exactly fit
        // the rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
    }

    private Item createNewItem(int position, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(mTextSize);
        view.setTextColor(mTextColor);
        // A background is only set for a positive id.
        if (getItemBgId(position) > 0) {
            view.setBackgroundResource(getItemBgId(position));
        }
        if (padding != null) {
            if (padding.length == 1) {
                view.setPadding(padding[0], padding[0], padding[0], padding[0]);
            } else {
                view.setPadding(padding.length > 0 ? padding[0] : 0, padding.length > 1 ? padding[1] : 0,
                        padding.length > 2 ? padding[2] : 0, padding.length > 3 ? padding[3] : 0);
            }
        }
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The tag carries the position read back by the click listener; resetItem updates it so
        // reused views report their new position.
        view.setTag(position);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick((int) v.getTag());
                }
            }
        });
        // Coordinates and size stay at 0 until the next measure pass fills them in.
        return new Item(position,view,0f,0f,0f,0f);
    }

    /**
     * Padding and text colour are not reapplied here. When no positive background id exists for
     * the position, the reused view keeps its previous background.
     */
    private void resetItem(Item item, int position, String text) {
        item.index = position;
        item.left = 0;
        item.top = 0;
        item.width = 0;
        item.height = 0;
        item.view.setText(text);
        item.view.setTextSize(mTextSize);
        item.view.setTag(position);
        if (getItemBgId(position) > 0) {
            item.view.setBackgroundResource(getItemBgId(position));
        }
    }

    public class Item {
        public int index;
        public TextView view;
        public float left;
        public float top;
        public float width;
        public float height;

        public Item(int index, TextView view, float left, float top, float width, float height) {
            this.index = index;
            this.view = view;
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "index=" + index +
                    ", left=" + left +
                    ", top=" + top +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    private int getItemBgId(int position) {
        if (bgIds == null) return 0;
        // Positions past the end reuse the last id: for ids {a, b}, position 3 gets b.
        return position < bgIds.length ? bgIds[position] : bgIds[bgIds.length - 1];
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
