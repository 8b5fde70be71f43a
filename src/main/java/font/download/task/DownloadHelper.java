/*
 * Coordinates file downloads through one shared instance. startDownload refuses a second start for
 * a URL key already present, then runs a new SimpleDownloadTask on a worker pool. The task reports
 * back through the notify methods, which post to the main thread and call every registered
 * callback. The task calls removeTask when it ends, so the key exists only while a download runs.
 * Starts and removals are synchronized; the callback list is not.
 */
package font.download.task;

import android.net.Uri;
import android.text.TextUtils;

import com.prinerex.common.download.simple.SimpleDownloadCallback;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadHelper {
    public static DownloadHelper INSTANCE = new DownloadHelper();

    /**
     * Keyed by buildTaskKey of the URL; taskId plays no part, so a second id for the same URL is
     * refused.
     */
    public HashMap<String, SimpleDownloadTask> downloadTasks = new HashMap<>();
    public ArrayList<SimpleDownloadCallback> callbacks       = new ArrayList<>();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public void addCallback(SimpleDownloadCallback callback) {
        // contains relies on the callback's equals, so an equal listener is added only once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(SimpleDownloadCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    public synchronized void startDownload(final String taskId, final String url, final String filePath) {
        // Empty input is only logged; no callback is notified.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            L.e("OpenClassDownloadHelper", "url and filePath should not be null....");
            return;
        }
        String       taskKey  = buildTaskKey(url);
        SimpleDownloadTask task = downloadTasks.get(taskKey);
        // A key already present means a download is in progress, so the request is dropped
        // silently.
        if (task != null) {
            L.e("OpenClassDownloadHelper", "current file is downloading.... url:" + url);
            return;
        }

        task = new SimpleDownloadTask(taskId, url, filePath);
        // The entry is stored before the task is queued, so a concurrent call for the same key is
        // refused.
        downloadTasks.put(taskKey, task);
        QsHelper.getThreadHelper().getWorkThreadPoll().execute(task);
    }

    public synchronized void removeTask(String url) {
        downloadTasks.remove(buildTaskKey(url));
    }

    public final String buildTaskKey(String url) {
        Uri uri = Uri.parse(url);
        // Drops the query and fragment, so URLs that differ only there share a key. getPath starts
        // with a slash, so a path "/f.zip" gives scheme, "://", host and "//f.zip".
        return uri.getScheme() + "://" + uri.getHost() + "/" + uri.getPath();
    }

    public void notifyDownloadStarted(final String taskId, final String url) {
        // Each notify posts to the main thread, and the loop reads the callback list when it runs
        // there, not when it is posted.
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                for (SimpleDownloadCallback callback : callbacks) {
                    callback.onDownloadStarted(taskId, url);
                }
            }
        });
    }

    public void notifyDownloading(final String taskId, final String url, final int progress) {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                for (SimpleDownloadCallback callback : callbacks) {
                    callback.onDownloading(taskId, url, progress);
                }
            }
        });
    }

    public void notifyDownloadComplete(final String taskId, final String url, final String filePath) {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                for (SimpleDownloadCallback callback : callbacks) {
                    callback.onDownloadComplete(taskId, url, filePath);
                }
            }
        });
    }

    public void notifyDownloadFailed(final String taskId, final String url, final String errMsg) {
        QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                for (SimpleDownloadCallback callback : callbacks) {
                    callback.onDownloadFailed(taskId, url, errMsg);
                }
            }
        });
    }
}
