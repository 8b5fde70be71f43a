/*
 * Per-session holder of the six download DAOs. For each DAO, the constructor clones its
 * configuration from the map DaoMaster built and gives the clone an identity scope of the
 * requested type. It then creates the DAO on that config and registers it against its entity class
 * so generic session calls can find it. Entities such as BookSource are given this session through
 * setSession to resolve relations lazily.
 */
package app.download.db;

import com.prinerex.common.download.model.ModelBookSourceDao;
import com.prinerex.common.download.model.ModelBookSourceWordDao;
import com.prinerex.common.download.model.ModelLevelMusicDao;
import com.prinerex.common.download.model.ModelMusicDao;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.gameLoader.provider.GameDownloadModelDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import game.loader.GameDownloadModel;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig bookSourceConfig;
    public final DaoConfig bookSourceWordConfig;
    public final DaoConfig levelMusicConfig;
    public final DaoConfig musicConfig;
    public final DaoConfig typefaceConfig;
    public final DaoConfig gameDownloadConfig;

    public final ModelBookSourceDao bookSourceDao;
    public final ModelBookSourceWordDao bookSourceWordDao;
    public final ModelLevelMusicDao levelMusicDao;
    public final ModelMusicDao musicDao;
    public final ModelTypefaceDao typefaceDao;
    public final GameDownloadModelDao gameDownloadDao;


    /**
     * All six DAO classes must be present in map, as DaoMaster's constructor registers them; a
     * missing entry makes map.get return null and clone throw NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map.
        bookSourceConfig = map.get(ModelBookSourceDao.class).clone();
        bookSourceConfig.initIdentityScope(type);

        bookSourceWordConfig = map.get(ModelBookSourceWordDao.class).clone();
        bookSourceWordConfig.initIdentityScope(type);

        levelMusicConfig = map.get(ModelLevelMusicDao.class).clone();
        levelMusicConfig.initIdentityScope(type);

        musicConfig = map.get(ModelMusicDao.class).clone();
        musicConfig.initIdentityScope(type);

        typefaceConfig = map.get(ModelTypefaceDao.class).clone();
        typefaceConfig.initIdentityScope(type);

        gameDownloadConfig = map.get(GameDownloadModelDao.class).clone();
        gameDownloadConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, and each DAO is bound
        // to this session.
        bookSourceDao = new ModelBookSourceDao(bookSourceConfig, this);
        bookSourceWordDao = new ModelBookSourceWordDao(bookSourceWordConfig, this);
        levelMusicDao = new ModelLevelMusicDao(levelMusicConfig, this);
        musicDao = new ModelMusicDao(musicConfig, this);
        typefaceDao = new ModelTypefaceDao(typefaceConfig, this);
        gameDownloadDao = new GameDownloadModelDao(gameDownloadConfig, this);

        // Maps each entity class to its DAO, so session-level insert, update, delete and load
        // calls on an entity go to the matching DAO.
        registerDao(BookSource.class, bookSourceDao);
        registerDao(BookSourceWord.class, bookSourceWordDao);
        registerDao(LevelMusicModel.class, levelMusicDao);
        registerDao(MusicModel.class, musicDao);
        registerDao(TypefaceModel.class, typefaceDao);
        registerDao(GameDownloadModel.class, gameDownloadDao);
    }

    public GameDownloadModelDao getGameDownloadDao() {
        return gameDownloadDao;
    }

    public ModelBookSourceDao getBookSourceDao() {
        return bookSourceDao;
    }

    public ModelBookSourceWordDao getBookSourceWordDao() {
        return bookSourceWordDao;
    }

    public ModelLevelMusicDao getLevelMusicDao() {
        return levelMusicDao;
    }

    public ModelMusicDao getMusicDao() {
        return musicDao;
    }

    public ModelTypefaceDao getTypefaceDao() {
        return typefaceDao;
    }
}
