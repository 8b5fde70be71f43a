/*
 * Hands runnables to QsHelper's shared worker pool; each create() returns a new wrapper that has
 * no state of its own.
 */
package app.font.util;

import com.garletix.qsbase.common.utils.QsHelper;

public class ThreadPool {
    public static ThreadPool create() {
        return new ThreadPool();
    }

    public void runInBackground(Runnable runnable) {
        QsHelper.getThreadHelper().getWorkThreadPoll().execute(runnable);
    }
}
