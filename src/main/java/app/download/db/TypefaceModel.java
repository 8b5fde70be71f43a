/*
 * Holds one downloadable font record: where its zip comes from and goes, where it unpacks, its ttf
 * and name-image paths, pen settings, and its download progress and state. Through
 * BaseDownloadModel, a download layer reads the URL, zip path and id, and writes back the byte
 * counts, state and time. The model turns those counts into a percentage. It reports a completed
 * state only while the ttf file is still on disk. Two records count as equal when they share a
 * fontId.
 */
package app.download.db;

import android.text.TextUtils;

import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.model.DownloadState;

import java.io.File;

/**
 * Fields are public and also have setters, so both routes write the same state and neither
 * validates.
 */
public class TypefaceModel implements BaseDownloadModel {
    /**
     * The identity key, used by both equals and getId.
     */
    public String fontId;

    public String fontName;

    /**
     *下载过程中的临时zip大小,初始为0
     */
    public long tempZipSize;

    /**
     * Zip文件大小
     */
    public long fontZipSize;

    /**
     * 字库名称图片地址
     */
    public String fontNameImageUrl;

    /**
     * 解压所在目录
     */
    public String unZipParentDir;

    /**
     * zip下载到的目录
     */
    public String zipPath;

    /**
     * 字库ttf路径
     */
    public String typefacePath;

    /**
     * 字库名称图片存储位置
     */
    public String fontNameImagePath;

    /**
     * 下载地址
     */
    public String downloadUrl;

    /**
     * 下载时间
     */
    public long downloadTime;

    /**
     * 当前是否使用
     */
    public boolean isSystemUsing;

    /**
     * 按压模式
     */
    public int pressMode;

    /**
     *笔刷类型
     */
    public int brushType;

    /**
     * 笔刷的宽窄
     */
    public int brushWidth;

    /**
     * 下载状态
     */
    public DownloadState downloadState;

    /**
     * Assigns every argument verbatim without checks; several neighbouring parameters share a type
     * (two longs, runs of Strings), so a swapped argument still compiles.
     */
    public TypefaceModel(String fontId, String fontName, long tempZipSize, long fontZipSize, String fontNameImageUrl,
                         String unZipParentDir, String zipPath, String typefacePath, String fontNameImagePath,
                         String downloadUrl, long downloadTime, boolean isSystemUsing, int pressMode,int brushType, int brushWidth, DownloadState downloadState) {
        this.fontId = fontId;
        this.fontName = fontName;
        this.tempZipSize = tempZipSize;
        this.fontZipSize = fontZipSize;
        this.fontNameImageUrl = fontNameImageUrl;
        this.unZipParentDir = unZipParentDir;
        this.zipPath = zipPath;
        this.typefacePath = typefacePath;
        this.fontNameImagePath = fontNameImagePath;
        this.downloadUrl = downloadUrl;
        this.downloadTime = downloadTime;
        this.isSystemUsing = isSystemUsing;
        this.pressMode = pressMode;
        this.brushType = brushType;
        this.brushWidth = brushWidth;
        this.downloadState = downloadState;
    }

    /**
     * Leaves the Strings null, the numbers 0 and downloadState null; getDownloadState reports null
     * as DOWNLOAD_INIT.
     */
    public TypefaceModel() {

    }
    public void setFontZipSize(long fontZipSize) {
        this.fontZipSize = fontZipSize;
    }

    public void setFontId(String fontId) {
        this.fontId = fontId;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontId() {
        return fontId;
    }

    public String getFontName() {
        return fontName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // When this fontId is null or empty the result is false for any argument, including this
        // same instance; otherwise only the fontId values are compared, not the paths or the
        // state.
        if (obj instanceof TypefaceModel && !TextUtils.isEmpty(fontId)) {
            TypefaceModel compare = (TypefaceModel) obj;
            return fontId.equals(compare.getFontId());
        }
        return false;
    }

    public String getFontNameImagePath() {
        return fontNameImagePath;
    }

    public String getFontNameImageUrl() {
        return fontNameImageUrl;
    }

    /**
     * Feeds progress to the download layer from the two sizes it sets through setTempZipSize and
     * setTotalZipSize.
     */
    @Override
    public int getDownloadProgress() {
        // A total of zero or less, as before the size is known, yields 0 and avoids division by
        // zero.
        if (fontZipSize > 0) {
            // Multiplies before the integer divide so small fractions survive; for example 512000
            // * 100 / 2048000 gives 25.
            return (int) (tempZipSize * 100 / fontZipSize);
        }
        return 0;
    }

    @Override
    public DownloadState getDownloadState() {
        // An unset state counts as not yet downloaded.
        if (downloadState == null) {
            return DownloadState.DOWNLOAD_INIT;
        }
        if (downloadState == DownloadState.DOWNLOAD_COMPLETE) {
            // A record marked complete whose ttf path is empty or whose file was deleted is
            // reported as DOWNLOAD_INIT, so it can be downloaded again; any other stored state is
            // returned as is.
            if (TextUtils.isEmpty(typefacePath) || !new File(typefacePath).exists()) {
                return DownloadState.DOWNLOAD_INIT;
            }
        }
        return downloadState;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getId() {
        // Uses the same fontId as equals, so the download layer and equality agree on identity.
        return getFontId();
    }

    @Override
    public long getTempZipSize() {
        return tempZipSize;
    }

    @Override
    public long getTotalZipSize() {
        // getTotalZipSize and setTotalZipSize both work through fontZipSize, the divisor in
        // getDownloadProgress.
        return getFontZipSize();
    }

    @Override
    public String getZipPath() {
        return zipPath;
    }

    public long getFontZipSize() {
        return fontZipSize;
    }

    public boolean isSystemUsing() {
        return isSystemUsing;
    }

    public int getPressMode() {
        return pressMode;
    }

    public String getTypefacePath() {
        return typefacePath;
    }

    public String getUnZipParentDir() {
        return unZipParentDir;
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
    public void setTempZipSize(long tmpSize) {
        this.tempZipSize = tmpSize;
    }

    @Override
    public void setTotalZipSize(long totalSize) {
        this.setFontZipSize(totalSize);
    }

    @Override
    public String toString() {
        return "ModelTypeface{" +
                "fontId='" + fontId + '\'' +
                ", fontName='" + fontName + '\'' +
                ", tempZipSize=" + tempZipSize +
                ", fontZipSize=" + fontZipSize +
                ", fontNameImageUrl='" + fontNameImageUrl + '\'' +
                ", unZipParentDir='" + unZipParentDir + '\'' +
                ", zipPath='" + zipPath + '\'' +
                ", typefacePath='" + typefacePath + '\'' +
                ", fontNameImagePath='" + fontNameImagePath + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadTime=" + downloadTime +
                ", isSystemUsing=" + isSystemUsing +
                ", pressMode=" + pressMode +
                ", brushType=" + brushType +
                ", brushWidth=" + brushWidth +
                ", downloadState=" + downloadState +
                '}';
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getBrushWidth() {
        return brushWidth;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setFontNameImagePath(String fontNameImagePath) {
        this.fontNameImagePath = fontNameImagePath;
    }

    public void setFontNameImageUrl(String fontNameImageUrl) {
        this.fontNameImageUrl = fontNameImageUrl;
    }

    public void setTypefacePath(String typefacePath) {
        this.typefacePath = typefacePath;
    }

    public void setUnZipParentDir(String unZipParentDir) {
        this.unZipParentDir = unZipParentDir;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public void setSystemUsing(boolean systemUsing) {
        isSystemUsing = systemUsing;
    }

    public void setBrushWidth(int brushWidth) {
        this.brushWidth = brushWidth;
    }

    public void setPressMode(int pressMode) {
        this.pressMode = pressMode;
    }

    public int getBrushType() {
        return brushType;
    }

    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }
}
