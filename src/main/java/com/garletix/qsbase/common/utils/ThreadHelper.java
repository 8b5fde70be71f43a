/*
 * Holds one main-thread executor and three fixed-size pools: one for general work, one for HTTP
 * calls and one for strictly sequential tasks. All are created in the constructor and handed out
 * through getters. Each pool queues extra tasks without bound instead of rejecting them or adding
 * threads. MainExecutor and isMainThread both decide where they are by comparing the current
 * looper with the main one.
 */
package com.garletix.qsbase.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.garletix.qsbase.mvp.model.QsConstants;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The framework's threads: the main thread, a work pool, an HTTP pool and a single worker, named after
 * QsConstants.NAME_*_THREAD.
 */
public class ThreadHelper {
    private final MainExecutor       mainThread = new MainExecutor();
    private final ThreadPoolExecutor workThreadPoll;
    private final ThreadPoolExecutor httpThreadPoll;
    private final ThreadPoolExecutor singleThreadPoll;

    ThreadHelper() {
        // The floor of 2 keeps two work threads even on a one-core device. For example, 8 cores
        // give 8 work and 8 HTTP threads, and 2 cores give 2 work and 4 HTTP threads.
        int cpu = Math.max(2, Runtime.getRuntime().availableProcessors());
        workThreadPoll = newPool(cpu, QsConstants.NAME_WORK_THREAD);
        httpThreadPoll = newPool(Math.max(4, cpu), QsConstants.NAME_HTTP_THREAD);
        singleThreadPoll = newPool(1, QsConstants.NAME_SINGLE_THREAD);
    }

    /**
     * Core and maximum sizes are equal, and the LinkedBlockingQueue is unbounded, so a pool never
     * grows past size. Threads are named name-1, name-2 and so on from a per-pool counter, and are
     * daemon threads so they do not keep the process alive.
     */
    private static ThreadPoolExecutor newPool(int size, final String name) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Even core threads exit after 30 idle seconds, so an idle pool holds no threads until its
        // next task.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public MainExecutor getMainThread() {
        return mainThread;
    }

    public ThreadPoolExecutor getWorkThreadPoll() {
        return workThreadPoll;
    }

    public ThreadPoolExecutor getHttpThreadPoll() {
        return httpThreadPoll;
    }

    public ThreadPoolExecutor getSingleThreadPoll() {
        return singleThreadPoll;
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs on the main thread: at once when already there, else posted to the main looper.
     */
    public static class MainExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override public void execute(Runnable runnable) {
            // Running inline keeps the task in step with the caller's own code; post and
            // postDelayed always queue, even from the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }

        public void post(Runnable runnable) {
            handler.post(runnable);
        }

        public void postDelayed(Runnable runnable, long delayMillis) {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
