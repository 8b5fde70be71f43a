/*
 * Maps rows of the BookSourceWordTab SQLite table to and from BookSourceWord objects for greenDAO.
 * The bind methods write an entity into an insert or update statement, and the read methods build
 * or refresh an entity from a cursor row. Column order is fixed by Properties and createTable:
 * each Property's ordinal is its cursor offset, and one more than it is its bind index. The text
 * ID column is the key, and every key method reaches it through getSourceId. findBySourceId adds a
 * cached, parameterised lookup on the SOURCE_ID column.
 */
package com.prinerex.common.download.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.BookSourceWord;
import app.download.db.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "BookSourceWordTab".
*/
public class ModelBookSourceWordDao extends AbstractDao<BookSourceWord, String> {

    /**
     * Table name for greenDAO; createTable and dropTable spell it out literally, so a rename has
     * to change all three places.
     */
    public static final String TABLENAME = "BookSourceWordTab";

    /**
     * Properties of entity BookSourceWord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the readEntity offset and one less than the bind index: PointPath
         * has ordinal 3, is read at offset+3 and is bound at index 4. Only Id has the primary-key
         * flag set.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property WordId = new Property(1, String.class, "wordId", false, "WORD_ID");
        public final static Property SourceId = new Property(2, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property PointPath = new Property(3, String.class, "pointPath", false, "POINT_PATH");
        public final static Property PicPath = new Property(4, String.class, "picPath", false, "PIC_PATH");
        public final static Property StrokeImgDirPath = new Property(5, String.class, "strokeImgDirPath", false, "STROKE_IMG_DIR_PATH");
        public final static Property CompositeImgDirPath = new Property(6, String.class, "CompositeImgDirPath", false, "COMPOSITE_IMG_DIR_PATH");
    }

    /**
     * Null until the first findBySourceId call, which builds it under this DAO's lock; every later
     * lookup reuses it.
     */
    public Query<BookSourceWord> sourceIdQuery;

    public ModelBookSourceWordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already holds the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals because readEntity reads by position. ID
        // is TEXT PRIMARY KEY NOT NULL, so a row with no key bound is rejected; the other six
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BookSourceWordTab\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"WORD_ID\" TEXT," + // 1: wordId
                "\"SOURCE_ID\" TEXT," + // 2: sourceId
                "\"POINT_PATH\" TEXT," + // 3: pointPath
                "\"PIC_PATH\" TEXT," + // 4: picPath
                "\"STROKE_IMG_DIR_PATH\" TEXT," + // 5: strokeImgDirPath
                "\"COMPOSITE_IMG_DIR_PATH\" TEXT);"); // 6: CompositeImgDirPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BookSourceWordTab\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, BookSourceWord entity) {
        // Resets every parameter to NULL. The statement can serve many entities, and null fields
        // below are skipped rather than bound, so without this a null field could carry a value
        // left from an earlier entity.
        stmt.clearBindings();
 
        // Index 1 is the ID primary-key column and takes getSourceId(), the same getter the key
        // methods use; a null here leaves ID NULL, which its NOT NULL constraint rejects.
        String id = entity.getSourceId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Indexes 2 to 7 follow the column order WORD_ID through COMPOSITE_IMG_DIR_PATH, each
        // taking the getter shown; the local variable names follow the columns, not the getters.
        String wordId = entity.getWord();
        if (wordId != null) {
            stmt.bindString(2, wordId);
        }
 
        String sourceId = entity.getPinyin();
        if (sourceId != null) {
            stmt.bindString(3, sourceId);
        }
 
        String pointPath = entity.getMeaning();
        if (pointPath != null) {
            stmt.bindString(4, pointPath);
        }
 
        String picPath = entity.getSound();
        if (picPath != null) {
            stmt.bindString(5, picPath);
        }
 
        String strokeImgDirPath = entity.getExample();
        if (strokeImgDirPath != null) {
            stmt.bindString(6, strokeImgDirPath);
        }
 
        String CompositeImgDirPath = entity.getWordId();
        if (CompositeImgDirPath != null) {
            stmt.bindString(7, CompositeImgDirPath);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but for the platform
     * SQLiteStatement; both must change together to keep one column mapping.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, BookSourceWord entity) {
        stmt.clearBindings();
 
        String id = entity.getSourceId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String wordId = entity.getWord();
        if (wordId != null) {
            stmt.bindString(2, wordId);
        }
 
        String sourceId = entity.getPinyin();
        if (sourceId != null) {
            stmt.bindString(3, sourceId);
        }
 
        String pointPath = entity.getMeaning();
        if (pointPath != null) {
            stmt.bindString(4, pointPath);
        }
 
        String picPath = entity.getSound();
        if (picPath != null) {
            stmt.bindString(5, picPath);
        }
 
        String strokeImgDirPath = entity.getExample();
        if (strokeImgDirPath != null) {
            stmt.bindString(6, strokeImgDirPath);
        }
 
        String CompositeImgDirPath = entity.getWordId();
        if (CompositeImgDirPath != null) {
            stmt.bindString(7, CompositeImgDirPath);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row. Offset is non-zero when
        // other columns come before it in the cursor. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookSourceWord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from seven consecutive columns starting at offset, passing each NULL
        // column as null; values reach the constructor in column order, so its parameter order has
        // to match createTable.
        BookSourceWord entity = new BookSourceWord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // wordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pointPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // strokeImgDirPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // CompositeImgDirPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookSourceWord entity, int offset) {
        // Refreshes an existing instance in place. Each setter mirrors the getter bindValues uses
        // for the same column, so a row written by bindValues reads back into the same fields.
        entity.setSourceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeaning(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSound(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExample(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWordId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(BookSourceWord entity, long rowId) {
        // The key is a string held by the entity, not the SQLite rowid, so rowId is ignored and
        // the existing key is returned unchanged.
        return entity.getSourceId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BookSourceWord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getSourceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BookSourceWord entity) {
        // Expects a non-null entity; an entity whose sourceId is null counts as having no key.
        return entity.getSourceId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // True tells AbstractDao that loaded entities can be refreshed in place through the
        // three-argument readEntity.
        return true;
    }
    
    /** Lists the words whose SOURCE_ID equals the given source id; the query is built once and reused. */
    public List<BookSourceWord> findBySourceId(String sourceId) {
        // The lock covers only the one-time build, so two first callers cannot both create the
        // query; after that, callers take the lock only to find the field already set.
        synchronized (this) {
            if (sourceIdQuery == null) {
                QueryBuilder<BookSourceWord> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder parameter at index 0, and its value is supplied on
                // every call below.
                queryBuilder.where(Properties.SourceId.eq(null));
                sourceIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the shared query, so the parameter
        // set next does not change the value another thread is using.
        Query<BookSourceWord> query = sourceIdQuery.forCurrentThread();
        query.setParameter(0, sourceId);
        // Returns every matching row as an entity, or an empty list when none match.
        return query.list();
    }

}
