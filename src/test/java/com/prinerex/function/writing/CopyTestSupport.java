package com.prinerex.function.writing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the copy-writing and challenge tests share: the stand-in, a signed-in user, waiting for the app. */
final class CopyTestSupport {
    private static java.util.Set<String> copiesBefore;

    static StubServer server() throws Exception {
        return StubServer.shared();
    }

    /** the copies a test saved leave the stand-in after it */
    static void resetScreen() throws Exception {
        // called before and after each test: after, the copies the test saved leave the stand-in (later tests' rankings)
        java.util.Map<String, ?> copies = server().store.copies;
        if (copiesBefore == null) {
            copiesBefore = new java.util.HashSet<>(copies.keySet());
        } else {
            synchronized (copies) {
                copies.keySet().retainAll(copiesBefore);
            }
            copiesBefore = null;
        }
    }

    /** draws a stroke on the view as a finger would: a polyline in a 100 x 100 box over the view, a point every 2 units */
    static void drawStroke(View view, float... line) {
        float sx = view.getWidth() / 100f, sy = view.getHeight() / 100f;
        long down = SystemClock.uptimeMillis(), time = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, line[0] * sx, line[1] * sy, 0));
        float x = line[0], y = line[1];
        for (int k = 2; k + 1 < line.length; k += 2) {
            float dx = line[k] - x, dy = line[k + 1] - y;
            int n = Math.max(1, (int) (Math.hypot(dx, dy) / 2));
            for (int j = 1; j <= n; j++) {
                time += 16;
                view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, (x + dx * j / n) * sx, (y + dy * j / n) * sy, 0));
            }
            x = line[k];
            y = line[k + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, time + 16, MotionEvent.ACTION_UP, x * sx, y * sy, 0));
    }

    /** lets the main looper's clock go on by millis and runs what is due then (at most 200 tasks: animations repost) */
    static void runMainLooper(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200 && !looper.isIdle(); i++) looper.runOneTask();
    }

    /** taps the view as a person would, after a pause (the app drops taps that follow another within 500 ms) */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    /** idles the main looper until done holds (the app's background threads are real threads) */
    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            runMainLooper(20);
            Thread.sleep(10);
        }
    }
}
