/*
 * Download record for a book source. It holds the archive URL, the zip and unzip paths, the byte
 * counters, the progress and the state, which shared download code reads and writes through the
 * BaseDownloadModel methods. Its word list is loaded lazily from the word DAO of the attached
 * DaoSession, so a session must be set with setSession before getWords is first called. A null
 * stored state reads as DOWNLOAD_INIT, so new or partly filled records count as not downloaded.
 */
package app.download.db;

import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelBookSourceWordDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class BookSource implements BaseDownloadModel {
    public String id;
    public String name;
    public String imageUrl;
    public String downloadUrl;
    public long downloadTime;
    public String unzipDir;
    public String zipPath;
    /**
     * May be null on a fresh record; read it through getDownloadState, which maps null to
     * DOWNLOAD_INIT.
     */
    public DownloadState downloadState;
    /**
     * Stored exactly as set and not derived from tempZipSize and totalZipSize, unlike MusicModel,
     * which computes progress from its counters.
     */
    public int downloadProgress;
    public int version;
    public long tempZipSize;
    public long totalZipSize;

    /**
     * Cached result of getWords; null means not loaded yet, and once a list is stored getWords
     * returns it without querying again.
     */
    public List<BookSourceWord> words;

    /** Used to resolve relations */
    public transient DaoSession session;

    public BookSource(String id, String name, String imageUrl, long downloadTime, String downloadUrl, String zipPath, String unzipDir, DownloadState downloadState, int downloadProgress, int version, long tempZipSize, long totalZipSize) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.downloadTime = downloadTime;
        this.downloadUrl = downloadUrl;
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
        this.downloadState = downloadState;
        this.downloadProgress = downloadProgress;
        this.version = version;
        this.tempZipSize = tempZipSize;
        this.totalZipSize = totalZipSize;
    }

    public BookSource() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    @Override
    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public DownloadState getDownloadState() {
        // A null state, as in a record built with the no-arg constructor, reads as DOWNLOAD_INIT.
        return downloadState == null ? DownloadState.DOWNLOAD_INIT : downloadState;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getTempZipSize() {
        return tempZipSize;
    }

    @Override
    public long getTotalZipSize() {
        return totalZipSize;
    }

    @Override
    public String getZipPath() {
        return zipPath;
    }

    @Override
    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    @Override
    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    @Override
    public void setTempZipSize(long tempZipSize) {
        this.tempZipSize = tempZipSize;
    }

    @Override
    public void setTotalZipSize(long totalZipSize) {
        this.totalZipSize = totalZipSize;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public void setUnzipDir(String unzipDir) {
        this.unzipDir = unzipDir;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<BookSourceWord> getWords() {
        // Double-checked load: the query runs outside the lock, then only the first thread to
        // reach the inner check stores its list, so concurrent callers all end up with the same
        // cached list. Without an attached session this throws DaoException instead of returning
        // null or an empty list.
        if (words == null) {
            final DaoSession daoSession = this.session;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ModelBookSourceWordDao targetDao = daoSession.getBookSourceWordDao();
            // Words are matched by BookSourceWord.sourceId equal to this record's id, so id must
            // be set before the first call.
            List<BookSourceWord> wordsNew = targetDao.findBySourceId(id);
            synchronized (this) {
                if (words == null) {
                    words = wordsNew;
                }
            }
        }
        return words;
    }

    /**
     * Same effect as setDownloadTime.
     */
    public void updateDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Attaches the session that getWords uses to resolve the word list; passing null detaches it,
     * after which an unloaded list can no longer be fetched.
     */
    public void setSession(DaoSession session) {
        this.session = session;
        if (session != null) {
            session.getBookSourceDao();
        }
    }
}
