/*
 * Gives BaseDownloadDao the greenDAO DAO, database name and key for BookSourceWord rows, held in a
 * singleton created when the class loads.
 */
package app.download.manager;

import com.prinerex.common.download.model.ModelBookSourceWordDao;

import app.download.BaseDownloadDao;
import app.download.db.BookSourceWord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class BookSourceWordManager extends BaseDownloadDao<BookSourceWord, String> {
    public static BookSourceWordManager instance = new BookSourceWordManager();

    public static BookSourceWordManager getInstance() {
        return instance;
    }

    @Override public AbstractDao<BookSourceWord, String> getDao() {
        return getDaoSession().getBookSourceWordDao();
    }

    @Override public String getDatabaseName() {
        // This is the same database name as BookSourceManager's, but these rows are keyed by
        // WordId rather than Id.
        return "book_source_db";
    }

    @Override public Property getKeyProperty() {
        return ModelBookSourceWordDao.Properties.WordId;
    }
}
