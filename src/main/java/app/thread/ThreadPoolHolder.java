/*
 * Lazily builds one shared CustomThreadPool and hands it out through getPool.
 */
package app.thread;

import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolHolder {

    public static final ThreadPoolHolder INSTANCE = new ThreadPoolHolder();

    public volatile CustomThreadPool pool;

    public static ThreadPoolHolder getInstance() {
        return INSTANCE;
    }


    /**
     * Only the first call's threadNum counts; later calls, including getPool's default of 5, leave
     * an existing pool unchanged.
     */
    public void initPool(int threadNum) {
        if (pool == null) {
            synchronized (this) {
                if (pool == null) {
                    pool = new CustomThreadPool(threadNum);
                }
            }
        }
    }

    /**
     * If initPool ran earlier with another count, that size is kept instead of 5.
     */
    public ThreadPoolExecutor getPool() {
        //默认启动5个线程
        initPool(5);
        return pool;
    }







}
