/*
 * Builds a horizontal row of equal-width text choices, one per SPEEDS value, and tracks which one
 * is chosen. show() has to run before anything appears; until then the row is empty and
 * getSelectedSpeed() returns 0. A tap recolours the row through select() and then tells the
 * listener, while show() only preselects without reporting.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of replay speeds (points drawn per frame); the chosen one is highlighted and reported.
 */
public class ReplaySpeedPicker extends LinearLayout {
    /**
     * Each label is the value divided by 20, so the row reads 0.2x, 0.4x, 0.75x, 1x, 1.5x.
     */
    public static final int[] SPEEDS = {4, 8, 15, 20, 30};

    public interface ReplaySpeedPickerListener {
        void onSpeedSelected(int speed);
    }

    private ReplaySpeedPickerListener listener;
    private int selectedSpeed;

    public ReplaySpeedPicker(Context context) {
        this(context, null);
    }

    public ReplaySpeedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setPickerListener(ReplaySpeedPickerListener listener) {
        this.listener = listener;
    }

    public int getSelectedSpeed() {
        return selectedSpeed;
    }

    /**
     * Lays the choices out over width by height pixels with speed selected (it is not reported).
     */
    public void show(int width, int height, int speed) {
        removeAllViews();
        selectedSpeed = speed;
        // Existing layout params are resized in place so they keep the type the parent layout gave
        // them; new LinearLayout params are made only when the view has none.
        setLayoutParams(getLayoutParams() == null ? new LayoutParams(width, height) : sized(width, height));
        for (final int value : SPEEDS) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setText(label(value));
            item.setTag(value);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(value);
                    if (listener != null) listener.onSpeedSelected(value);
                }
            });
            // Width 0 with weight 1 splits the given width evenly among the choices.
            addView(item, new LayoutParams(0, height, 1));
        }
        // Colouring comes after the loop because select() only walks the children already added.
        select(speed);
    }

    private android.view.ViewGroup.LayoutParams sized(int width, int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;
        return lp;
    }

    private void select(int speed) {
        selectedSpeed = speed;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Matches on the Integer tag set in show(); a speed not in SPEEDS is still stored as
            // selected but leaves every choice grey.
            boolean on = Integer.valueOf(speed).equals(child.getTag());
            ((TextView) child).setTextColor(on ? Color.rgb(0xE6, 0x3C, 0x3C) : Color.GRAY);
        }
    }

    /** Relative to the normal speed 20, e.g. 30 shows "1.5x". */
    private static String label(int speed) {
        float ratio = speed / 20f;
        return (ratio == (int) ratio ? String.valueOf((int) ratio) : String.valueOf(ratio)) + "x";
    }
}
