/*
 * Wraps a greenDAO session over a named database and exposes null-guarded single and batch update,
 * insert-or-replace, delete, key lookup and property queries, all routed through the subclass's
 * getDao(). Construction opens the writable database, creates the session, then rewrites stored
 * download records that are not complete back to the initial state with zero temporary size. As a
 * result, work cut off in an earlier run restarts from scratch.
 */
package app.download;

import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.List;

import app.download.db.DaoMaster;
import app.download.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public abstract class BaseDownloadDao<T, D> {

    public DaoSession daoSession;

    /**
     * The constructor calls the overridable getDatabaseName() and, through loadAll(), getDao().
     * Subclass versions must therefore not rely on fields that the subclass constructor sets.
     */
    public BaseDownloadDao() {
        L.i(getTag(), "create daoSession..........");
        DaoMaster.UpgradeOpenHelper helper = new DaoMaster.UpgradeOpenHelper(QsHelper.getApplication(), getDatabaseName());
        DaoMaster master = new DaoMaster(helper.getWritableDb());
        daoSession = master.newSession();
        resetIncompleteStates();
    }

    public abstract String getDatabaseName();

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public String getTag() {
        return this.getClass().getSimpleName();
    }

    public abstract AbstractDao<T, D> getDao();

    /**
     * 未下载完成的记录重置为初始状态
     */
    public final void resetIncompleteStates() {
        // The loop stops at the first row that is not a BaseDownloadModel. When all rows share one
        // entity class, that first row decides whether the whole table is reset or left alone.
        List<T> list = loadAll();
        for (T model : list) {
            if (model instanceof BaseDownloadModel) {
                BaseDownloadModel baseDownModel = ((BaseDownloadModel) model);
                if (baseDownModel.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
                    baseDownModel.setDownloadState(DownloadState.DOWNLOAD_INIT);
                    baseDownModel.setTempZipSize(0);
                    updateModel(model);
                }
            } else {
                break;
            }
        }
    }


    public void updateModel(T model) {
        if (model != null) {
            getDao().update(model);
        }
    }

    public void updateList(Iterable<T> models) {
        if (models != null) {
            getDao().updateInTx(models);
        }
    }

    public void insertOrReplace(T model) {
        if (model != null) {
            getDao().insertOrReplace(model);
        }
    }

    public void insertOrReplaceList(List<T> models) {
        if (models != null && !models.isEmpty()) {
            getDao().insertOrReplaceInTx(models);
        }
    }

    public void deleteList(List<T> models) {
        // A null or empty list skips the transaction entirely.
        if (models != null && models.size() > 0) getDao().deleteInTx(models);
    }


    public List<T> loadAll() {
        return getDao().loadAll();
    }


    public abstract Property getKeyProperty();

    public T queryByKey(D id) {
        if (id != null) {
            // greenDAO's unique() returns null when no row matches. A null id returns null without
            // querying.
            return getDao().queryBuilder().where(getKeyProperty().eq(id)).unique();
        }
        return null;
    }


    public List<T> queryByProperty(Property property, Object keyword) {
        // Matches rows by equality on the given column and returns them all as a list, which is
        // empty when nothing matches.
        return getDao().queryBuilder().where(property.eq(keyword)).list();
    }
}
