/*
 * Maps rows of the MusicTab SQLite table to and from MusicModel objects for greenDAO, with musicId
 * as the string primary key. bindValues writes eleven columns, and the readEntity methods read
 * them back in the same order; each Property's ordinal is the cursor offset and one less than the
 * bind index. The download state is the one field that is neither a string nor a long:
 * downloadStateConverter turns it into text on write and back on read, and a null state is stored
 * as NULL. createTable also adds a unique index on MUSIC_ID.
 */
package com.prinerex.common.download.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.DaoSession;
import app.download.db.DownloadStateConverter;
import app.download.db.MusicModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MusicTab".
*/
public class ModelMusicDao extends AbstractDao<MusicModel, String> {

    public static final String TABLENAME = "MusicTab";

    /**
     * Properties of entity MusicModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * Ordinals give positions: DownloadUrl, ordinal 8, is read at offset+8 and bound at index
         * 9. Only MusicId is flagged as the primary key.
         */
        public final static Property MusicId = new Property(0, String.class, "musicId", true, "MUSIC_ID");
        public final static Property MusicName = new Property(1, String.class, "musicName", false, "MUSIC_NAME");
        public final static Property TempZipSize = new Property(2, long.class, "tempZipSize", false, "TEMP_ZIP_SIZE");
        public final static Property TotalZipSize = new Property(3, long.class, "totalZipSize", false, "TOTAL_ZIP_SIZE");
        public final static Property UnZipParentDir = new Property(4, String.class, "unZipParentDir", false, "UN_ZIP_PARENT_DIR");
        public final static Property ZipPath = new Property(5, String.class, "zipPath", false, "ZIP_PATH");
        public final static Property LongMusicFilePath = new Property(6, String.class, "longMusicFilePath", false, "LONG_MUSIC_FILE_PATH");
        public final static Property ShortMusicFilePath = new Property(7, String.class, "shortMusicFilePath", false, "SHORT_MUSIC_FILE_PATH");
        public final static Property DownloadUrl = new Property(8, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property DownloadTime = new Property(9, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        /**
         * Declared as String because the column stores text; the entity holds a DownloadState, and
         * downloadStateConverter maps between the two.
         */
        public final static Property DownloadState = new Property(10, String.class, "downloadState", false, "DOWNLOAD_STATE");
    }

    /**
     * One converter per DAO instance, shared by both bindValues overloads and both readEntity
     * methods; it is called only for non-null values.
     */
    public final DownloadStateConverter downloadStateConverter = new DownloadStateConverter();

    public ModelMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals because readEntity reads by position; the
        // two size columns and DOWNLOAD_TIME are NOT NULL, and the other text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MusicTab\" (" +
                "\"MUSIC_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: musicId
                "\"MUSIC_NAME\" TEXT," + // 1: musicName
                "\"TEMP_ZIP_SIZE\" INTEGER NOT NULL ," + // 2: tempZipSize
                "\"TOTAL_ZIP_SIZE\" INTEGER NOT NULL ," + // 3: totalZipSize
                "\"UN_ZIP_PARENT_DIR\" TEXT," + // 4: unZipParentDir
                "\"ZIP_PATH\" TEXT," + // 5: zipPath
                "\"LONG_MUSIC_FILE_PATH\" TEXT," + // 6: longMusicFilePath
                "\"SHORT_MUSIC_FILE_PATH\" TEXT," + // 7: shortMusicFilePath
                "\"DOWNLOAD_URL\" TEXT," + // 8: downloadUrl
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 9: downloadTime
                "\"DOWNLOAD_STATE\" TEXT);"); // 10: downloadState
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MusicTab_MUSIC_ID" +
                " ON \"MusicTab\"" +
                " (\"MUSIC_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MusicTab\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, MusicModel entity) {
        // Resets every parameter to NULL, so a null field skipped below cannot keep a value bound
        // for an earlier entity.
        stmt.clearBindings();
 
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(1, musicId);
        }
 
        String musicName = entity.getMusicName();
        if (musicName != null) {
            stmt.bindString(2, musicName);
        }
        // The sizes are primitive longs and are always bound, which matches the NOT NULL columns;
        // a tempZipSize of 0 is stored as 0, never NULL.
        stmt.bindLong(3, entity.getTempZipSize());
        stmt.bindLong(4, entity.getTotalZipSize());
 
        // Column names and getters differ here: UN_ZIP_PARENT_DIR takes getUnzipDir(),
        // LONG_MUSIC_FILE_PATH takes getFilePath() and SHORT_MUSIC_FILE_PATH takes
        // getAltFilePath(). The readEntity setters use the same pairs.
        String unZipParentDir = entity.getUnzipDir();
        if (unZipParentDir != null) {
            stmt.bindString(5, unZipParentDir);
        }
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }
 
        String longMusicFilePath = entity.getFilePath();
        if (longMusicFilePath != null) {
            stmt.bindString(7, longMusicFilePath);
        }
 
        String shortMusicFilePath = entity.getAltFilePath();
        if (shortMusicFilePath != null) {
            stmt.bindString(8, shortMusicFilePath);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(9, downloadUrl);
        }
        stmt.bindLong(10, entity.getDownloadTime());
 
        // A null state leaves index 11 NULL after clearBindings; only a non-null state goes
        // through the converter.
        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(11, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but for the platform
     * SQLiteStatement; both must change together to keep one mapping.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, MusicModel entity) {
        stmt.clearBindings();
 
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(1, musicId);
        }
 
        String musicName = entity.getMusicName();
        if (musicName != null) {
            stmt.bindString(2, musicName);
        }
        stmt.bindLong(3, entity.getTempZipSize());
        stmt.bindLong(4, entity.getTotalZipSize());
 
        String unZipParentDir = entity.getUnzipDir();
        if (unZipParentDir != null) {
            stmt.bindString(5, unZipParentDir);
        }
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }
 
        String longMusicFilePath = entity.getFilePath();
        if (longMusicFilePath != null) {
            stmt.bindString(7, longMusicFilePath);
        }
 
        String shortMusicFilePath = entity.getAltFilePath();
        if (shortMusicFilePath != null) {
            stmt.bindString(8, shortMusicFilePath);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(9, downloadUrl);
        }
        stmt.bindLong(10, entity.getDownloadTime());
 
        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(11, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's part of the row; a NULL column
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MusicModel readEntity(Cursor cursor, int offset) {
        // Offsets 2, 3 and 9 are NOT NULL integers and are read without an isNull check. Offset 10
        // is turned back into a DownloadState only when it is not NULL, so a NULL column never
        // reaches the converter.
        MusicModel entity = new MusicModel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // musicId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // musicName
            cursor.getLong(offset + 2), // tempZipSize
            cursor.getLong(offset + 3), // totalZipSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unZipParentDir
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // zipPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // longMusicFilePath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // shortMusicFilePath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // downloadUrl
            cursor.getLong(offset + 9), // downloadTime
            cursor.isNull(offset + 10) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 10)) // downloadState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicModel entity, int offset) {
        // Refreshes an existing instance in place, setting the same fields that bindValues reads
        // with the matching getters.
        entity.setMusicId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMusicName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTempZipSize(cursor.getLong(offset + 2));
        entity.setTotalZipSize(cursor.getLong(offset + 3));
        entity.setUnzipDir(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setZipPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFilePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAltFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownloadUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDownloadTime(cursor.getLong(offset + 9));
        entity.setDownloadState(cursor.isNull(offset + 10) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(MusicModel entity, long rowId) {
        // The key is the entity's own musicId, not the SQLite rowid, so rowId is ignored.
        return entity.getMusicId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MusicModel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getMusicId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MusicModel entity) {
        // Expects a non-null entity; a null musicId counts as no key.
        return entity.getMusicId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Lets AbstractDao refresh loaded entities in place through the three-argument readEntity.
        return true;
    }
    
}
