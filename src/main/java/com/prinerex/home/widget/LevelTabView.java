/*
 * Draws a row of three level tabs right-aligned beside the current task's name and a small arrow,
 * plus a full-width underline and a pill-shaped indicator that slides under the selected tab.
 * setData builds the tabs from a ModelGameTask and decides which are locked, which have no content
 * and which starts selected. onMeasure fixes the view height and each tab's x position, then
 * starts the indicator animation. Touches pick a tab or the title and report it through
 * OnSelectedChangedListener, and TabAnimator moves indicateRect on the UI thread with postDelayed
 * frames.
 */
package com.prinerex.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelGameLevel;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * (初级       中级       高级)
 */

public class LevelTabView extends View {
    public String                          TAG                = "LevelTabView";
    public float                           density;
    public List<TabItem>                   tabItems;    // 存放tab项目
    public TabItem                         touchedItem; // 触摸的选项卡
    public boolean                         touchedTitle; // touched task title
    public HashMap<String, Integer>        nameWidthHolder    = new HashMap<>(); // 保存任务名字长度，避免多次计算浪费时间
    public OnSelectedChangedListener       listener;

    public float                           textBaseline;      //the text baseline
    public float                           tabItemWidth;      //单个选项卡宽度 width of each item
    public float                           tabTextHeight;     //tab text height
    public float                           tabItemMargin;     // margin value between items
    public float                           underlineMargin;   // margin value between tab and underline
    public float                           indicateHeight;    //height of indicate 高亮的颜色条高度
    public TabAnimator                     animRunnable;      // runnable for animate translate of hightlight-color
    public Paint.FontMetrics               metrics;
    public Paint                           paint;
    public Drawable                        arrowDrawable;     // a drawable for arrow
    /**
     * indicateRect's top and bottom are fixed in init while TabAnimator writes its left and right;
     * titleRect is rebuilt on every draw and is what ACTION_DOWN and ACTION_UP test the touch x
     * against.
     */
    public RectF                           indicateRect, titleRect; // the high-light color rect, the task title rect
    public float                           underlineHeight;   // height of underline  下划线高度
    public int                             tabSelectedColor;  // color value
    public int                             tabDefaultColor;   // color value
    public int                             tabDisableColor;   // color value
    public boolean                         boldWhenSelected;  // whether text bold when select a tab
    public ModelGameTask                   mData;

    public LevelTabView(Context context) {
        super(context);
        init();
    }

    public LevelTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * initialization data
     */
    private void init() {
        // Every size below is a dp value multiplied by density, so the layout keeps its
        // proportions across screen densities.
        density = getResources().getDisplayMetrics().density;
        tabItemMargin = density * 14;
        underlineHeight = density * 0.6f;
        indicateHeight = density * 2;
        underlineMargin = density * 5;
        tabSelectedColor = 0xFFF2CF83;
        tabDefaultColor = 0xFFC1A76B;
        tabDisableColor = 0xFF745921;
        boldWhenSelected = true;
        indicateRect = new RectF();
        titleRect = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(density * 14);
        paint.setColor(tabDefaultColor);
        // All three tabs use this single width, measured from the first title at the 14dp text
        // size, for layout, hit testing and the indicator width.
        tabItemWidth = paint.measureText("初级");

        metrics = paint.getFontMetrics();
        // Drawing text at y = -ascent puts the top of the ascent line at y = 0, so the labels and
        // the task name sit flush with the top of the view.
        textBaseline = -metrics.ascent;
        tabTextHeight = metrics.bottom - metrics.top;
        arrowDrawable = getResources().getDrawable(R.mipmap.ic_triangle_gold);
        animRunnable = new TabAnimator();

        // The indicator's vertical centre sits underlineMargin below the text block; it starts
        // with zero width, so nothing shows until the animator sets left and right.
        float highLightCenterY = tabTextHeight + underlineMargin + indicateHeight / 2;
        indicateRect.set(0, highLightCenterY - indicateHeight / 2, 0, highLightCenterY + indicateHeight / 2);
    }

    @Override public void onDraw(Canvas canvas) {
        if (tabItems != null) {
            drawTaskName(canvas);
            for (TabItem item : tabItems) {
                item.drawLabel(canvas);
            }

            // draw underline from left to right
            float underlineCenterY = tabTextHeight + underlineMargin + indicateHeight / 2;
            paint.setColor(tabDefaultColor);
            canvas.drawRect(0, underlineCenterY - underlineHeight / 2, getWidth(), underlineCenterY + underlineHeight / 2, paint);

            if (indicateRect.height() > 0) {
                paint.setColor(tabSelectedColor);
                // A corner radius of half the height gives the indicator fully rounded ends.
                canvas.drawRoundRect(indicateRect, indicateRect.height() / 2, indicateRect.height() / 2, paint);
            }
        }
    }

    /**
     * Draws mData.name at x = 0 and the arrow 4dp to its right, and records the clickable title
     * area; it relies on mData being set, which holds whenever tabItems is non-null because
     * setData assigns both.
     */
    private void drawTaskName(Canvas canvas) {
        paint.setColor(tabDefaultColor);
        paint.setFakeBoldText(false);
        canvas.drawText(mData.name, 0, textBaseline, paint);

        Integer width = nameWidthHolder.get(mData.name);
        int drawStartX;
        // With the text top at y = 0, half of (descent - ascent) is the vertical middle of the
        // text, which the arrow is centred on.
        float textCenterY = (metrics.descent - metrics.ascent) / 2;
        if (width != null) {
            drawStartX = (int) (width + 4 * density);
        } else {
            int paintWidth = (int) paint.measureText(mData.name);
            nameWidthHolder.put(mData.name, paintWidth);
            drawStartX = (int) (paintWidth + 4 * density);
        }
        float arrowHeight = 0.5f * arrowDrawable.getIntrinsicHeight();
        arrowDrawable.setBounds(drawStartX, (int) (textCenterY - arrowHeight), drawStartX + arrowDrawable.getIntrinsicWidth(), (int) (textCenterY + arrowHeight));
        // The title's touch area spans from x = 0 to the arrow's right edge over the full view
        // height.
        titleRect.set(0, 0, drawStartX + arrowDrawable.getIntrinsicWidth(), getHeight());
        arrowDrawable.draw(canvas);
    }

    /**
     * Moves the indicator from startX to targetX in 16ms frames. progress grows by 0.05 per frame,
     * so a move takes about 20 frames (roughly 320ms).
     */
    public class TabAnimator implements Runnable {
        public float              progress;
        public float              startX;
        public float              targetX;
        public final Interpolator interpolator = new OvershootInterpolator(2);


        @Override public void run() {
            // Stops once progress reaches 1 or the indicator already sits at the target, so a call
            // for the current position does nothing.
            if (progress < 1 && indicateRect.left != targetX) {
                progress += 0.05f;
                // The overshoot interpolator with tension 2 takes the indicator past targetX and
                // then back to it; the width always stays tabItemWidth.
                indicateRect.left = startX + (targetX - startX) * interpolator.getInterpolation(progress);
                indicateRect.right = indicateRect.left + tabItemWidth;
                invalidate();
                postDelayed(this, 16);
            }
        }

        public final void animateTo(TabItem item) {
            // A positionX of 0 means onMeasure has not laid the tab out yet, so the call is
            // skipped and onMeasure starts the animation later; otherwise any pending frame is
            // cancelled and the move restarts from where the indicator is now.
            if (item.positionX > 0) {
                removeCallbacks(this);
                startX = indicateRect.left;
                targetX = item.positionX;
                progress = 0;
                post(this);
            }
        }
    }

    /**
     * A level counts as empty when the list is null or too short, or the entry or its children are
     * null or empty; such tabs are marked inProduction.
     */
    private boolean isLevelEmpty(List<ModelGameTask.LevelList> levelList, int index) {
        return levelList == null || levelList.size() <= index || levelList.get(index) == null || levelList.get(index).children == null || levelList.get(index).children.isEmpty();
    }

    public int getSelectedIndex() {
        TabItem selectedItem = getSelectedItem();
        return selectedItem == null ? -1 : selectedItem.index;
    }

    /**
     * Returns the first tab with selected set, or null when there are no tabs or none is selected.
     */
    private TabItem getSelectedItem() {
        if (tabItems == null) {
            return null;
        }
        for (TabItem item : tabItems) {
            if (item.selected) {
                return item;
            }
        }
        return null;
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly text height + underline margin + indicator height +
        // vertical padding, whatever the parent asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.round(tabTextHeight + underlineMargin + indicateHeight + getPaddingTop() + getPaddingBottom()), MeasureSpec.EXACTLY));
        if (tabItems != null) {
            TabItem selectedItem = null;
            int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
            int startIndex = tabItems.size();
            for (int i = 0; i < tabItems.size(); i++) {
                TabItem item = tabItems.get(i);
                // Tabs are right-aligned. With 3 tabs, width 1080, tabItemWidth 84 and margin 42:
                // tab 2 starts at 1080 - 84 = 996, tab 1 at 1080 - 168 - 42 = 870, and tab 0 at
                // 1080 - 252 - 84 = 744.
                item.updateLayout(totalWidth - (startIndex - i) * tabItemWidth - (tabItems.size() - 1 - i) * tabItemMargin);
                if (item.selected) {
                    selectedItem = item;
                }
            }

            if (selectedItem != null) {
                if (L.isEnable()) Log.i(TAG, "onMeasure...... start tab translate anim, tab:" + selectedItem.title);
                // Positions only exist from this point, so this is where the indicator first
                // reaches the selection made in setData.
                animRunnable.animateTo(selectedItem);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent event) {
        if (tabItems == null) {
            return super.onTouchEvent(event);
        }
        float newCenterX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (TabItem item : tabItems) {
                    // checkHit(false, ...) shows no toast and returns false for the tab that is
                    // already selected, so touching the current tab is not captured.
                    if (item.checkHit(false, newCenterX)) {
                        touchedItem = item;
                        return true;
                    }
                }
                // touched the task title
                if (newCenterX > titleRect.left && newCenterX < titleRect.right) {
                    touchedTitle = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The tap counts only if ACTION_UP lands on the same tab as ACTION_DOWN;
                // checkHit(true, ...) shows a toast and rejects the tab when it has no content or
                // is locked.
                if (touchedItem != null && touchedItem.checkHit(true, newCenterX)) {
                    for (TabItem tabItem : tabItems) {
                        // Exactly one tab, the touched one, ends up selected.
                        tabItem.selected = tabItem == touchedItem;
                    }
                    // update show indicate,start translate anim
                    animRunnable.animateTo(touchedItem);
                    // change level selected
                    if (listener != null) {
                        listener.onChanged(touchedItem.index);
                    }
                } else if (touchedTitle && newCenterX > titleRect.left && newCenterX < titleRect.right) {
                    if (listener != null) {
                        listener.onTitleClicked();
                    }
                }
                touchedItem = null;
                touchedTitle = false;
                break;
        }
        // Both ACTION_UP branches end here, and so does any ACTION_DOWN that hit neither a tab nor
        // the title.
        return super.onTouchEvent(event);
    }

    /**
     * 设置选项卡数据
     */
    public void setData(ModelGameTask data) {
        // Clearing the data removes the tabs and reports -1, meaning no tab is selected.
        if (data == null) {
            mData = null;
            tabItems = null;
            postInvalidate();
            if (listener != null) {
                listener.onChanged(-1);
            }
            return;
        }

        final TabItem lastSelectedItem;
        // The task only counts as the same one when both taskIds match; then the old selection may
        // be kept.
        if (mData == null || mData.taskId == null || !mData.taskId.equals(data.taskId)) {
            lastSelectedItem = null;
            if (L.isEnable()) Log.i(TAG, "setData......task changed, task name:" + data.name);
        } else {
            lastSelectedItem = getSelectedItem();
            if (L.isEnable()) Log.i(TAG, "setData......same task....last selected tab:" + (lastSelectedItem == null ? "null" : lastSelectedItem.title));
        }

        mData = data;
        // Queues a layout pass so onMeasure positions the tabs and starts the indicator animation.
        requestLayout(); // onMeasure lays the new tabs out
        List<ModelGameTask.LevelList> levelList = data.levelList;
        if (levelList != null && !levelList.isEmpty()) {
            int maxLevel = mData.maxLevel - 1;
            // The highest open level, 1-based, becomes a 0-based index; any value outside 1..3
            // falls back to 0. For example maxLevel 2 gives index 1: tab 2 is unlocked and tab 3
            // locked.
            if (maxLevel < 0 || maxLevel > 2) maxLevel = 0;

            tabItems = new ArrayList<>();
            // The first tab is never locked; each later tab is locked when its index is above the
            // highest open level.
            TabItem tab1 = new TabItem(0, isLevelEmpty(levelList, 0), false, "初级");
            TabItem tab2 = new TabItem(1, isLevelEmpty(levelList, 1), maxLevel < 1, "中级");
            TabItem tab3 = new TabItem(2, isLevelEmpty(levelList, 2), maxLevel < 2, "高级");

            // For the same task the previous tab stays selected if it is still open; otherwise the
            // highest open level is selected, even when that level has no content.
            if (lastSelectedItem != null && maxLevel >= lastSelectedItem.index) {
                maxLevel = lastSelectedItem.index;
                if (L.isEnable()) Log.i(TAG, "setData...... not change selected tab:" + lastSelectedItem.title);
            } else {
                if (L.isEnable()) Log.i(TAG, "setData...... set selected tab:" + maxLevel);
            }
            tab1.selected = maxLevel == tab1.index;
            tab2.selected = maxLevel == tab2.index;
            tab3.selected = maxLevel == tab3.index;

            tabItems.add(tab1);
            tabItems.add(tab2);
            tabItems.add(tab3);
            postInvalidate();

            if (listener != null) {
                listener.onChanged(maxLevel);
            }
            // On the first layout positionX is still 0, so this does nothing and the animation
            // starts from onMeasure instead.
            TabItem selectedItem = getSelectedItem();
            if (selectedItem != null) {
                animRunnable.animateTo(selectedItem);
            }
        } else {
            tabItems = new ArrayList<>();
            // With no levels all three tabs are both locked and marked inProduction, so every tap
            // only shows a toast.
            TabItem tab1 = new TabItem(0, true, true, "初级");
            TabItem tab2 = new TabItem(1, true, true, "中级");
            TabItem tab3 = new TabItem(2, true, true, "高级");
            tabItems.add(tab1);
            tabItems.add(tab2);
            tabItems.add(tab3);
            // Cancelling the animation and giving the indicator zero width hides it until new data
            // arrives.
            removeCallbacks(animRunnable);
            indicateRect.left = 0;
            indicateRect.right = 0;
            postInvalidate();
            if (listener != null) {
                listener.onChanged(-1);
            }
        }
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        this.listener = listener;
    }

    /**
     * callback listener to send selected changed msg
     */
    public interface OnSelectedChangedListener {
        /**
         * Receives the selected tab index 0 to 2, or -1 when there is no data or no levels.
         */
        void onChanged(int index);

        void onTitleClicked();
    }

    /**
     * tab项目内容
     */
    public class TabItem {
        public int     index;     // index of the tab
        public boolean locked;    // 等级是否锁定
        public boolean selected;  // 是否选中
        public String  title;     // tab title
        public float   positionX; // tab start draw x coordinate
        public float   rightX;    // tab end x coordinate
        public boolean inProduction;//制作中，敬请期待

        /**
         * The second argument is inProduction and the third is locked.
         */
        public TabItem(int index, boolean inProduction, boolean locked, String title) {
            this.index = index;
            this.locked = locked;
            this.title = title;
            this.inProduction = inProduction;
        }









        /**
         * rightX is always tabItemWidth past positionX; both bounds are exclusive in checkHit.
         */
        public final void updateLayout(float posX) {
            this.positionX = posX;
            this.rightX = positionX + tabItemWidth;
        }

        /**
         * Returns true only when the x is strictly inside the tab and the tab is not selected.
         * With show set, a tab with no content or a locked tab shows its toast and returns false.
         */
        public final boolean checkHit(boolean show, float touchPosX) {
            if (touchPosX > positionX && touchPosX < rightX) {
                if (show) {
                    if (inProduction) {
                        QsToast.show("制作中，敬请期待...");
                        return false;
                    } else if (locked) {
                        QsToast.show("等级尚未解锁");
                        return false;
                    }
                }
                return !selected;
            }
            return false;
        }

        /**
         * draw the text on canvas
         */
        public final void drawLabel(Canvas canvas) {
            // A tab with no content or a locked tab is always drawn in the disabled colour, even
            // when it is selected.
            if (inProduction || locked) {
                paint.setColor(tabDisableColor);
                paint.setFakeBoldText(false);
            } else if (selected) {
                paint.setColor(tabSelectedColor);
                if (boldWhenSelected) paint.setFakeBoldText(true);
            } else {
                paint.setColor(tabDefaultColor);
                paint.setFakeBoldText(false);
            }
            canvas.drawText(title, positionX, textBaseline, paint);
        }
    }

}
