/*
 * Holds the user-table DAO for one session. The constructor clones the registered config, so each
 * session gets its own identity scope of the given type, and clear() empties that scope.
 * UserInfoDao must already be in daoConfigMap, which DaoMaster's constructor ensures.
 */
package com.prinerex.old.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig userInfoDaoConfig;

    public final UserInfoDao userinfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);
        userinfoDao = new UserInfoDao(userInfoDaoConfig, this);
        registerDao(UserInfo.class, userinfoDao);
    }

    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
    }

    public UserInfoDao getUserInfoDao() {
        return userinfoDao;
    }
}
