/*
 * Database entry point for the download tables. It creates and drops all six tables, opens the
 * database at schema version 4, and builds DaoSessions that share its DAO configurations.
 * UpgradeOpenHelper handles any version change by dropping every table and recreating it, so
 * stored download records are lost on upgrade. Construct DaoMaster on an open Database, then call
 * newSession to get DAOs.
 */
package app.download.db;

import android.content.Context;
import android.util.Log;

import com.prinerex.common.download.model.ModelBookSourceDao;
import com.prinerex.common.download.model.ModelBookSourceWordDao;
import com.prinerex.common.download.model.ModelLevelMusicDao;
import com.prinerex.common.download.model.ModelMusicDao;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.gameLoader.provider.GameDownloadModelDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes UpgradeOpenHelper wipe and recreate all tables the next time the
     * database is opened.
     */
    public static final int SCHEMA_VERSION = 4;

    /**
     * Passing true for ifNotExists lets this run on a database that already has some of the tables
     * without failing.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ModelBookSourceDao.createTable(db, ifNotExists);
        ModelBookSourceWordDao.createTable(db, ifNotExists);
        ModelLevelMusicDao.createTable(db, ifNotExists);
        ModelMusicDao.createTable(db, ifNotExists);
        ModelTypefaceDao.createTable(db, ifNotExists);
        GameDownloadModelDao.createTable(db, ifNotExists);
    }

    /**
     * Drops the same six tables; passing true for ifExists avoids errors for tables that were
     * never created.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ModelBookSourceDao.dropTable(db, ifExists);
        ModelBookSourceWordDao.dropTable(db, ifExists);
        ModelLevelMusicDao.dropTable(db, ifExists);
        ModelMusicDao.dropTable(db, ifExists);
        ModelTypefaceDao.dropTable(db, ifExists);
        GameDownloadModelDao.dropTable(db, ifExists);
    }

    public static abstract class CreateOpenHelper extends DatabaseOpenHelper {
        public CreateOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Passes false because a newly created database has no tables yet.
         */
        @Override public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static class UpgradeOpenHelper extends CreateOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Every version step, for example 3 to 4, takes this path: drop everything and recreate
         * it, with no data migration.
         */
        @Override public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }


    /**
     * Each DAO class registered here gets an entry in daoConfigMap, which DaoSession later looks
     * up and clones.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ModelBookSourceDao.class);
        registerDaoClass(ModelBookSourceWordDao.class);
        registerDaoClass(ModelLevelMusicDao.class);
        registerDaoClass(ModelMusicDao.class);
        registerDaoClass(ModelTypefaceDao.class);
        registerDaoClass(GameDownloadModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
