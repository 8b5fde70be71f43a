/*
 * Drives the pull-to-refresh layout with synthetic touch events and checks the load-more footer.
 * setUp builds a PtrFrameLayout with a 100 px header and an empty content view, counts refresh
 * starts and UI resets, and lays the frame out at 480×800. pull() turns a finger distance into a
 * down, a move past the touch slop, ten equal moves and an up. idle() then advances the main
 * looper's fake clock so the header's scroll animations finish before positions are read.
 */
package com.garletix.qsbase.common.widget;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrHandler;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandlerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pull-to-refresh cycle and the load-more footer's texts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtrFrameLayoutTest {
    private static final int HEADER_HEIGHT = 100;

    private PtrFrameLayout frame;
    private View           content;
    /**
     * Number of onRefreshBegin calls.
     */
    private int            refreshes;
    /**
     * Number of onUIReset calls, which the tests expect once the header is back at rest.
     */
    private int            resets;

    @Before public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        frame = new PtrFrameLayout(app);
        View header = new View(app);
        // MarginLayoutParams with a fixed 100 px height; the frame reads the header height from
        // the measured view when deciding the refresh threshold.
        header.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEADER_HEIGHT));
        content = new FrameLayout(app);
        frame.setContentView(content);
        frame.setHeaderView(header);
        frame.setPtrHandler(new PtrHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout f, View c, View h) {
                // A refresh is allowed only while the content cannot scroll further up.
                return !c.canScrollVertically(-1);
            }

            @Override public void onRefreshBegin(PtrFrameLayout f) {
                refreshes++;
            }
        });
        frame.addPtrUIHandler(new PtrUIHandlerImpl() {
            @Override public void onUIReset(PtrFrameLayout f) {
                resets++;
            }
        });
        // Measuring and laying out once gives the header its measured height, which the threshold
        // and offsets depend on.
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
    }

    /** Drags the finger down by a distance (px) and lifts it. */
    private void pull(int distance) {
        long t = SystemClock.uptimeMillis();
        int slop = ViewConfiguration.get(frame.getContext()).getScaledTouchSlop();
        float y = 50;
        send(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // The first move goes one pixel past the touch slop so that the following moves count as a
        // drag.
        y += slop + 1;
        send(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten steps of a tenth each; with distance 221 the finger sits at y + 22.1, y + 44.2,
            // … y + 221.
            send(MotionEvent.obtain(t, t + 10 + i * 10, MotionEvent.ACTION_MOVE, 100, y + distance * i / 10f, 0));
        }
        send(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + distance, 0));
    }

    private void send(MotionEvent e) {
        frame.dispatchTouchEvent(e);
        // Each event is recycled after dispatch, so the layout must not keep a reference to it.
        e.recycle();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test public void releasePastThresholdRefreshesAndCompleteReturnsHeader() {
        // 1.7 is the pull's resistance: 1.7 x 130 px of finger is 130 px of header, past 1.2 x 100.
        pull((int) (1.7f * 130));
        assertTrue(frame.isRefreshing());
        assertEquals(1, refreshes);
        // 300 ms lets the header settle at its own height.
        idle(300);
        // The header stays in sight while loading, at its own height.
        assertEquals(HEADER_HEIGHT, frame.getPtrIndicator().getCurrentPosY());
        assertEquals(HEADER_HEIGHT, content.getTop());

        frame.refreshComplete();
        // Time for the header to scroll back to 0 after completion.
        idle(2000);
        assertFalse(frame.isRefreshing());
        assertEquals(0, frame.getPtrIndicator().getCurrentPosY());
        assertEquals(0, content.getTop());
        assertEquals(1, resets);
    }

    @Test public void releaseShortOfThresholdGoesBackWithoutRefresh() {
        // (int)(1.7f × 80) = 136 px of finger, which gives about 80 px of header, short of the 120
        // px threshold.
        pull((int) (1.7f * 80));
        assertFalse(frame.isRefreshing());
        // Time for the header to scroll back to 0.
        idle(500);
        assertEquals(0, refreshes);
        assertEquals(0, frame.getPtrIndicator().getCurrentPosY());
        assertEquals(1, resets);
    }

    @Test public void loadingFooterShowsTheTextOfItsState() {
        LoadingFooter footer = new LoadingFooter(RuntimeEnvironment.getApplication());
        // Child 1 is the text view; this relies on the footer's child order.
        TextView text = (TextView) footer.getChildAt(1);
        footer.setState(LoadingFooter.State.TheEnd);
        assertEquals("没有更多了", text.getText().toString());
        footer.setState(LoadingFooter.State.NetWorkError);
        assertEquals("网络不给力，点击重试", text.getText().toString());
        footer.setState(LoadingFooter.State.Normal);
        // In the Normal state the text is hidden.
        assertEquals(View.GONE, text.getVisibility());
    }
}
