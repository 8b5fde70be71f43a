/*
 * Runs level-game loads on QsHelper's work pool and reports start, progress, success or failure to
 * registered callbacks on the main thread. One lazily created instance holds two shared
 * structures: a map of LevelLoader tasks keyed by id, and a callback list. loadInternal reuses a
 * task already stored for an id instead of starting another. notifySuccess and notifyFailed drop
 * the id, so a later load starts afresh. Each notify method does nothing while no instance exists,
 * and its dispatch loops over a copied array of callbacks.
 */
package app.gameloader;

import android.text.TextUtils;

import com.prinerex.common.gameLoader.GameLoaderCallback;
import com.prinerex.common.gameLoader.GameType;
import com.prinerex.common.widget.game.GameBaseData;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 管理关卡游戏的加载任务并分发加载回调
 */
public class GameLoaderManager {

    /**
     * Volatile so the double-checked creation in getOrCreateInstance publishes a fully built
     * object to other threads.
     */
    public static volatile GameLoaderManager instance;

    public final HashMap<String, LevelLoader> loadingTasks = new HashMap<>();
    /**
     * addCallback, removeCallback and copyCallbacks all lock on this list object itself.
     */
    public final ArrayList<GameLoaderCallback> callbacks   = new ArrayList<>();

    public static GameLoaderManager getInstance() {
        return getOrCreateInstance();
    }

    /**
     * Returns null rather than an empty array when no callbacks are registered, so every caller
     * checks for null before looping.
     */
    public static Object[] copyCallbacks() {
        synchronized (getOrCreateInstance().callbacks) {
            return getOrCreateInstance().callbacks.size() > 0 ? getOrCreateInstance().callbacks.toArray() : null;
        }
    }

    public static Object[] getCallbacks() {
        return copyCallbacks();
    }

    /**
     * The unlocked test skips the lock once the instance exists; the second test inside the lock
     * stops two threads that both saw null from each creating one.
     */
    public static GameLoaderManager getOrCreateInstance() {
        if (instance == null) {
            synchronized (GameLoaderManager.class) {
                if (instance == null) instance = new GameLoaderManager();
            }
        }
        return instance;
    }

    /**
     * Does nothing before the instance exists, so removing never forces creation; a null callback
     * is ignored.
     */
    public static void removeCallback(GameLoaderCallback callback) {
        if (instance != null && callback != null) {
            synchronized (instance.callbacks) {
                instance.callbacks.remove(callback);
            }
        }
    }

    /**
     * Creates the instance if needed; the contains check keeps a callback listed once, so adding
     * it twice still gives one call per notification.
     */
    public static void addCallback(GameLoaderCallback callback) {
        if (callback != null) {
            synchronized (getOrCreateInstance().callbacks) {
                if (!getOrCreateInstance().callbacks.contains(callback)) {
                    getOrCreateInstance().callbacks.add(callback);
                }
            }
        }
    }

    /**
     * 异步载入关卡游戏资源
     *
     * @param id       关卡id
     * @param gameType GameType 游戏类型
     */
    public static void load(final String id, GameType gameType) {
        loadInternal(id, gameType, false);
    }

    /**
     * 异步载入关卡游戏资源
     *
     * @param id            关卡id
     * @param gameType      GameType 游戏类型
     * @param needChallenge 传给加载任务的标志
     */
    public static void loadInternal(final String id, GameType gameType, boolean needChallenge) {
        // A null or empty id fails before any task is made; if no instance exists yet,
        // notifyFailed drops this report, because nothing has called getInstance.
        if (TextUtils.isEmpty(id)) {
            notifyFailed(id, "id should not be empty!");
            return;
        }
        // getInstance here creates the instance on the first load, which the notify methods need
        // in order to dispatch.
        LevelLoader task = getInstance().loadingTasks.get(id);
        // An id that is already loading reports its progress so far; its running task reports
        // success or failure when it ends.
        if (task != null) {
            // The progress value is read now, on the caller's thread, and delivered later on the
            // main thread.
            notifyProgress(id, task.getProgress());
        } else {
            // The task is stored before it is submitted, so a call for the same id that comes
            // after this point finds it and reports progress instead of starting a second task.
            task = new LevelLoader(id, gameType, needChallenge);
            getInstance().loadingTasks.put(id, task);
            QsHelper.getThreadHelper().getWorkThreadPoll().execute(task);
        }
    }

    public static void notifyStart(final String id, final String info) {
        if (instance != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The snapshot is taken when the main thread runs this, so a callback added
                    // after notifyStart but before then still gets onStart.
                    Object[] os = getCallbacks();
                    if (os == null) {
                        return;
                    }
                    for (Object o : os) {
                        ((GameLoaderCallback) o).onStart(id, info);
                    }
                }
            });
        }
    }

    public static void notifyProgress(final String id, final int progress) {
        if (instance != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // This iterates a snapshot of the list, so adds and removes during dispatch
                    // do not affect it.
                    Object[] os = getCallbacks();
                    if (os == null) {
                        return;
                    }
                    for (Object o : os) {
                        ((GameLoaderCallback) o).onProgress(id, progress);
                    }
                }
            });
        }
    }

    public static void notifySuccess(final String id, final GameBaseData data) {
        if (instance != null) {
            // The id is removed at once on the calling thread, before dispatch, so a load for it
            // issued while these callbacks wait in the queue starts a new task.
            instance.loadingTasks.remove(id);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Object[] os = getCallbacks();
                    if (os == null) {
                        return;
                    }
                    for (Object o : os) {
                        ((GameLoaderCallback) o).onSuccess(id, data);
                    }
                }
            });
        }
    }

    public static void notifyFailed(final String id, final String message) {
        if (instance != null) {
            // Removing here also runs for the empty-id case in loadInternal, where there is no
            // entry, so the call changes nothing.
            instance.loadingTasks.remove(id);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Object[] os = getCallbacks();
                    if (os == null) {
                        return;
                    }
                    for (Object o : os) {
                        ((GameLoaderCallback) o).onFailed(id, message);
                    }
                }
            });
        }
    }

    /**
     * Every notification is queued on QsHelper's main-thread executor rather than run inline, so
     * callbacks see events in posting order.
     */
    public static void runOnMainThread(Runnable runnable) {
        QsHelper.getThreadHelper().getMainThread().execute(runnable);
    }

    /**
     * Returns the live list itself rather than a snapshot, without taking its lock.
     */
    public static ArrayList getCallbackList(GameLoaderManager gameLoaderManager) {
        return gameLoaderManager.callbacks;
    }
}
