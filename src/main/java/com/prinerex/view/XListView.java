/*
 * Adds a zero-height header that grows as the user pulls down at the top, and a footer holding the
 * load-more prompt. onTouchEvent resizes the header and, on release past refreshHeight, sets
 * refreshing and calls onRefresh; a scroll coming to rest at the end, or a footer tap, goes
 * through startLoadMore. The refreshing and loadingMore flags block repeat requests until
 * stopRefresh or stopLoadMore clears them, and a running refresh also blocks loading more.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down past its header and loads more when a scroll stops at
 * its footer (or when the footer is tapped). The screen answers onRefresh / onLoadMore and ends them
 * with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger movement is divided by this, so a 90 pixel pull grows the header by 50 pixels.
     */
    private static final float PULL_RATIO = 1.8f;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface IXListViewOnTouchListener {
        void onTouchDown();
    }

    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    private final LinearLayout headerView;
    private final TextView     headerText;
    private final TextView     headerTime;
    private final TextView     footerView;
    /**
     * 60dp, so 120 pixels at density 2; the header must be taller than this when released to start
     * a refresh.
     */
    private final int          refreshHeight;
    private IXListViewListener        listener;
    private IXListViewOnTouchListener touchListener;
    private OnXScrollListener         scrollListener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean footerAdded;
    private float   lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerText = newText(context, "下拉刷新");
        headerTime = newText(context, "");
        headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        headerTime.setVisibility(GONE);
        headerView.addView(headerText);
        headerView.addView(headerTime);
        // Height 0 keeps the header hidden until pulled; it is added as non-selectable with no
        // data.
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);
        footerView = newText(context, "点击加载更多");
        footerView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The list listens to its own scrolling; an outside listener is set through
        // setXListViewOnScrollListener and gets the events forwarded.
        super.setOnScrollListener(this);
    }

    private static TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return view;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only on the first call, before the adapter is set, so later adapter
        // changes do not stack footers; its visibility follows any earlier setPullLoadEnable.
        if (!footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
            footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setXListViewOnTouchListener(IXListViewOnTouchListener listener) {
        touchListener = listener;
    }

    public void setXListViewOnScrollListener(OnXScrollListener listener) {
        scrollListener = listener;
    }

    /** Shows the load-more footer (when false, the list never asks for more). */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Disabling also clears a pending load, so a later enable can start a new one.
        if (!enable) loadingMore = false;
        footerView.setText("点击加载更多");
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** The time of the last refresh, shown under the header text. */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
        headerTime.setVisibility(time == null || time.isEmpty() ? GONE : VISIBLE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText("点击加载更多");
    }

    private void startLoadMore() {
        // Gives one onLoadMore per request: further calls are ignored until stopLoadMore, and none
        // go out while a refresh runs or loading is off.
        if (!pullLoadEnable || loadingMore || refreshing) return;
        loadingMore = true;
        footerView.setText("正在加载...");
        if (listener != null) listener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        // Negative heights clamp to 0, so pushing up past closed just keeps the header hidden.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                if (touchListener != null) touchListener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down event seen starts from its own position, giving a zero
                // delta.
                if (lastY < 0) lastY = ev.getRawY();
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Reacts only at the top of the list and when not refreshing, and only to pulling
                // down or to moving while the header is already open; returning true keeps the
                // list from scrolling during the pull.
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerView.getHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerView.getLayoutParams().height + deltaY / PULL_RATIO));
                    headerText.setText(headerView.getLayoutParams().height > refreshHeight ? "松开刷新" : "下拉刷新");
                    if (scrollListener != null) scrollListener.onXScrolling(this);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && headerView.getLayoutParams().height > 0) {
                    // Released past refreshHeight with a listener, the header snaps to
                    // refreshHeight and stays open until stopRefresh; otherwise, including with no
                    // listener, it collapses.
                    if (headerView.getLayoutParams().height > refreshHeight && listener != null) {
                        refreshing = true;
                        headerText.setText("正在刷新...");
                        setHeaderHeight(refreshHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
        // Scrolling that stops with the footer in view asks for the next page.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1) {
            // Reached only when scrolling is idle, at least one data row exists beyond the header
            // and footer counted in getCount(), and the last position is visible; with one header,
            // one footer and 10 rows, position 11 must show.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
