/*
 * Drives font downloads by plugging typeface-specific parts into DownloadHelper: TypefaceManager
 * as the store, TypefaceDownloadTask as the task, and a check run before each download.
 * checkBeforeDownload validates a TypefaceModel and fills in any missing target paths, so the task
 * receives a model with both its unzip directory and its zip path set.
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
import app.download.db.TypefaceModel;
import app.download.task.TypefaceDownloadTask;

public class FontDownloadManager extends DownloadHelper<TypefaceModel, String> {
    public static FontDownloadManager instance = new FontDownloadManager();

    public static FontDownloadManager getInstance() {
        return instance;
    }

    @Override @Nullable public BaseDownloadDao<TypefaceModel, String> getDao() {
        return TypefaceManager.getInstance();
    }

    @Override @NonNull public DownloadTask<TypefaceModel, String> createTask(DownloadHelper<TypefaceModel, String> helper, BaseDownloadDao<TypefaceModel, String> dao, TypefaceModel model) {
        return new TypefaceDownloadTask(helper, dao, model);
    }

    @Override public boolean checkBeforeDownload(TypefaceModel model) {
        return checkAndInitData(model);
    }

    public final boolean checkAndInitData(TypefaceModel model) {
        // A false result rejects the model. This null case is the only one that logs without also
        // showing a toast.
        if (model == null) {
            L.e(getLogTag(), "checkAndInitData  ModelTypeface is null...");
            return false;
        }
        if (TextUtils.isEmpty(model.getDownloadUrl())) {
            L.e(getLogTag(), "checkAndInitData  downloadUrl is empty...");
            QsToast.show("download url is empty");
            return false;
        }
        // Both the id and the name are required, though only the id is used below to build paths.
        if (TextUtils.isEmpty(model.getFontId()) || TextUtils.isEmpty(model.getFontName())) {
            L.e(getLogTag(), "checkAndInitData  fontId or fontName is empty...");
            QsToast.show("font id or name is empty ！");
            return false;
        }
        // Paths the caller already set are kept, and only empty ones are derived, writing into the
        // model in place. For example, a model with fontId f gets DownloadPaths.getTypefaceDir(f)
        // and getTypefaceZipPath(f).
        if (TextUtils.isEmpty(model.getUnZipParentDir())) {
            model.setUnZipParentDir(DownloadPaths.getTypefaceDir(model.getFontId()));
        }
        if (TextUtils.isEmpty(model.getZipPath())) {
            model.setZipPath(DownloadPaths.getTypefaceZipPath(model.getFontId()));
        }
        return true;
    }
}
