/*
 * Provides BaseDownloadDao with the greenDAO DAO, database name and MusicId key for MusicModel
 * records, through a singleton made when the class loads.
 */
package app.download.manager;

import com.prinerex.common.download.model.ModelMusicDao;

import app.download.BaseDownloadDao;
import app.download.db.MusicModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class MusicManager extends BaseDownloadDao<MusicModel, String> {
    public static MusicManager instance = new MusicManager();

    public static MusicManager getInstance() {
        return instance;
    }

    @Override public AbstractDao<MusicModel, String> getDao() {
        return getDaoSession().getMusicDao();

    }

    @Override public String getDatabaseName() {
        // TypefaceManager returns this same database name.
        return "font_db";
    }

    @Override public Property getKeyProperty() {
        return ModelMusicDao.Properties.MusicId;
    }

}
