/*
 * Coordinates downloads of models identified by string id. requestDownload checks the network,
 * then storage permission, then subclass conditions, and prepares the target folder. It then marks
 * and persists the model as downloading and hands it to a subclass-created DownloadTask, which
 * stays in the tasks map until the task removes itself. Status changes fan out to the registered
 * DownloadCallback listeners through the inner CallbackDispatcher, and each notify method first
 * moves delivery onto the main looper thread. The shared OkHttpClient and the thread pool sized
 * from maxTaskSize are set up once in the constructor.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import app.thread.ThreadPoolHolder;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.permission.PermissionBuilder;
import com.garletix.qsbase.common.utils.permission.PermissionCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class DownloadHelper<T extends BaseDownloadModel, D> {
    /**
     * Keyed by model id. An entry exists from requestDownload until removeTask, and hasTask relies
     * on it to reject a second request for the same id.
     */
    public final HashMap<String, DownloadTask>  tasks     = new HashMap<>();
    public final List<DownloadCallback>         callbacks = new ArrayList<>();
    /**
     * Only read when the constructor passes it to initPool, so reassigning it later does not
     * resize the pool; it only changes the isTaskQueueFull limit.
     */
    public       int                            maxTaskSize = 3;//Maximum number of concurrent downloads, default 3
    /**
     * This is the pool's own work queue, so clearing it drops runnables that have not started yet.
     */
    public       LinkedBlockingQueue<Runnable>  taskQueue;
    public       DownloadHelper<T, D>.CallbackDispatcher callbackDispatcher;
    public       OkHttpClient                   httpClient;


    public DownloadHelper() {
        ThreadPoolHolder.getInstance().initPool(maxTaskSize);
        // The cast assumes the pool was built with a LinkedBlockingQueue; any other queue type
        // throws ClassCastException here.
        if (taskQueue == null) taskQueue = (LinkedBlockingQueue<Runnable>) getExecutor().getQueue();
        if (callbackDispatcher == null) callbackDispatcher = new CallbackDispatcher();
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connect, read and write each time out after 45 seconds.
            builder.connectTimeout(45, TimeUnit.SECONDS);
            builder.readTimeout(45, TimeUnit.SECONDS);
            builder.writeTimeout(45, TimeUnit.SECONDS);
            httpClient = builder.build();
        }
    }

    public final boolean hasTask(String id) {
        return tasks.get(id) != null;
    }

    public final boolean isTaskQueueFull() {
        // Counts entries in tasks, not pool threads. With maxTaskSize 3, it reports full only once
        // 4 or more tasks are registered.
        return tasks.size() > maxTaskSize;
    }

    @Nullable
    public abstract BaseDownloadDao<T, D> getDao();

    public ThreadPoolExecutor getExecutor() {
        return ThreadPoolHolder.getInstance().getPool();
    }


    @NonNull
    public abstract DownloadTask createTask(DownloadHelper<T, D> helper, BaseDownloadDao<T, D> dao, T model);

    /**
     * 请求下载该model
     */
    public void requestDownload(final T model) {
        // The first duplicate check runs before any dialog or permission prompt is shown.
        if (hasTaskForModel(model)) return;

        // With no current activity, the request is dropped without any callback.
        FragmentActivity activity = QsHelper.getScreenHelper().currentActivity();
        if (activity == null) return;
        checkNetworkThenRequestPermission(activity, new PermissionCallbackListener() {
            @Override
            public void onPermissionCallback() {
                // The check is repeated because the permission result can arrive later, after
                // another request for the same id has already registered a task.
                if (hasTaskForModel(model)) return;
                L.i(getLogTag(), "requestDownload.... model:" + model.toString());

                boolean canDownload = checkBeforeDownload(model);
                L.i(getLogTag(), "requestDownload execute  checkBeforeDownload logic, can download:" + canDownload + ", model:" + model.toString());
                if (canDownload) {
                    // An empty zip path is only logged, and no failure callback is sent.
                    if (!TextUtils.isEmpty(model.getZipPath())) {
                        File zipFile = new File(model.getZipPath());
                        if (zipFile.exists()) {
                            // A leftover file from an earlier attempt is removed; the delete
                            // result is only logged.
                            boolean success = zipFile.delete();
                            L.i(getLogTag(), "delete old file..........delete:" + success);
                        } else {
                            File folder = zipFile.getParentFile();
                            // If the parent folder cannot be created, listeners get a failure
                            // carrying the model's current progress and no task is created.
                            if (!folder.exists() && !folder.mkdirs()) {
                                notifyDownloadFailed(model.getId(), model.getDownloadProgress(), "创建文件夹失败");
                                L.e(getLogTag(), "创建文件夹失败...path=" + folder.getPath());
                                return;
                            }
                        }
                        // Listeners see start and then downloading at the stored progress, before
                        // any network work begins.
                        model.setDownloadState(DownloadState.DOWNLOAD_INIT);
                        notifyDownloadStart(model.getId());

                        // A full task map is only logged; the task is still created and started.
                        if (isTaskQueueFull()) {
                            L.e(getLogTag(), "download task is full....... current task size=" + getExecutor().getTaskCount() + ",  max task size:" + getMaxTaskSize());
                        }
                        model.setDownloadState(DownloadState.DOWNLOAD_ING);
                        BaseDownloadDao<T, D> dao = getDao();
                        // With no dao, the model is not persisted and the task receives a null
                        // dao, so its saveModel calls do nothing.
                        if (dao != null) {
                            dao.insertOrReplace(model);
                        }
                        notifyDownloading(model.getId(), model.getDownloadProgress());
                        DownloadTask task = createTask(DownloadHelper.this, dao, model);
                        // The task is registered before start() so that hasTask already reports it
                        // while the task runs.
                        tasks.put(model.getId(), task);
                        task.start();
                    } else {
                        L.e(getLogTag(), "zip Path is empty..........");
                    }
                }
            }
        });
    }

    /**
     * 检查网络和存储权限
     */
    public final void checkNetworkThenRequestPermission(Activity activity, PermissionCallbackListener listener) {
        // Without network, a dialog is shown and the listener is never called, so the download
        // does not proceed.
        if (QsHelper.isNetworkAvailable()) {
            checkPermission(activity, listener);
        } else {
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setMessage(R.string.network_bad);
            builder.setPositiveButton(1, R.string.ok);
            builder.show();
        }
    }

    /**
     * 业务逻辑 检查下载前的条件
     *
     * @return 返回false表示条件不支持下载 返回true表示继续下载
     */
    public boolean checkBeforeDownload(T model) {
        // Subclass hook: returning false here silently skips the download without any callback.
        return true;
    }

    /**
     * 请求存储权限
     */
    @Permission
    public final void checkPermission(Activity activity, PermissionCallbackListener listener) {
        // Asks only for external-storage write permission, using the helper's custom dialog; the
        // listener carries the download on once the helper calls it back.
        PermissionBuilder builder = new PermissionBuilder()
                .addWantPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setShowCustomDialog(true)
                .setActivity(activity)
                .setListener(listener);
        QsHelper.getPermissionHelper().startRequestPermission(builder);
    }

    /**
     * 判断是否有相同的下载任务
     */
    public final boolean hasTaskForModel(T model) {
        return hasTask(model.getId());
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public void removeTask(String id) {
        // Empty or null ids are ignored.
        if (!TextUtils.isEmpty(id)) {
            tasks.remove(id);
        }
    }

    /**
     * 取消所有任务 取消的是正在排队执行的任务 无法取消已经开始执行的任务
     */
    public void clearTasks() {
        taskQueue.clear();
    }

    public final int getMaxTaskSize() {
        return maxTaskSize;
    }

    /**
     * add a global DownloadObserver, unless you want to monitor all the download tasks,otherwise do not use this method.
     */
    public void addCallback(DownloadCallback callback) {
        // The contains check keeps a listener from being registered twice; that check runs outside
        // the lock.
        if (callback != null && !callbacks.contains(callback)) {
            L.i(getLogTag(), "addGlobeDownloadObserver......" + callback.getClass().getSimpleName());
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(DownloadCallback callback) {
        // The callback is dereferenced for logging before removal, so a null argument throws here.
        L.i(getLogTag(), "removeGlobeDownloadObserver......" + callback.getClass().getSimpleName());
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    //************************************************callback************************************************

    public void notifyDownloadStart(final String id) {
        // The same pattern is used in all four notify methods: on the main looper thread the
        // dispatcher is called directly; otherwise the call is posted through the thread helper's
        // main-thread executor. DownloadTask uses these from worker and OkHttp threads.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            callbackDispatcher.onDownloadStart(id);
        } else {
            QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
                @Override
                public void run() {
                    callbackDispatcher.onDownloadStart(id);
                }
            });
        }
    }

    /**
     * id, progress and message are final so that the posted runnable can capture them.
     */
    public void notifyDownloadFailed(final String id, final int progress, final String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            callbackDispatcher.onDownloadFailed(id, progress, message);
        } else {
            QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
                @Override
                public void run() {
                    callbackDispatcher.onDownloadFailed(id, progress, message);
                }
            });
        }
    }

    public void notifyDownloadComplete(final String id) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            callbackDispatcher.onDownloadComplete(id);
        } else {
            QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
                @Override
                public void run() {
                    callbackDispatcher.onDownloadComplete(id);
                }
            });
        }
    }

    public void notifyDownloading(final String id, final int progress) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            callbackDispatcher.onDownloading(id, progress);
        } else {
            QsHelper.getThreadHelper().getMainThread().execute(new Runnable() {
                @Override
                public void run() {
                    callbackDispatcher.onDownloading(id, progress);
                }
            });
        }
    }

    public String getLogTag() {
        // When logging is off, every subclass shares one fixed tag.
        return QsHelper.isLogOpen() ? getClass().getSimpleName() : "BaseDownloadHelper";
    }


    /**
     * Implements DownloadCallback itself, so the helper can dispatch through one object that
     * forwards each event to every registered listener.
     */
    public class CallbackDispatcher implements DownloadCallback {

        /**
         * The list is copied while holding the lock, so listeners can add or remove callbacks
         * during dispatch without touching the array being iterated. Returns null when nothing is
         * registered.
         */
        public final Object[] getCallbackSnapshot() {
            synchronized (callbacks) {
                if (callbacks.size() > 0) {
                    return callbacks.toArray();
                }
            }
            return null;
        }

        @Override
        public void onDownloadStart(String id) {
            L.i(getLogTag(), "onDownloadStart......  id=" + id);
            Object[] copies = getCallbackSnapshot();
            if (copies != null) {
                for (Object obj : copies) {
                    ((DownloadCallback) obj).onDownloadStart(id);
                }
            }
        }

        @Override
        public void onDownloadFailed(String id, int progress, String message) {
            L.e(getLogTag(), "onDownloadFailed......  id=" + id + "  progress:" + progress + "  message:" + message);
            Object[] copies = getCallbackSnapshot();
            if (copies != null) {
                for (Object obj : copies) {
                    ((DownloadCallback) obj).onDownloadFailed(id, progress, message);
                }
            }
        }

        @Override
        public void onDownloadComplete(String id) {
            L.i(getLogTag(), "onDownloadComplete......  id=" + id);
            Object[] copies = getCallbackSnapshot();
            if (copies != null) {
                for (Object obj : copies) {
                    ((DownloadCallback) obj).onDownloadComplete(id);
                }
            }
        }

        @Override
        public void onDownloading(String id, int progress) {
            L.i(getLogTag(), "onDownloading......  id=" + id + "  progress:" + progress);
            // Unlike the other events, this one iterates the live list while holding the lock, so
            // every listener runs inside the lock; null entries are skipped.
            synchronized (callbacks) {
                for (DownloadCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onDownloading(id, progress);
                    }
                }
            }
        }
    }

}
