/*
 * Maps game download records between GameDownloadModel objects and the GameSourceTab table for
 * greenDAO, keyed by the level id text. The schema methods create and drop the table. The two
 * bindValues methods write entity getters into statement parameters, and the two readEntity
 * methods fill an entity from a cursor row at a given offset. Column order is fixed by the
 * Properties ordinals and shared by every method: the parameter index is the ordinal plus one, and
 * the cursor position is offset plus the ordinal. Game type and download state are stored as text
 * through two converters held by each DAO instance; null values become NULL and read back as null.
 */
package com.prinerex.common.gameLoader.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.DaoSession;
import app.download.db.DownloadStateConverter;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.gameLoader.GameType;

import game.loader.GameDownloadModel;
import game.loader.GameTypeConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GameSourceTab".
 */
public class GameDownloadModelDao extends AbstractDao<GameDownloadModel, String> {

    /**
     * Table name for this DAO; createTable and dropTable repeat the literal rather than using this
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "GameSourceTab";

    /**
     * Properties of entity GameDownloadModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals fix the column order used in createTable, bindValues and readEntity. The entity
         * getters and setters used for a column do not always share its name, so follow the
         * ordinal, not the name, when changing a column.
         */
        public final static Property LevelId = new Property(0, String.class, "levelId", true, "LEVEL_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property MusicId = new Property(2, String.class, "musicId", false, "MUSIC_ID");
        /**
         * Stored as the text produced by gameTypeConverter.
         */
        public final static Property GameType = new Property(3, String.class, "gameType", false, "GAME_TYPE");
        public final static Property DownloadUrl = new Property(4, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property ZipPath = new Property(5, String.class, "zipPath", false, "ZIP_PATH");
        public final static Property UnzipParentDir = new Property(6, String.class, "unzipParentDir", false, "UNZIP_PARENT_DIR");
        public final static Property DownloadState = new Property(7, String.class, "downloadState", false, "DOWNLOAD_STATE");
        /**
         * The four long properties map to INTEGER NOT NULL columns and are bound without a null
         * check.
         */
        public final static Property TempSize = new Property(8, long.class, "tempSize", false, "TEMP_SIZE");
        public final static Property TotalSize = new Property(9, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property TimeMillis = new Property(10, long.class, "timeMillis", false, "TIME_MILLIS");
        public final static Property VersionCode = new Property(11, long.class, "versionCode", false, "VERSION_CODE");
    }

    /**
     * Converters for the two enum-valued columns, used on both the write and the read path so that
     * stored text converts back the same way.
     */
    public final GameTypeConverter gameTypeConverter = new GameTypeConverter();
    public final DownloadStateConverter downloadStateConverter = new DownloadStateConverter();

    public GameDownloadModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is shared by the table and the index, so a repeat call with ifNotExists true
        // leaves both in place instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GameSourceTab\" (" + //
                "\"LEVEL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: levelId
                "\"NAME\" TEXT," + // 1: name
                "\"MUSIC_ID\" TEXT," + // 2: musicId
                "\"GAME_TYPE\" TEXT," + // 3: gameType
                "\"DOWNLOAD_URL\" TEXT," + // 4: downloadUrl
                "\"ZIP_PATH\" TEXT," + // 5: zipPath
                "\"UNZIP_PARENT_DIR\" TEXT," + // 6: unzipParentDir
                "\"DOWNLOAD_STATE\" TEXT," + // 7: downloadState
                "\"TEMP_SIZE\" INTEGER NOT NULL ," + // 8: tempSize
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 9: totalSize
                "\"TIME_MILLIS\" INTEGER NOT NULL ," + // 10: timeMillis
                "\"VERSION_CODE\" INTEGER NOT NULL );"); // 11: versionCode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GameSourceTab_LEVEL_ID ON \"GameSourceTab\"" +
                " (\"LEVEL_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; dropping the table
        // also removes its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GameSourceTab\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, GameDownloadModel entity) {
        // Clearing first resets every parameter to NULL, so fields skipped below for being null do
        // not keep a value bound for a previous entity.
        stmt.clearBindings();

        // The key comes from getKey(). A null key leaves parameter 1 NULL, which the LEVEL_ID NOT
        // NULL constraint rejects.
        String levelId = entity.getKey();
        if (levelId != null) {
            stmt.bindString(1, levelId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // MUSIC_ID, parameter 3, is filled from getTempPath(), and readEntity writes it back with
        // setTempPathValue.
        String musicId = entity.getTempPath();
        if (musicId != null) {
            stmt.bindString(3, musicId);
        }

        // Enum values are converted only when present; a null game type stays NULL and reads back
        // as null.
        GameType gameType = entity.getGameType();
        if (gameType != null) {
            stmt.bindString(4, gameTypeConverter.convertToDatabaseValue(gameType));
        }

        String downloadUrl = entity.getUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }

        // ZIP_PATH takes getArchivePath(), and readEntity restores it through setFilePath.
        String zipPath = entity.getArchivePath();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }

        String unzipParentDir = entity.getRootDir();
        if (unzipParentDir != null) {
            stmt.bindString(7, unzipParentDir);
        }

        DownloadState downloadState = entity.getState();
        if (downloadState != null) {
            stmt.bindString(8, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
        // TEMP_SIZE comes from getDownloadedSize, TOTAL_SIZE from getTotalSize, TIME_MILLIS from
        // getFileSize and VERSION_CODE from getTimestamp. readEntity reverses this with
        // setDownloadedSize, resetTotalSize, setFileSize and setTimestamp.
        stmt.bindLong(9, entity.getDownloadedSize());
        stmt.bindLong(10, entity.getTotalSize());
        stmt.bindLong(11, entity.getFileSize());
        stmt.bindLong(12, entity.getTimestamp());
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, GameDownloadModel entity) {
        // Same mapping as the DatabaseStatement overload, for statements on the platform SQLite
        // API. Both overloads must change together when a column is added or moved.
        stmt.clearBindings();

        String levelId = entity.getKey();
        if (levelId != null) {
            stmt.bindString(1, levelId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String musicId = entity.getTempPath();
        if (musicId != null) {
            stmt.bindString(3, musicId);
        }

        GameType gameType = entity.getGameType();
        if (gameType != null) {
            stmt.bindString(4, gameTypeConverter.convertToDatabaseValue(gameType));
        }

        String downloadUrl = entity.getUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }

        String zipPath = entity.getArchivePath();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }

        String unzipParentDir = entity.getRootDir();
        if (unzipParentDir != null) {
            stmt.bindString(7, unzipParentDir);
        }

        DownloadState downloadState = entity.getState();
        if (downloadState != null) {
            stmt.bindString(8, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
        stmt.bindLong(9, entity.getDownloadedSize());
        stmt.bindLong(10, entity.getTotalSize());
        stmt.bindLong(11, entity.getFileSize());
        stmt.bindLong(12, entity.getTimestamp());
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(GameDownloadModel entity) {
        // Only a non-null getKey() counts as having a key.
        return entity.getKey() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is at offset +
        // 0, the LEVEL_ID column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public GameDownloadModel readEntity(Cursor cursor, int offset) {
        // Arguments are in column order, so the constructor's parameter order must match ordinals
        // 0 to 11. With offset 3, for example, levelId is read from cursor index 3 and versionCode
        // from index 14.
        GameDownloadModel entity = new GameDownloadModel( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // levelId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // musicId
                cursor.isNull(offset + 3) ? null : gameTypeConverter.convertToEntityProperty(cursor.getString(offset + 3)), // gameType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // downloadUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // zipPath
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unzipParentDir
                cursor.isNull(offset + 7) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 7)), // downloadState
                cursor.getLong(offset + 8), // tempSize
                cursor.getLong(offset + 9), // totalSize
                cursor.getLong(offset + 10), // timeMillis
                cursor.getLong(offset + 11) // versionCode
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, GameDownloadModel entity, int offset) {
        // Refills an existing instance through setters. setIdValue, setTempPathValue, setFilePath
        // and resetTotalSize pair with getKey, getTempPath, getArchivePath and getTotalSize in
        // bindValues.
        entity.setIdValue(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTempPathValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGameType(cursor.isNull(offset + 3) ? null : gameTypeConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRootDir(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A NULL state stays null; otherwise the text goes back through the same converter
        // bindValues used.
        entity.setState(cursor.isNull(offset + 7) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setDownloadedSize(cursor.getLong(offset + 8));
        entity.resetTotalSize(cursor.getLong(offset + 9));
        entity.setFileSize(cursor.getLong(offset + 10));
        entity.setTimestamp(cursor.getLong(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final String updateKeyAfterInsert(GameDownloadModel entity, long rowId) {
        // The key is the level id text, not the SQLite row id, so rowId is ignored and the
        // entity's own key is returned.
        return entity.getKey();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(GameDownloadModel entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        // True declares that entities can be refilled in place through setters, as the
        // three-argument readEntity does.
        return true;
    }

}
