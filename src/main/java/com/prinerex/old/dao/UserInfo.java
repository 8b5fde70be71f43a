/*
 * Plain holder for one account: display and login names, password, linked social-account ids with
 * their expiry strings, a path and a photo URL, plus the session and DAO that greenDAO attaches.
 * The overloaded constructors fill different subsets. UserInfo(5, "a", "b") with an int literal
 * sets user_id, while 5L selects the long overload and sets id.
 */
package com.prinerex.old.dao;

/**
 * Entity stored by UserInfoDao in table INFO. When read back from the database, id takes _id and
 * every other column fills its field; user_id, bound into _id on insert, stays 0.
 */
public class UserInfo {

    public long   id;
    public String name;
    /**
     * Must be set before an insert, because the LOGINNAME column is NOT NULL and
     * UserInfoDao.bindValues leaves a null value unbound.
     */
    public String loginName;
    public String password;
    /**
     * On insert, a nonzero user_id is bound as _id and so becomes the row key; 0 leaves the key
     * for SQLite to choose.
     */
    public int    user_id;
    public String weibo_id;
    public String qq_id;
    public String weibo;
    public String expired_date;
    public String qzone;
    public String qq_expire_date;
    public String oauth_consumer_key;
    public String path;
    public String photo_url;

    public String getLoginName() {
        return loginName;
    }

    /**
     * readEntity fills loginName through this setter.
     */
    public void setloginName(String loginName) {
        this.loginName = loginName;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getQq_id() {
        return qq_id;
    }

    public void setQq_id(String qq_id) {
        this.qq_id = qq_id;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    public String getQzone() {
        return qzone;
    }

    public void setQzone(String qzone) {
        this.qzone = qzone;
    }

    public String getQq_expire_date() {
        return qq_expire_date;
    }

    public void setQq_expire_date(String qq_expire_date) {
        this.qq_expire_date = qq_expire_date;
    }

    public String getOauth_consumer_key() {
        return oauth_consumer_key;
    }

    public void setOauth_consumer_key(String oauth_consumer_key) {
        this.oauth_consumer_key = oauth_consumer_key;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Used to resolve relations */
    public transient DaoSession      daoSession;

    /** Used for active entity operations. */
    public transient UserInfoDao myDao;

    public UserInfo(int id) {
        this.id = id;
    }

    public UserInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public UserInfo(int i, String name, String password) {
        super();
        user_id = i;
        this.name = name;
        this.password = password;
    }

    public UserInfo(long id, String name, String password) {
        super();
        this.id = id;
        this.name = name;
        this.password = password;
    }

    /**
     * When type is false only user_id is set; weibo and expired_date stay null.
     */
    public UserInfo(int id, String weibo, String expired_date, boolean type) {
        this.user_id = id;
        if (type) {
            this.weibo = weibo;
            this.expired_date = expired_date;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public UserInfo(int user_id, String loginName, String name, String password, String path) {
        this.user_id = user_id;
        this.name = name;
        this.loginName = loginName;
        this.password = password;
        this.path = path;
    }

    public UserInfo() {
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao; otherwise myDao becomes that session's UserInfoDao.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserInfoDao() : null;
    }
}
