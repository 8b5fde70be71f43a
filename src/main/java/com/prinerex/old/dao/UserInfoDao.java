/*
 * Translates between UserInfo objects and rows of the INFO SQLite table under greenDAO. On writes,
 * bindValues binds user_id and the twelve string fields to positions 1 to 13, in the column order
 * that createTable and Properties share. On reads, readEntity copies the thirteen columns back,
 * with _id going to id. updateKeyAfterInsert then copies the new row id into id, so an entity
 * inserted with user_id 42 gets id 42, and one with user_id 0 gets the rowid SQLite assigned.
 * Adding a column means changing Properties, createTable, bindValues and readEntity together.
 */
package com.prinerex.old.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table INFO.
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its cursor offset in readEntity, and the ordinal plus one is
         * its bind position in bindValues. Only Id is the primary key, stored in _id.
         */
        public final static Property Id     = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name   = new Property(1, String.class, "name", false, "NAME");
        public final static Property LoginName   = new Property(2, String.class, "loginName", false, "LOGINNAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Weibo_Id = new Property(4, String.class, "weibo_id", false, "WEIBO_ID");
        public final static Property QQ_Id = new Property(5, String.class, "qq_id", false, "QQ_ID");
        public final static Property weibo = new Property(6, String.class, "weibo", false, "WEIBO");
        public final static Property expired_date = new Property(7, String.class, "expired_date", false, "EXPIRED_DATE");
        public final static Property qzone = new Property(8, String.class, "qzone", false, "QZONE");
        public final static Property qq_expire_date = new Property(9, String.class, "qq_expire_date", false, "QQ_EXPIRE_DATE");
        public final static Property oauth_consumer_key = new Property(10, String.class, "oauth_consumer_key", false, "OAUTH_CONSUMER_KEY");
        public final static Property path = new Property(11, String.class, "path", false, "PATH");
        public final static Property photo_url = new Property(12, String.class, "photo_url", false, "PHOTO_URL");
    };

     public String oauth_consumer_key;
     public String openid;

    /**
     * Handed to every attached entity. It stays null when the one-argument constructor is used, so
     * those entities get a null myDao.
     */
    public DaoSession daoSession;


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone; with false, creating it a second
        // time makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT ," + // 1: name
                "'LOGINNAME' TEXT NOT NULL ," + // 2: loginName
        		"'PASSWORD' TEXT ," + // 3: password
        		"'WEIBO_ID' TEXT ," + // 4: weibo_id
        		"'QQ_ID' TEXT ," + // 5: qq_id
        		"'WEIBO' TEXT ," + // 6: weibo
        		"'EXPIRED_DATE' TEXT ," + // 7: expired_date
        		"'QZONE' TEXT ," + // 8: qzone
        		"'QQ_EXPIRE_DATE' TEXT ," + // 9: qq_expire_date
        		"'OAUTH_CONSUMER_KEY' TEXT ," + // 10: oauth_consumer_key
        		"'PATH' TEXT ," + // 11: path
        		"'PHOTO_URL' TEXT  " + // 12: photo_url
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO'";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Null fields below are skipped rather than bound, so clearing first keeps a reused
        // statement from carrying the previous entity's value in that slot.
        stmt.clearBindings();
 
        // user_id, not id, feeds the _id slot: 42 binds _id 42, while 0 leaves it NULL so SQLite
        // assigns the next rowid.
        int value = entity.getUser_id();
        if(value!=0){
            stmt.bindLong(1, value);
        }
        if(entity.getName()!=null){
        	stmt.bindString(2, entity.getName());
        }
        if(entity.getLoginName()!=null){
        	stmt.bindString(3, entity.getLoginName());
        }
        if(entity.getPassword()!=null){
        	stmt.bindString(4, entity.getPassword());
        }
        if(entity.getWeibo_id()!=null){
        	stmt.bindString(5, entity.getWeibo_id());
        }
        if(entity.getQq_id()!=null){
        	stmt.bindString(6, entity.getQq_id());
        }
        if(entity.getWeibo()!=null){
        	stmt.bindString(7, entity.getWeibo());
        }
        if(entity.getExpired_date()!=null){
        	stmt.bindString(8, entity.getExpired_date());
        }
        if(entity.getQzone()!=null){
        	stmt.bindString(9, entity.getQzone());
        }
        if(entity.getQq_expire_date()!=null){
        	stmt.bindString(10, entity.getQq_expire_date());
        }
        if(entity.getOauth_consumer_key()!=null){
        	stmt.bindString(11, entity.getOauth_consumer_key());
        }
        if(entity.getPath()!=null){
        	stmt.bindString(12, entity.getPath());
        }
        if(entity.getPhoto_url()!=null){
        	stmt.bindString(13, entity.getPhoto_url());
        }
    }

    @Override
    public void attachEntity(UserInfo entity) {
        // The base class runs first; then the entity receives this DAO's session, which
        // __setDaoSession turns into its myDao reference.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key here, whereas readEntity maps it to 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // _id and name go to the constructor; the other columns are copied by the readEntity below.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? 0L : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1) // name
        );
        // Runs after the constructor, setting id and name again and filling the remaining eleven
        // columns.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Reads every column in Property ordinal order.
        entity.setId(cursor.isNull(offset + 0) ? 0L : cursor.getLong(offset + 0));
        // Cursor.getString returns null for a NULL column, so missing values come back as null
        // fields.
        entity.setName(cursor.getString(offset + 1));
        entity.setloginName(cursor.getString(offset + 2));
        entity.setPassword(cursor.getString(offset + 3));
        entity.setWeibo_id(cursor.getString(offset + 4));
        entity.setQq_id(cursor.getString(offset + 5));
        entity.setWeibo(cursor.getString(offset + 6));
        entity.setExpired_date(cursor.getString(offset + 7));
        entity.setQzone(cursor.getString(offset + 8));
        entity.setQq_expire_date(cursor.getString(offset + 9));
        entity.setOauth_consumer_key(cursor.getString(offset + 10));
        entity.setPath(cursor.getString(offset + 11));
        entity.setPhoto_url(cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, rowId equals _id, so id now matches the stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity yields a null key; an entity whose id was never set yields 0, not null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
}
