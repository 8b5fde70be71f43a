/*
 * Maps rows of the TabLevelMusics SQLite table to and from LevelMusicModel objects for greenDAO,
 * with musicId as the string primary key. bindValues writes an entity's fields into an insert or
 * update statement, and the readEntity methods build or refresh an entity from a cursor row in the
 * same column order. Three text columns may be NULL, while the two size columns and the time
 * column are NOT NULL integers filled from primitive longs. createTable also builds a unique index
 * on MUSIC_ID.
 */
package com.prinerex.common.download.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.DaoSession;
import app.download.db.LevelMusicModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TabLevelMusics".
*/
public class ModelLevelMusicDao extends AbstractDao<LevelMusicModel, String> {

    public static final String TABLENAME = "TabLevelMusics";

    /**
     * Properties of entity LevelMusicModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals are cursor offsets and one less than bind indexes: TotalSize, ordinal 4, is
         * read at offset+4 and bound at index 5. Only MusicId is flagged as the primary key.
         */
        public final static Property MusicId = new Property(0, String.class, "musicId", true, "MUSIC_ID");
        public final static Property DownloadUrl = new Property(1, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        /**
         * long.class marks a primitive property with no null state, matching the NOT NULL INTEGER
         * columns in createTable.
         */
        public final static Property TempSize = new Property(3, long.class, "tempSize", false, "TEMP_SIZE");
        public final static Property TotalSize = new Property(4, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property DownloadTime = new Property(5, long.class, "downloadTime", false, "DOWNLOAD_TIME");
    }


    public ModelLevelMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Creates the table and then the unique index on MUSIC_ID. The index comes second because
        // it needs the table, and it shares the IF NOT EXISTS prefix, so a repeated call with
        // ifNotExists leaves both in place.
        db.execSQL("CREATE TABLE " + constraint + "\"TabLevelMusics\" (" +
                "\"MUSIC_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: musicId
                "\"DOWNLOAD_URL\" TEXT," + // 1: downloadUrl
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"TEMP_SIZE\" INTEGER NOT NULL ," + // 3: tempSize
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 4: totalSize
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL );"); // 5: downloadTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TabLevelMusics_MUSIC_ID" +
                " ON \"TabLevelMusics\"" +
                " (\"MUSIC_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TabLevelMusics\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, LevelMusicModel entity) {
        // Resets every parameter to NULL, so a null text field skipped below cannot keep a value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        // MUSIC_ID is the NOT NULL primary key, so an entity whose musicId is null leaves index 1
        // NULL and its row is rejected.
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(1, musicId);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        // Primitive longs are always bound, so these three columns are never left NULL; the
        // DOWNLOAD_TIME column at index 6 takes getUpdateTime().
        stmt.bindLong(4, entity.getTempSize());
        stmt.bindLong(5, entity.getTotalSize());
        stmt.bindLong(6, entity.getUpdateTime());
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but for the platform
     * SQLiteStatement; both must change together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, LevelMusicModel entity) {
        stmt.clearBindings();
 
        String musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindString(1, musicId);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, entity.getTempSize());
        stmt.bindLong(5, entity.getTotalSize());
        stmt.bindLong(6, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's part of the row; a NULL column
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LevelMusicModel readEntity(Cursor cursor, int offset) {
        // Offsets 3 to 5 are read with getLong and no isNull check, because those columns are NOT
        // NULL.
        LevelMusicModel entity = new LevelMusicModel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // musicId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downloadUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.getLong(offset + 3), // tempSize
            cursor.getLong(offset + 4), // totalSize
            cursor.getLong(offset + 5) // downloadTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LevelMusicModel entity, int offset) {
        entity.setMusicId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDownloadUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTempSize(cursor.getLong(offset + 3));
        entity.setTotalSize(cursor.getLong(offset + 4));
        // DOWNLOAD_TIME goes back through setUpdateTime, matching the getUpdateTime used in
        // bindValues.
        entity.setUpdateTime(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(LevelMusicModel entity, long rowId) {
        // The key is the entity's own musicId, not the SQLite rowid, so rowId is ignored.
        return entity.getMusicId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LevelMusicModel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getMusicId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LevelMusicModel entity) {
        // Expects a non-null entity; a null musicId counts as no key.
        return entity.getMusicId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Lets AbstractDao refresh loaded entities in place through the three-argument readEntity.
        return true;
    }
    
}
