/*
 * Checks that each ThreadAspect executor runs an around-advice closure on the right thread.
 * closure() builds a join point and closure for a method "body"; when run, the closure pushes the
 * name of the thread it runs on into a queue. The test hands a fresh closure to each executor in
 * turn and reads one entry from the queue per call. The main-thread executor is called from a
 * worker thread, so its closure only runs once the main looper is idled.
 */
package com.garletix.qsbase.common.aspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garletix.qsbase.QsTestApplication;
import com.garletix.qsbase.mvp.model.QsConstants;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Each executor of ThreadAspect runs the closure of a hand-woven method on the thread its name says. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QsTestApplication.class)
public class ThreadAspectTest {
    /**
     * Holds one entry per run; four closures run in all, so capacity 4 never overflows.
     */
    private final BlockingQueue<String> threads = new ArrayBlockingQueue<>(4);

    /**
     * Builds a new join point with this test as both this and target, so every executor gets an
     * unused closure.
     */
    private ProceedingJoinPoint closure() {
        Factory factory = new Factory("ThreadAspectTest.java", ThreadAspectTest.class);
        JoinPoint point = Factory.makeJP(factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "body", "ThreadAspectTest", "", "", "", "void"), 1), this, this);
        return new AroundClosure(new Object[]{this, point}) {
            @Override public Object run(Object[] args) {
                // The main thread is identified by its Looper rather than its name, and is
                // recorded as "main".
                boolean main = Looper.myLooper() == Looper.getMainLooper();
                threads.add(main ? "main" : Thread.currentThread().getName());
                return null;
            }
        }.linkClosureAndJoinPoint(69648);
    }

    @Test public void eachClosureRunsOnItsThread() throws Exception {
        ThreadAspect aspect = ThreadAspect.aspectOf();
        aspect.onWorkExecutor(closure());
        // poll returns null after five seconds if nothing ran, and the startsWith call then fails
        // the test.
        assertTrue(threads.poll(5, TimeUnit.SECONDS).startsWith(QsConstants.NAME_WORK_THREAD));
        aspect.onSingleThreadExecutor(closure());
        assertTrue(threads.poll(5, TimeUnit.SECONDS).startsWith(QsConstants.NAME_SINGLE_THREAD));
        aspect.onCheckNetHttpExecutor(closure());
        assertTrue(threads.poll(5, TimeUnit.SECONDS).startsWith(QsConstants.NAME_HTTP_THREAD));

        // from a worker, the main closure waits for the main looper
        Thread worker = new Thread(() -> aspect.onMainExecutor(closure()));
        worker.start();
        worker.join();
        // The worker has finished, yet nothing is recorded: onMainExecutor only queued the closure
        // on the main looper.
        assertEquals(0, threads.size());
        // Idling the paused main looper runs the queued closure.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("main", threads.poll());
    }
}
