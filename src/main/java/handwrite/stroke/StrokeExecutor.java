/*
 * Moves touch samples to a dedicated max-priority looper thread. postStrokeEvent numbers each
 * sample within its stroke, fills a pooled event and sends it as a message. The handler copies the
 * fields, frees the event and calls handleStroke on that thread. Only postStrokeEvent touches the
 * strokeIndex field, and it is unsynchronized.
 */
package handwrite.stroke;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;

public abstract class StrokeExecutor {

    public final HandlerThread logicThread;
    public final ObjectPool<StrokeEvent> eventPool;
    public final Handler handler;
    public int strokeIndex;

    public StrokeExecutor() {
        logicThread = new HandlerThread("FZ_AsyncLogicExecutor");
        logicThread.setPriority(Thread.MAX_PRIORITY);
        logicThread.start();

        // Ten pooled events; a busy slot makes acquire allocate a fresh event instead.
        eventPool = new ObjectPool<StrokeEvent>(10) {
            @Override
            public StrokeEvent create() {
                return new StrokeEvent();
            }
        };
        handler = new Handler(logicThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {

                StrokeEvent e = (StrokeEvent) msg.obj;
                float pX = e.pointX, pY = e.pointY;
                int strokeIndex = e.strokeIndex, action = e.action;
                long timestamp = e.timestamp;
                float pressure = e.pressure;
                // Fields are copied before release, because a freed slot can be refilled by the
                // posting thread.
                eventPool.release(e);
                handleStroke(action, strokeIndex, timestamp, pX, pY, pressure);
            }
        };
    }

    public abstract void handleStroke(int action, int strokeIndex, long timestamp, float x, float y, float pressure);

    public void postStrokeEvent(int action, long timestamp, float x, float y, float pressure) {
        // A DOWN, MOVE, MOVE, UP sequence is numbered 0, 1, 2, 3.
        if (action == MotionEvent.ACTION_DOWN) {
            strokeIndex = 0;
        } else {
            strokeIndex++;
        }
        StrokeEvent event = eventPool.acquire();
        event.pointX = x;
        event.pointY = y;
        event.strokeIndex = strokeIndex;
        event.action = action;
        event.timestamp = timestamp;
        event.pressure = pressure;
        Message msg = handler.obtainMessage();
        msg.obj = event;
        handler.sendMessage(msg);
    }

    public void quit() {
        // HandlerThread.quit drops messages still queued.
        logicThread.quit();
    }

}
