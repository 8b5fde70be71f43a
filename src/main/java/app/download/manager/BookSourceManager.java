/*
 * Supplies BaseDownloadDao with the greenDAO DAO, database name and key property for BookSource
 * rows, and exposes them through a singleton created when the class loads.
 */
package app.download.manager;

import com.prinerex.common.download.model.ModelBookSourceDao;

import app.download.BaseDownloadDao;
import app.download.db.BookSource;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class BookSourceManager extends BaseDownloadDao<BookSource, String> {
    public static BookSourceManager instance = new BookSourceManager();

    public static BookSourceManager getInstance() {
        return instance;
    }

    @Override public AbstractDao<BookSource, String> getDao() {
        return getDaoSession().getBookSourceDao();
    }

    @Override public String getDatabaseName() {
        // BookSourceWordManager returns this same database name.
        return "book_source_db";
    }

    @Override public Property getKeyProperty() {
        // Rows are keyed by the Id property of the generated ModelBookSourceDao.
        return ModelBookSourceDao.Properties.Id;
    }
}
