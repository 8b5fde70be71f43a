/*
 * Builds the public photo grid from a MultipleImageLayout with a full-size MultipleTouchLayout on
 * top. It binds the two and forwards data and configuration calls to the image layout, or to the
 * touch layout for the touch-move listener. Clipping of children and padding is turned off, so
 * content drawn outside the bounds is not cut off.
 */
package com.prinerex.common.widget.multiplePhoto;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class MultipleImageView extends FrameLayout {
    public MultipleImageLayout imageLayout;
    public MultipleTouchLayout touchLayout;

    public MultipleImageView(Context context) {
        super(context);
        init();
    }

    public MultipleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultipleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClipToPadding(false);
        setClipChildren(false);
        imageLayout = new MultipleImageLayout(getContext());
        touchLayout = new MultipleTouchLayout(getContext());
        // The views are bound before being added. The touch layout is added second so it sits
        // above the image layout and fills this view.
        imageLayout.bindView(touchLayout);
        addView(imageLayout);
        addView(touchLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addData(Object obj) {
        imageLayout.addData(obj);
    }

    /**
     * Returns a raw List of the image data in current grid order.
     */
    public List getData() {
        return imageLayout.getData();
    }

    public void removeData(int index) {
        imageLayout.removeData(index);
    }

    public void setChildPadding(int padding) {
        imageLayout.setChildPadding(padding);
    }

    public void setColumn(int column) {
        imageLayout.setColumn(column);
    }

    public void setData(List list) {
        imageLayout.setData(list);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        imageLayout.setOnItemDeleteListener(listener);
    }

    public void setOnTouchMoveListener(OnTouchMoveListener listener) {
        touchLayout.setOnTouchMoveListener(listener);
    }

    /**
     * A tile is removed directly; any other object is matched by reference against each tile's
     * image data.
     */
    public void removeData(Object obj) {
        if (obj instanceof MultipleImageItem) {
            imageLayout.removeData((MultipleImageItem) obj);
        } else {
            imageLayout.removeData(obj);
        }
    }
}
