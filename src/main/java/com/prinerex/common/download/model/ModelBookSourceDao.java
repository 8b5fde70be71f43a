/*
 * Maps BookSource entities to the SQLite table BookSourceTab through greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity's twelve fields into a statement, and
 * readEntity and readKey rebuild entities and keys from a cursor row beginning at a column offset.
 * The text id is the primary key, so keys never come from the SQLite row id. The download state is
 * stored as text through DownloadStateConverter. Property ordinals, the column order in CREATE
 * TABLE, bind indexes (ordinal plus one) and cursor offsets must all stay in step, since every
 * method here relies on that order.
 */
package com.prinerex.common.download.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.BookSource;
import app.download.db.DaoSession;
import app.download.db.DownloadStateConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 字帖库 ORM
 */

public class ModelBookSourceDao extends AbstractDao<BookSource, String> {

    public static final String TABLENAME = "BookSourceTab";

    public static class Properties {
        /**
         * Ordinal 0 marks the key column; each ordinal is also the column's position when a row is
         * read from a cursor.
         */
        public final static Property Id              = new Property(0, String.class, "id", true, "ID");
        public final static Property Name            = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author          = new Property(2, String.class, "author", false, "AUTHOR");
        /**
         * A primitive long, so its column is NOT NULL and bindValues binds it even when the entity
         * holds no particular time (0).
         */
        public final static Property TimeMillis      = new Property(3, long.class, "timeMillis", false, "TIME_MILLIS");
        public final static Property DownloadUrl     = new Property(4, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property ZipPath         = new Property(5, String.class, "zipPath", false, "ZIP_PATH");
        public final static Property UnZipParentDir  = new Property(6, String.class, "unZipParentDir", false, "UN_ZIP_PARENT_DIR");
        /**
         * The enum is held as text; downloadStateConverter translates it on every write and read.
         */
        public final static Property DownloadState   = new Property(7, String.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property DownloadProgress= new Property(8, int.class, "downloadProgress", false, "DOWNLOAD_PROGRESS");
        public final static Property VersionCode     = new Property(9, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property TempZipSize     = new Property(10, long.class, "tempZipSize", false, "TEMP_ZIP_SIZE");
        public final static Property TotalZipSize    = new Property(11, long.class, "totalZipSize", false, "TOTAL_ZIP_SIZE");
    }

    /**
     * One converter instance serves both bindValues overloads and both readEntity methods.
     */
    public final DownloadStateConverter downloadStateConverter = new DownloadStateConverter();
    /**
     * Held so attachEntity can hand this session to every entity the DAO attaches.
     */
    public DaoSession session;

    public ModelBookSourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements become no-ops when the
        // objects already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BookSourceTab\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"TIME_MILLIS\" INTEGER NOT NULL ," + // 3: timeMillis
                "\"DOWNLOAD_URL\" TEXT," + // 4: downloadUrl
                "\"ZIP_PATH\" TEXT," + // 5: zipPath
                "\"UN_ZIP_PARENT_DIR\" TEXT," + // 6: unZipParentDir
                "\"DOWNLOAD_STATE\" TEXT," + // 7: downloadState
                "\"DOWNLOAD_PROGRESS\" INTEGER NOT NULL ," + // 8: downloadProgress
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 9: versionCode
                "\"TEMP_ZIP_SIZE\" INTEGER NOT NULL ," + // 10: tempZipSize
                "\"TOTAL_ZIP_SIZE\" INTEGER NOT NULL );"); // 11: totalZipSize
        // Adds a unique index on ID on top of the primary key.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BookSourceTab_ID ON \"BookSourceTab\"" +
                " (\"ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BookSourceTab\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BookSource entity) {
        // Clearing first matters because null fields are skipped below; without it, a reused
        // statement would keep the previous entity's value in that column instead of NULL.
        stmt.clearBindings();

        // A null id leaves ID unbound, so the NOT NULL primary key rejects the insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // The AUTHOR column carries the entity's image URL; both read paths put it back through
        // the third constructor argument or setImageUrl.
        String author = entity.getImageUrl();
        if (author != null) {
            stmt.bindString(3, author);
        }
        // TIME_MILLIS is written from getDownloadTime and read back through updateDownloadTime.
        stmt.bindLong(4, entity.getDownloadTime());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }

        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }

        String unZipParentDir = entity.getUnzipDir();
        if (unZipParentDir != null) {
            stmt.bindString(7, unZipParentDir);
        }

        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            // Stores the converter's string for the state; a null state leaves the column NULL,
            // which reads back as null.
            stmt.bindString(8, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
        // Progress and version are ints widened to long; index 10 is VERSION_CODE, and the two
        // size columns follow at 11 and 12.
        stmt.bindLong(9, entity.getDownloadProgress());
        stmt.bindLong(10, entity.getVersion());
        stmt.bindLong(11, entity.getTempZipSize());
        stmt.bindLong(12, entity.getTotalZipSize());
    }

    /**
     * Same column mapping as the DatabaseStatement overload, so a column change must be made in
     * both.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, BookSource entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String author = entity.getImageUrl();
        if (author != null) {
            stmt.bindString(3, author);
        }
        stmt.bindLong(4, entity.getDownloadTime());

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }

        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(6, zipPath);
        }

        String unZipParentDir = entity.getUnzipDir();
        if (unZipParentDir != null) {
            stmt.bindString(7, unZipParentDir);
        }

        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(8, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
        stmt.bindLong(9, entity.getDownloadProgress());
        stmt.bindLong(10, entity.getVersion());
        stmt.bindLong(11, entity.getTempZipSize());
        stmt.bindLong(12, entity.getTotalZipSize());
    }

    @Override
    public final void attachEntity(BookSource entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity, giving it the DAO's session.
        entity.setSession(session);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset shifts every column read; with offset 3, the id comes from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BookSource readEntity(Cursor cursor, int offset) {
        // Argument order must match the column order; the text columns map SQL NULL to Java null,
        // while the NOT NULL numeric columns are read directly.
        BookSource entity = new BookSource( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
                cursor.getLong(offset + 3), // timeMillis
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // downloadUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // zipPath
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unZipParentDir
                cursor.isNull(offset + 7) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 7)), // downloadState
                cursor.getInt(offset + 8), // downloadProgress
                cursor.getInt(offset + 9), // versionCode
                cursor.getLong(offset + 10), // tempZipSize
                cursor.getLong(offset + 11) // totalZipSize
        );
        return entity;
    }

    /**
     * Refills an existing entity in place with the same column mapping as the constructor path
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, BookSource entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.updateDownloadTime(cursor.getLong(offset + 3));
        entity.setDownloadUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setZipPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnzipDir(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadState(cursor.isNull(offset + 7) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setDownloadProgress(cursor.getInt(offset + 8));
        entity.setVersion(cursor.getInt(offset + 9));
        entity.setTempZipSize(cursor.getLong(offset + 10));
        entity.setTotalZipSize(cursor.getLong(offset + 11));
    }

    @Override
    public final String updateKeyAfterInsert(BookSource entity, long rowId) {
        // The key is the entity's own id, so the SQLite rowId of the insert is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(BookSource entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookSource entity) {
        // Unlike getKey, this dereferences the entity, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Reports BookSource entities as updatable to the base DAO.
        return true;
    }

}
