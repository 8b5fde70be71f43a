/*
 * Gives one shared access point to the greenDAO table of game download records, keyed by the
 * LevelId property and kept in its own database file.
 */
package game.loader;

import app.download.BaseDownloadDao;

import com.prinerex.common.gameLoader.provider.GameDownloadModelDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class GameSourceDao extends BaseDownloadDao<GameDownloadModel, String> {

    /**
     * Created when the class loads; GameLoadListener saves models through it with insertOrReplace.
     */
    public static GameSourceDao instance = new GameSourceDao();

    public static GameSourceDao getInstance() {
        return instance;
    }

    @Override public Property getKeyProperty() {
        return GameDownloadModelDao.Properties.LevelId;
    }

    @Override public AbstractDao<GameDownloadModel, String> getDao() {
        return getDaoSession().getGameDownloadDao();
    }

    @Override public String getDatabaseName() {
        return "game_source_db";
    }
}
