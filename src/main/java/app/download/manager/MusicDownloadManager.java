/*
 * Configures DownloadHelper for music downloads: MusicManager stores the records,
 * MusicDownloadTask performs each download, and checkAndInitData screens a MusicModel and fills in
 * missing unzip and zip paths before a download begins.
 */
package app.download.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.download.BaseDownloadDao;
import app.download.DownloadHelper;
import app.download.DownloadTask;
import app.download.db.DownloadPaths;
import app.download.db.MusicModel;
import app.download.task.MusicDownloadTask;

public class MusicDownloadManager extends DownloadHelper<MusicModel, String> {
    /**
     * Unlike the other managers, this one is created lazily. Making the field volatile, together
     * with the double check in getInstance, makes sure only one instance is built and that other
     * threads see it fully constructed.
     */
    public static volatile MusicDownloadManager instance;

    public static MusicDownloadManager getInstance() {
        if (instance == null) {
            synchronized (MusicDownloadManager.class) {
                if (instance == null) {
                    instance = new MusicDownloadManager();
                }
            }
        }
        return instance;
    }

    @Override @Nullable public BaseDownloadDao<MusicModel, String> getDao() {
        return MusicManager.getInstance();
    }

    @Override @NonNull public DownloadTask createTask(DownloadHelper<MusicModel, String> helper, BaseDownloadDao<MusicModel, String> dao, MusicModel model) {
        return new MusicDownloadTask(helper, dao, model);
    }

    @Override public boolean checkBeforeDownload(MusicModel model) {
        return checkAndInitData(model);
    }

    public final boolean checkAndInitData(MusicModel model) {
        if (model == null) {
            L.e(getLogTag(), "checkAndInitData  ModelTypeface is null...");
            return false;
        }
        if (TextUtils.isEmpty(model.getMusicId())) {
            L.e(getLogTag(), "checkAndInitData  musicId is empty...");
            QsToast.show("music id is empty ！");
            return false;
        }
        // Only empty paths are derived from the music id, so values already on the model are kept.
        // The model is changed in place, and the caller's object therefore carries the filled-in
        // paths afterwards.
        if (TextUtils.isEmpty(model.getUnzipDir())) {
            model.setUnzipDir(DownloadPaths.getMusicDir(model.getMusicId()));
        }
        if (TextUtils.isEmpty(model.getZipPath())) {
            model.setZipPath(DownloadPaths.getMusicZipPath(model.getMusicId()));
        }
        return true;
    }
}
