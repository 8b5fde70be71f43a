/*
 * Fixed-size pool of daemon WorkerThreads, all named CustomThreadPoll, fed by an unbounded queue.
 */
package app.thread;

import android.support.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CustomThreadPool extends ThreadPoolExecutor {

    /**
     * Core and maximum size are both threadNum, so threads beyond the core never exist and the
     * 20-second keep-alive has no effect by default; extra tasks wait in the queue.
     */
    public CustomThreadPool( int threadNum) {
        //核心线程池
        super(threadNum, threadNum, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), CustomThreadPool.createThreadFactory("CustomThreadPoll", true));
    }

    /**
     * Each thread from one factory gets the same name; daemon threads do not keep the JVM alive.
     */
    public static ThreadFactory createThreadFactory( final String name,  final boolean daemon) {

     return  new ThreadFactory() {
         @Override
         public Thread newThread( @NonNull Runnable runnable) {
             Thread thread = new WorkerThread(runnable, name);
             thread.setDaemon(daemon);
             return thread;
         }
     };

    }



}
