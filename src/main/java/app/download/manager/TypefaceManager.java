/*
 * Gives BaseDownloadDao the greenDAO DAO, database name and FontId key for TypefaceModel records;
 * FontDownloadManager uses this singleton as its store.
 */
package app.download.manager;

import com.prinerex.common.download.model.ModelTypefaceDao;

import app.download.BaseDownloadDao;
import app.download.db.TypefaceModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class TypefaceManager extends BaseDownloadDao<TypefaceModel, String> {
    public static TypefaceManager instance = new TypefaceManager();

    public static TypefaceManager getInstance() {
        return instance;
    }

    @Override public AbstractDao<TypefaceModel, String> getDao() {
        return getDaoSession().getTypefaceDao();

    }

    @Override public String getDatabaseName() {
        // MusicManager returns this same database name.
        return "font_db";
    }

    @Override public Property getKeyProperty() {
        return ModelTypefaceDao.Properties.FontId;
    }

}
