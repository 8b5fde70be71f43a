/*
 * Maps font download records between TypefaceModel objects and the FontTab table for greenDAO,
 * with the font id text as primary key. createTable and dropTable manage the schema. The two
 * bindValues methods write an entity's fields into a statement's parameters, and the two
 * readEntity methods build or refill an entity from a cursor row. Every method shares one column
 * order, fixed by the ordinals in Properties: the parameter index is the ordinal plus one, and the
 * cursor position is offset plus the ordinal. The download state goes through the shared converter
 * on both the write and the read path, and a null state is stored as NULL.
 */
package com.prinerex.common.download.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.DaoSession;
import app.download.db.DownloadStateConverter;
import app.download.db.TypefaceModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "FontTab".
*/
public class ModelTypefaceDao extends AbstractDao<TypefaceModel, String> {

    /**
     * Table name for this DAO; createTable and dropTable repeat the literal instead of using this
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "FontTab";

    /**
     * Properties of entity TypefaceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable and its cursor offset
         * in readEntity, so a new column goes at the end with the next ordinal.
         */
        public final static Property FontId = new Property(0, String.class, "fontId", true, "FONT_ID");
        public final static Property FontName = new Property(1, String.class, "fontName", false, "FONT_NAME");
        /**
         * The long, boolean and int properties map to INTEGER NOT NULL columns, so they are bound
         * without a null check and are never read as null.
         */
        public final static Property TempZipSize = new Property(2, long.class, "tempZipSize", false, "TEMP_ZIP_SIZE");
        public final static Property FontZipSize = new Property(3, long.class, "fontZipSize", false, "FONT_ZIP_SIZE");
        public final static Property FontNameImageUrl = new Property(4, String.class, "fontNameImageUrl", false, "FONT_NAME_IMAGE_URL");
        public final static Property UnZipParentDir = new Property(5, String.class, "unZipParentDir", false, "UN_ZIP_PARENT_DIR");
        public final static Property ZipPath = new Property(6, String.class, "zipPath", false, "ZIP_PATH");
        public final static Property TypefacePath = new Property(7, String.class, "typefacePath", false, "TYPEFACE_PATH");
        public final static Property FontNameImagePath = new Property(8, String.class, "fontNameImagePath", false, "FONT_NAME_IMAGE_PATH");
        public final static Property DownloadUrl = new Property(9, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property DownloadTime = new Property(10, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        /**
         * Stored as 1 or 0 in an INTEGER column.
         */
        public final static Property IsSystemUsing = new Property(11, boolean.class, "isSystemUsing", false, "IS_SYSTEM_USING");
        public final static Property PressMode = new Property(12, int.class, "pressMode", false, "PRESS_MODE");
        public final static Property BrushType = new Property(13, int.class, "brushType", false, "BRUSH_TYPE");
        public final static Property BrushWidth = new Property(14, int.class, "brushWidth", false, "BRUSH_WIDTH");
        /**
         * Declared as String because the enum is stored as the text the converter produces, not as
         * the enum itself.
         */
        public final static Property DownloadState = new Property(15, String.class, "downloadState", false, "DOWNLOAD_STATE");
    }

    /**
     * One converter per DAO instance, used by both bindValues methods and both readEntity methods,
     * so writing and reading go through the same conversion pair.
     */
    public final DownloadStateConverter downloadStateConverter = new DownloadStateConverter();

    public ModelTypefaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to the index, so calling with ifNotExists
        // true on an existing schema leaves both in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FontTab\" (" + //
                "\"FONT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: fontId
                "\"FONT_NAME\" TEXT," + // 1: fontName
                "\"TEMP_ZIP_SIZE\" INTEGER NOT NULL ," + // 2: tempZipSize
                "\"FONT_ZIP_SIZE\" INTEGER NOT NULL ," + // 3: fontZipSize
                "\"FONT_NAME_IMAGE_URL\" TEXT," + // 4: fontNameImageUrl
                "\"UN_ZIP_PARENT_DIR\" TEXT," + // 5: unZipParentDir
                "\"ZIP_PATH\" TEXT," + // 6: zipPath
                "\"TYPEFACE_PATH\" TEXT," + // 7: typefacePath
                "\"FONT_NAME_IMAGE_PATH\" TEXT," + // 8: fontNameImagePath
                "\"DOWNLOAD_URL\" TEXT," + // 9: downloadUrl
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 10: downloadTime
                "\"IS_SYSTEM_USING\" INTEGER NOT NULL ," + // 11: isSystemUsing
                "\"PRESS_MODE\" INTEGER NOT NULL ," + // 12: pressMode
                "\"BRUSH_TYPE\" INTEGER NOT NULL ," + // 13: brushType
                "\"BRUSH_WIDTH\" INTEGER NOT NULL ," + // 14: brushWidth
                "\"DOWNLOAD_STATE\" TEXT);"); // 15: downloadState
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FontTab_FONT_ID ON \"FontTab\"" +
                " (\"FONT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; dropping the table
        // also removes its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FontTab\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, TypefaceModel entity) {
        // Clearing first resets every parameter to NULL. Null fields below skip their bind call,
        // so without this a reused statement would keep the previous entity's value in those
        // slots.
        stmt.clearBindings();
 
        // A null fontId leaves parameter 1 NULL, which the PRIMARY KEY NOT NULL column rejects on
        // insert.
        String fontId = entity.getFontId();
        if (fontId != null) {
            stmt.bindString(1, fontId);
        }
 
        String fontName = entity.getFontName();
        if (fontName != null) {
            stmt.bindString(2, fontName);
        }
        // The parameter index is the property ordinal plus one: tempZipSize has ordinal 2 and
        // binds at 3.
        stmt.bindLong(3, entity.getTempZipSize());
        stmt.bindLong(4, entity.getFontZipSize());
 
        String fontNameImageUrl = entity.getFontNameImageUrl();
        if (fontNameImageUrl != null) {
            stmt.bindString(5, fontNameImageUrl);
        }
 
        String unZipParentDir = entity.getUnZipParentDir();
        if (unZipParentDir != null) {
            stmt.bindString(6, unZipParentDir);
        }
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(7, zipPath);
        }
 
        String typefacePath = entity.getTypefacePath();
        if (typefacePath != null) {
            stmt.bindString(8, typefacePath);
        }
 
        String fontNameImagePath = entity.getFontNameImagePath();
        if (fontNameImagePath != null) {
            stmt.bindString(9, fontNameImagePath);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(10, downloadUrl);
        }
        stmt.bindLong(11, entity.getDownloadTime());
        // Booleans are written as 1L or 0L; readEntity turns any nonzero value back into true.
        stmt.bindLong(12, entity.isSystemUsing() ? 1L: 0L);
        stmt.bindLong(13, entity.getPressMode());
        stmt.bindLong(14, entity.getBrushType());
        stmt.bindLong(15, entity.getBrushWidth());
 
        // Only a non-null state is converted. A null state leaves parameter 16 NULL, which
        // readEntity maps back to null without calling the converter.
        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(16, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, TypefaceModel entity) {
        // Same mapping as the DatabaseStatement overload, for statements on the platform SQLite
        // API. Both overloads must change together when a column is added or moved.
        stmt.clearBindings();
 
        String fontId = entity.getFontId();
        if (fontId != null) {
            stmt.bindString(1, fontId);
        }
 
        String fontName = entity.getFontName();
        if (fontName != null) {
            stmt.bindString(2, fontName);
        }
        stmt.bindLong(3, entity.getTempZipSize());
        stmt.bindLong(4, entity.getFontZipSize());
 
        String fontNameImageUrl = entity.getFontNameImageUrl();
        if (fontNameImageUrl != null) {
            stmt.bindString(5, fontNameImageUrl);
        }
 
        String unZipParentDir = entity.getUnZipParentDir();
        if (unZipParentDir != null) {
            stmt.bindString(6, unZipParentDir);
        }
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(7, zipPath);
        }
 
        String typefacePath = entity.getTypefacePath();
        if (typefacePath != null) {
            stmt.bindString(8, typefacePath);
        }
 
        String fontNameImagePath = entity.getFontNameImagePath();
        if (fontNameImagePath != null) {
            stmt.bindString(9, fontNameImagePath);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(10, downloadUrl);
        }
        stmt.bindLong(11, entity.getDownloadTime());
        stmt.bindLong(12, entity.isSystemUsing() ? 1L: 0L);
        stmt.bindLong(13, entity.getPressMode());
        stmt.bindLong(14, entity.getBrushType());
        stmt.bindLong(15, entity.getBrushWidth());
 
        DownloadState downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(16, downloadStateConverter.convertToDatabaseValue(downloadState));
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TypefaceModel entity) {
        // Only the font id counts as the key, so an entity with a null id has none.
        return entity.getFontId() != null;
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0, the FONT_ID column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TypefaceModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, so the constructor's parameter order must match the
        // ordinals. With offset 0, for example, column 11 is isSystemUsing, and a stored 1 gives
        // true. Nullable text columns are checked with isNull first, while NOT NULL numeric
        // columns are read directly.
        TypefaceModel entity = new TypefaceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fontId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fontName
            cursor.getLong(offset + 2), // tempZipSize
            cursor.getLong(offset + 3), // fontZipSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fontNameImageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unZipParentDir
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // zipPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // typefacePath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fontNameImagePath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // downloadUrl
            cursor.getLong(offset + 10), // downloadTime
            cursor.getShort(offset + 11) != 0, // isSystemUsing
            cursor.getInt(offset + 12), // pressMode
            cursor.getInt(offset + 13), // brushType
            cursor.getInt(offset + 14), // brushWidth
            cursor.isNull(offset + 15) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 15)) // downloadState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TypefaceModel entity, int offset) {
        // Refills an existing instance through setters, using the same offsets as the constructor
        // form, so the two readEntity methods must stay in step.
        entity.setFontId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFontName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTempZipSize(cursor.getLong(offset + 2));
        entity.setFontZipSize(cursor.getLong(offset + 3));
        entity.setFontNameImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnZipParentDir(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setZipPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTypefacePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFontNameImagePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDownloadUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDownloadTime(cursor.getLong(offset + 10));
        // Any nonzero stored value reads as true.
        entity.setSystemUsing(cursor.getShort(offset + 11) != 0);
        entity.setPressMode(cursor.getInt(offset + 12));
        entity.setBrushType(cursor.getInt(offset + 13));
        entity.setBrushWidth(cursor.getInt(offset + 14));
        // A NULL state stays null; otherwise the stored text goes back through the same converter
        // that bindValues used.
        entity.setDownloadState(cursor.isNull(offset + 15) ? null : downloadStateConverter.convertToEntityProperty(cursor.getString(offset + 15)));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(TypefaceModel entity, long rowId) {
        // The key is the text font id, not the SQLite row id, so rowId is ignored and the entity's
        // own id is returned unchanged.
        return entity.getFontId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TypefaceModel entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getFontId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // True declares that entities can be refilled in place through their setters, as the
        // three-argument readEntity does.
        return true;
    }
    
}
