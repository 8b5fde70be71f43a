/*
 * Download record for a music item that is fetched as a zip and unpacked into two local mp3 paths.
 * Progress is computed from the zip byte counters rather than stored. A COMPLETE state is reported
 * only while both saved files still exist, so deleted files make the item downloadable again.
 * MusicDownloadTask fills filePath and altFilePath after unzipping.
 */
package app.download.db;

import android.text.TextUtils;

import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.model.DownloadState;

import java.io.File;

/**
 * Description : 音乐下载数据库model
 */
public class MusicModel implements BaseDownloadModel {
    public String musicId;
    public String musicName;

    public long tempZipSize;//zip包临时下载中的大小
    public long totalZipSize;//zip包的总size
    public String unzipDir;//解压后文件目录
    public String zipPath;//zip包下载路径

    /**
     * Set by MusicDownloadTask to the larger of the first two mp3 files in the archive.
     */
    public String filePath;//实际保存的本地音乐文件路径
    /**
     * The other mp3 file, or the same path as filePath when the archive held only one.
     */
    public String altFilePath;//备用保存的本地音乐文件路径
    public String downloadUrl;
    public long downloadTime;
    public DownloadState downloadState;

    public MusicModel(String musicId, String musicName, long tempZipSize, long totalZipSize, String unzipDir, String zipPath, String filePath, String altFilePath, String downloadUrl, long downloadTime, DownloadState downloadState) {
        this.musicId = musicId;
        this.musicName = musicName;
        this.tempZipSize = tempZipSize;
        this.totalZipSize = totalZipSize;
        this.unzipDir = unzipDir;
        this.zipPath = zipPath;
        this.filePath = filePath;
        this.altFilePath = altFilePath;
        this.downloadUrl = downloadUrl;
        this.downloadTime = downloadTime;
        this.downloadState = downloadState;

    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getAltFilePath() {
        return altFilePath;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setAltFilePath(String altFilePath) {
        this.altFilePath = altFilePath;
    }

    public void setUnzipDir(String unzipDir) {
        this.unzipDir = unzipDir;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    @Override
    public int getDownloadProgress() {
        // Multiplies before dividing so that small fractions are not truncated to zero: 512 of
        // 2048 bytes gives 51200 / 2048 = 25. A zero or negative total gives 0 instead of dividing
        // by zero.
        if (totalZipSize > 0) return (int) (tempZipSize * 100 / totalZipSize);
        return 0;
    }

    @Override
    public DownloadState getDownloadState() {
        // A null state, as on a fresh record, reads as DOWNLOAD_INIT.
        if (this.downloadState == null) return DownloadState.DOWNLOAD_INIT;
        if (this.downloadState == DownloadState.DOWNLOAD_COMPLETE) {
            // Both paths must be non-empty and exist on disk. If either check fails, a stored
            // COMPLETE is reported as DOWNLOAD_INIT, while the field itself still holds COMPLETE.
            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists() || TextUtils.isEmpty(altFilePath) || !new File(altFilePath).exists()) {
                return DownloadState.DOWNLOAD_INIT;
            }
        }
        return this.downloadState;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * The music id serves as the download id.
     */
    @Override
    public String getId() {
        return getMusicId();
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

    @Override public String toString() {
        return "ModelMusic{" +
                "musicId='" + musicId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }

    public MusicModel() {
    }
}
