/*
 * Holds one downloadable game package: where the archive is fetched from, where it is stored and
 * unpacked, its byte counters and its download state. The downloader builds its request from it,
 * and the listener and GameSourceDao update and persist it. Readiness is judged from disk: the
 * download must be complete and the required entries must exist under rootDir after unpacking.
 */
package game.loader;

import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.gameLoader.GameType;
import com.garletix.qsbase.common.downloader.QsDownloadModel;

import app.util.ServerUrls;

import java.io.File;

import okhttp3.Request;

public class GameDownloadModel implements QsDownloadModel {
    public String             id;
    public String             name;
    public String             tempPath;
    public String             filePath;
    /**
     * Directory the archive is unpacked into; hasEntry and isReady resolve every entry name
     * against it.
     */
    public String             rootDir;
    public GameType gameType;
    public String             url;
    public long               timestamp;
    public long               totalSize;
    public long               downloadedSize;
    public long               fileSize;
    public DownloadState      state;

    public GameDownloadModel(String id, String name, String tempPath, GameType gameType, String url, String filePath, String rootDir, DownloadState state, long downloadedSize, long totalSize, long fileSize, long timestamp) {
        this.id = id;
        this.name = name;
        this.tempPath = tempPath;
        this.gameType = gameType;
        this.url = url;
        this.filePath = filePath;
        this.rootDir = rootDir;
        this.state = state;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
        this.fileSize = fileSize;
        this.timestamp = timestamp;
    }

    public GameDownloadModel() {
    }

    @Override public String getId() {
        return id;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Key and id are the same value, so setId or setIdValue changes both.
     */
    public String getKey() {
        return id;
    }

    @Override public String getFilePath() {
        return filePath;
    }

    /**
     * Builds the OkHttp request for url with a Referer header taken from
     * ServerUrls.getImageHost(false); url must be set before the downloader asks for the request.
     */
    @Override public Request.Builder getRequest() {
        return new Request.Builder().url(url).header("Referer", ServerUrls.getImageHost(false));
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public String getName() {
        return name;
    }

    public String getRootDir() {
        return rootDir;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Percent done, truncated: 512 of 2048 bytes gives 0.25 * 100 = 25. When totalSize is zero or
     * unknown it returns 0 instead of dividing by zero.
     */
    public int getProgress() {
        return totalSize > 0 ? (int) (downloadedSize * 1.0f / totalSize * 100) : 0;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public DownloadState getState() {
        // A model loaded without a state reports DOWNLOAD_INIT, so callers never get null here.
        return state == null ? DownloadState.DOWNLOAD_INIT : state;
    }

    public void resetTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTempPathValue(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setIdValue(String id) {
        this.id = id;
    }

    public GameType getGameType() {
        return gameType;
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }

    /**
     * The archive is the downloaded file itself, so this returns the same path as getFilePath.
     */
    public String getArchivePath() {
        return filePath;
    }

    /**
     * Ready means downloaded and already unpacked: compose, contour and standard must exist under
     * rootDir. A LEVEL_GAME also needs wordinfo; other game types skip that check.
     */
    public boolean isReady() {
        if (state != DownloadState.DOWNLOAD_COMPLETE) return false;
        if (!hasEntry("compose")) return false;
        if (!hasEntry("contour")) return false;
        if (!hasEntry("standard")) return false;
        if (gameType == GameType.LEVEL_GAME) {
            return hasEntry("wordinfo");
        }
        return true;
    }

    public final boolean hasEntry(String type) {
        // Only existence is checked, so either a file or a directory of that name counts, and an
        // empty directory passes.
        File root = new File(getRootDir(), type);
        return root.exists();
    }

}
