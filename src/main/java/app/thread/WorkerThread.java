/*
 * Thread that lowers itself to Android background priority before running its task.
 */
package app.thread;

public class WorkerThread extends Thread {



    public WorkerThread(Runnable target, String name) {
        super(target, name);
    }



    @Override
    public void run() {
        // Set inside run because setThreadPriority acts on the calling thread, so it applies to
        // this thread and not its creator.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
