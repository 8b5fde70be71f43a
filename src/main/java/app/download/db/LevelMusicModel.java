/*
 * Database record for a game music file downloaded through QsDownloadModel. It supplies the id,
 * the target file path and an OkHttp request builder for the download URL, and keeps byte counters
 * and an update time. isDownloaded counts the file as present only when the counters match and the
 * file exists.
 */
package app.download.db;

import android.text.TextUtils;

import com.garletix.qsbase.common.downloader.QsDownloadModel;

import app.util.ServerUrls;

import java.io.File;

import okhttp3.Request;

/**
 * Description : 游戏音乐数据库model
 */
public class LevelMusicModel implements QsDownloadModel {
    public String musicId;
    public String downloadUrl;
    public String filePath;
    public long tempSize;
    public long totalSize;
    public long updateTime;

    @Override public String getId() {
        return musicId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public long getTempSize() {
        return tempSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isDownloaded() {
        // An empty or null path means nothing has been saved yet, so no file check is made.
        if (TextUtils.isEmpty(getFilePath())) return false;
        // Equal counters plus an existing file count as complete. For example, 40960 of 40960
        // bytes with the file on disk gives true, while 20480 of 40960 gives false.
        return tempSize == totalSize && new File(getFilePath()).exists();
    }

    public LevelMusicModel(String musicId, String downloadUrl, String filePath, long tempSize, long totalSize, long updateTime) {
        this.musicId = musicId;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.tempSize = tempSize;
        this.totalSize = totalSize;
        this.updateTime = updateTime;
    }

    @Override public Request.Builder getRequest() {
        // Each request carries a Referer header from ServerUrls.getImageHost(false); OkHttp's url
        // throws if downloadUrl is null or not a valid HTTP URL.
        return new Request.Builder().url(downloadUrl).addHeader("Referer", ServerUrls.getImageHost(false));
    }

    @Override public String toString() {
        return "ModelLevelMusic{" +
                "musicId='" + musicId + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }

    public LevelMusicModel() {
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setTempSize(long tempSize) {
        this.tempSize = tempSize;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
