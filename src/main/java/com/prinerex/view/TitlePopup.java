/*
 * Keeps a list of actions and, at each show(), rebuilds one text row per action in a vertical
 * layout and drops the window below the anchor. Changes to the actions or the text colour take
 * effect only at the next show(). A tap dismisses the window first, then hands the listener the
 * action with its position in the list.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinerex.bean.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A small menu that drops down under the view it is shown at, one line per action; tapping a
 * line closes the menu and reports the action and its index.
 */
public class TitlePopup extends PopupWindow {
    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int index);
    }

    private final Context          context;
    private final LinearLayout     list;
    private final List<ActionItem> actions = new ArrayList<>();
    private OnItemOnClickListener  itemOnClickListener;
    private int itemTextColor = Color.BLACK;

    public TitlePopup(Context context) {
        super(context);
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touches enabled lets a tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
    }

    public void addAction(ActionItem action) {
        // Null actions are dropped, so indexes count only stored actions.
        if (action != null) actions.add(action);
    }

    public void cleanAction() {
        // Rows already on screen stay until the next show() rebuilds them.
        actions.clear();
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        itemOnClickListener = listener;
    }

    public void show(View anchor) {
        // Clears the previous rows so repeated shows do not duplicate them.
        list.removeAllViews();
        // 16dp and 10dp of padding; at density 2 that is 32 and 20 pixels.
        int padH = (int) (16 * context.getResources().getDisplayMetrics().density);
        int padV = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < actions.size(); i++) {
            final ActionItem action = actions.get(i);
            // Copied into a final local so each click handler reports its own row's index.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(action.getmTitle());
            item.setTextColor(itemTextColor);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padH, padV, padH, padV);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (itemOnClickListener != null) itemOnClickListener.onItemClick(action, index);
                }
            });
            list.addView(item);
        }
        showAsDropDown(anchor);
    }
}
