/*
 * Binds BaseDownloadDao to the greenDAO DAO for LevelMusicModel rows, with its own database name
 * and MusicId as the key, behind a singleton built when the class loads.
 */
package app.download.manager;

import com.prinerex.common.download.model.ModelLevelMusicDao;

import app.download.BaseDownloadDao;
import app.download.db.LevelMusicModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class LevelMusicManager extends BaseDownloadDao<LevelMusicModel, String> {
    public static LevelMusicManager instance = new LevelMusicManager();

    public static LevelMusicManager getInstance() {
        return instance;
    }

    @Override public AbstractDao<LevelMusicModel, String> getDao() {
        return getDaoSession().getLevelMusicDao();
    }

    @Override public String getDatabaseName() {
        return "level_music_db";
    }

    @Override public Property getKeyProperty() {
        // Keyed by MusicId, the same property name MusicManager uses, but stored under a different
        // database name.
        return ModelLevelMusicDao.Properties.MusicId;
    }
}
